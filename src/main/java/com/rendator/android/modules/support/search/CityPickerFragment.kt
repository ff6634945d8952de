/*
 * Lets the user pick a city from a grouped, letter-indexed list loaded through RemoteApi, or
 * detect the current city from the device location. initViews fetches the groups and flattens them
 * off the main thread into LocationData, then hands that to CityListAdapter for rv_city and to
 * LetterAdapter for the side index rv_letter. Letter taps scroll rv_city through onLetterSelected.
 * A locate retry from the city adapter goes through requestLocation, which asks for permissions,
 * gets a fix and resolves it to a city. The host activity hears load progress and picks only if it
 * implements the matching listener interfaces.
 */
package com.rendator.android.modules.support.search

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.tbruyelle.rxpermissions2.RxPermissions
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.support.adapter.CityListAdapter
import com.rendator.android.modules.support.adapter.LetterAdapter
import com.rendator.android.modules.support.listener.CitySelectListener
import com.rendator.android.netdata.location.AllCity
import com.rendator.android.netdata.location.Letter
import com.rendator.android.netdata.location.LocationData
import com.rendator.android.netdata.location.LocationResp
import com.rendator.android.network.RemoteApi
import com.rendator.android.network.req.LocationReq
import com.rendator.android.common2.ErrorHandler
import com.rendator.common.utils.LocationUtils
import com.rendator.support.thirdparty.location.LocateObservable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_location_city.*

class CityPickerFragment : BaseFragment2(), LetterAdapter.LetterSelectListener, CityListAdapter.OnLocateListener {
    companion object Factory {
        fun create(city: LocationResp.City?) = CityPickerFragment().also {
            it.arguments = Bundle().apply {
                putParcelable("locate_city", city)
            }
        }
    }

    private var callback: CityPickCallback? = null
    private var pickListener: CitySelectListener? = null
    private var selectedCity: LocationResp.City? = null
    private var cityLayoutManager: LinearLayoutManager? = null
    private var cityAdapter: CityListAdapter? = null
    // Set when the user is sent to the system location settings, so that onResume can retry
    // locating once they come back.
    private var locationPending = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is CityPickCallback) {
            callback = context
        }
        if (context is CitySelectListener) {
            pickListener = context
        }
    }

    override fun onLetterSelected(position: Int) {
        // The +1 skips the adapter's leading row, which is the row requestLocation refreshes as
        // item 0. Offset 0 puts the letter's header at the top of the list.
        cityLayoutManager?.scrollToPositionWithOffset(position + 1, 0)
    }

    override fun getLayoutId() =  R.layout.fragment_location_city

    override fun initViews() {
        selectedCity = arguments?.getParcelable("locate_city")
        cityLayoutManager = LinearLayoutManager(activity)
        rv_city.layoutManager = cityLayoutManager
        rv_letter.layoutManager = LinearLayoutManager(activity)
        rv_letter.isNestedScrollingEnabled = false

        val disposable = RemoteApi.getLocations()
                .observeOn(Schedulers.io())
                .map { list: List<LocationResp> ->
                    val allCityList = mutableListOf<AllCity>()
                    val letters = mutableListOf<Letter>() //字母列表用于recyclerview滑动查找
                    var allCityPosition = 0 //初始位置
                    // Group 0 is kept apart as LocationData's first list. Each later group adds a
                    // Letter pointing at its header's index, then the header, then its cities. For
                    // example, group A with two cities and group B with one put the headers at 0
                    // and 3, so the letters are A→0 and B→3. A null items list yields only the
                    // header. An empty response makes list[0] throw, which ends in the error
                    // toast.
                    for (index in 1 until list.size) {
                        letters.add(Letter(list[index].groupName, allCityPosition))
                        allCityList.add(AllCity(1, list[index].groupName))
                        allCityPosition += 1
                        list[index].items?.let {
                            it.forEach {
                                allCityList.add(AllCity(it))
                                allCityPosition += 1
                            }
                        }
                    }
                    LocationData(list[0].items, allCityList, letters)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data ->
                            cityAdapter = CityListAdapter(requireActivity(), data, selectedCity, pickListener, this)
                            rv_city.adapter = cityAdapter
                            rv_letter.adapter = activity?.let { LetterAdapter(it, data.letters, rv_letter.height, this) }
                        },
                        { e ->
                            ErrorHandler.getErrorMessage(e).also {
                                Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
                            }
                        },
                        {
                            // Runs only on normal completion, so after an error the host gets the
                            // toast but no onLoadComplete.
                            callback?.onLoadComplete()
                        },
                        {
                            // This handler runs on subscription, so the host hears onLoadStart
                            // before the request goes out.
                            callback?.onLoadStart()
                        }
                )
        disposables.add(disposable)
    }

    private fun requestLocation() {
        // The chain continues only if RxPermissions reports that every requested permission was
        // granted. A denial ends it silently, with no message.
        val disposable = RxPermissions(this).request(ACCESS_FINE_LOCATION, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE)
                .filter { b -> b }
                .flatMap { LocateObservable(requireActivity()) }
                .map { location -> LocationReq(location.latitude.toFloat(), location.longitude.toFloat()) }
                .flatMap { locationReq -> RemoteApi.getLocationCity(locationReq) }
                .subscribe({ city ->
                    selectedCity = city
                    // Only row 0 is refreshed after the new city is stored. The pick is then
                    // reported to the host with true as the second argument.
                    cityAdapter?.notifyItemChanged(0)
                    pickListener?.selectCity(city, true)
                }, { e ->
                    activity?.let {
                        Toast.makeText(it, ErrorHandler.getErrorMessage(e), Toast.LENGTH_SHORT).show()
                    }
                })
        disposables.add(disposable)
    }

    // Called from the city list when the user retries locating. With location services off, it
    // first shows a dialog whose confirm button opens the system settings and sets
    // locationPending.
    override fun onLocateRetry() {
        if (LocationUtils.isLocationEnabled()) {
            requestLocation()
        } else {
            activity?.let {
                AlertDialog.Builder(it)
                        .setTitle("定位服务未开启")
                        .setMessage("请进入系统设置打开位置信息开关")
                        .setPositiveButton("立即开启") { _, _ ->
                            locationPending = true
                            LocationUtils.openGpsSettings()
                        }
                        .setNegativeButton("取消", null)
                        .create()
                        .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Retries only when the user has come back from settings with location now on. The flag is
        // cleared either way, so later resumes do not locate again.
        if (locationPending && LocationUtils.isLocationEnabled()) {
            requestLocation()
        }
        locationPending = false
    }

    // Empty because the list request already starts in initViews.
    override fun loadData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface CityPickCallback {
        fun onLoadStart()

        fun onLoadComplete()
    }
}
