/*
 * Lets the user pick a city, either from a city list or by keyword search, and hands it back to
 * the caller as an activity result. setViewsValue stacks both fragments in one container and swaps
 * their visibility as the search box text changes. The fragments report back through selectCity
 * and the loading callbacks. selectCity writes the "location" and "is_locate" extras that the
 * companion helpers read from the returned intent.
 */
package com.rendator.android.modules.support

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.support.listener.CitySelectListener
import com.rendator.android.modules.support.search.CityPickerFragment
import com.rendator.android.modules.support.search.LocationSearchFragment
import com.rendator.android.netdata.location.LocationResp
import kotlinx.android.synthetic.main.activity_location.*

@Route(path = "/app/location")
class LocationActivity : BaseActivity(), CitySelectListener,
        CityPickerFragment.CityPickCallback {

    companion object {
        /**
         * Used on the caller's side on the result intent; returns null when the intent or the
         * extra is missing.
         */
        fun getLocationCity(intent: Intent?): LocationResp.City? {
            return intent?.getParcelableExtra("location")
        }

        fun isLocate(intent: Intent?):Boolean{
            // False when the intent is null or the flag was never set.
            return intent?.getBooleanExtra("is_locate", false) ?: false
        }
    }

    // JvmField lets the injector assign it directly from the "locateCity" extra.
    @JvmField
    var locateCityName:String? = null

    // Filled from the "locateCity2" extra and handed to the city picker fragment when it is
    // created.
    @JvmField
    var locateCity:LocationResp.City? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_location
    }

    override fun initData() {

    }

    override fun findViews() {
    }

    override fun initTitleBar() {
        setSupportActionBar(toolbar)
        showLineTitleBar("定位")
        UltimateBar.with(this)
                .statusDrawable(ColorDrawable(Color.WHITE))
                .statusDark(true)
                .create()
                .drawableBar()
    }

    override fun setViewsValue() {
        val ft = supportFragmentManager.beginTransaction()

        // Looking up by tag first reuses fragments the manager already holds, for example after
        // the activity is recreated, so duplicates are not added; only newly created fragments are
        // added in this transaction.
        val cityFragment = supportFragmentManager.findFragmentByTag("city") ?: CityPickerFragment.Factory.create(locateCity).apply {
            ft.add(R.id.fl_container, this, "city")
        }
        val searchFragment = supportFragmentManager.findFragmentByTag("search") as LocationSearchFragment? ?: LocationSearchFragment.Factory.create().apply {
            ft.add(R.id.fl_container, this, "search")
        }
        // The city list starts visible, and the search results stay hidden until text is typed.
        ft.hide(searchFragment).show(cityFragment).commit()


        // Empty input shows the city list, otherwise the search results
        et_city.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString()
                // isEmpty treats null as empty, so keyword is non-null in the else branch.
                if (TextUtils.isEmpty(keyword)) {
                    supportFragmentManager.beginTransaction()
                            .show(cityFragment)
                            .hide(searchFragment)
                            .commit()
                } else {
                    // A transaction runs only when switching views; further keystrokes just pass
                    // the new keyword to the visible search fragment.
                    if (searchFragment.isHidden) {
                        supportFragmentManager.beginTransaction()
                                .show(searchFragment)
                                .hide(cityFragment)
                                .commit()
                    }
                    searchFragment.search(keyword!!)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_city.setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // The search action is consumed even for blank input, which runs no search; other
                // actions return false and get default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    val keyword = et_city.text.toString()
                    if (TextUtils.isEmpty(keyword)) {
                        return true
                    }
                    hideSoftKeyboard()
                    searchFragment.search(keyword)
                    return true
                }
                return false
            }

        })

        iv_delete_input.setOnClickListener {
            // Clearing the text fires afterTextChanged with an empty string, which brings the city
            // list back.
            et_city.setText("")
        }
    }

    override fun onLoadStart() {
        startLoading()
    }

    override fun onLoadComplete() {
        stopLoading()
    }

    override fun selectCity(city: LocationResp.City, isLocate: Boolean) {
        val intent = Intent()
        intent.putExtra("location", city)
        intent.putExtra("is_locate", isLocate)

        // RESULT_OK together with the two extras is what getLocationCity and isLocate decode on
        // the caller's side.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Hides the soft keyboard
    private fun hideSoftKeyboard() {
        val manager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(et_city.windowToken, 0)
    }
}
