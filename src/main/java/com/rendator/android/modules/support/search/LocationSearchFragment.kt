/*
 * Searches cities by keyword and shows the results in a list, passing the host activity's
 * city-selection listener to the adapter. search() cancels any earlier request, runs
 * SCommonModel.searchCity through KeywordCitySearch, and hands the result to updateCities.
 * updateCities refills one shared mutable list in place, because the adapter is built on that same
 * list the first time results arrive and is reused after that. Errors show a toast with the
 * handler's message.
 */
package com.rendator.android.modules.support.search

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.support.adapter.CitySearchAdapter
import com.rendator.android.modules.support.listener.CitySelectListener
import com.rendator.android.netdata.location.LocationResp
import com.rendator.android.network.api2.SCommonModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class LocationSearchFragment : BaseFragment2() {

    companion object Factory {
        fun create(): LocationSearchFragment {
            return LocationSearchFragment()
        }
    }

    private var listener: CitySelectListener? = null
    private var adapter: CitySearchAdapter? = null
    private var searchDisposable: Disposable? = null
    /**
     * The adapter keeps a reference to this exact list, so it must be changed in place and never
     * replaced.
     */
    private val citys: MutableList<LocationResp.City> by lazy { DefaultCityList.create() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host implements CitySelectListener; otherwise the
        // adapter gets null.
        if (context is CitySelectListener) listener = context
    }

    override fun initViews() {

        this.view!!.findViewById<RecyclerView>(R.id.rv_city).layoutManager = LinearLayoutManager(activity)

    }

    /**
     * Null is treated like an empty list. Example: three cities fill the list and make it visible,
     * while null clears it and sets it to GONE.
     */
    private fun updateCities(list: List<LocationResp.City>?) {
        citys.clear()
        if(null != list) citys.addAll(list)

        if(null == adapter) {
            // If the fragment has no activity, adapter stays null and creation is tried again on
            // the next update.
            adapter = activity?.let { CitySearchAdapter(it, citys, listener) }
            this.view!!.findViewById<RecyclerView>(R.id.rv_city).adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }

        this.view!!.findViewById<RecyclerView>(R.id.rv_city).visibility = if(citys.isEmpty()) View.GONE else View.VISIBLE
    }

    fun search(keyWord: String) {
        // Disposing first stops a slower earlier search from overwriting the results of a newer
        // keyword.
        searchDisposable?.dispose()
        val disposable = Observable.just(keyWord)
                .switchMap(KeywordCitySearch)
                .subscribe(Consumer { updateCities(it) },
                        Consumer {
                            Toast.makeText(requireActivity(), ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                        },
                        Action {

                        },
                        Consumer {
                            // This fourth consumer is RxJava's onSubscribe, which runs before any
                            // result arrives, so old results are cleared and hidden while the
                            // request is pending.
                            updateCities(null)
                        })
        searchDisposable = disposable
        // Also added to the base class's disposables, alongside searchDisposable.
        disposables.add(disposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_location_search
    }

    override fun loadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maps a keyword to the city search call; with Observable.just there is only one keyword, so
     * switchMap maps exactly once.
     */
    private object KeywordCitySearch : Function<String, Observable<List<LocationResp.City>>> {
        override fun apply(it: String): Observable<List<LocationResp.City>> {
            return fetchCities(it)
        }

        fun fetchCities(it: String): Observable<List<LocationResp.City>> {
            return SCommonModel.searchCity(it)
        }
    }

    private object DefaultCityList {
        fun create():ArrayList<LocationResp.City> {
            return arrayListOf()
        }
    }
}
