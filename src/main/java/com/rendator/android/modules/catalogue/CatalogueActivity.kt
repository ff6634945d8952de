/*
 * Hosts a CatalogueTypeFragment in the cata_content container under an action bar with an empty
 * title. The status bar is drawn with a white drawable, a gray second drawable and dark status
 * icons.
 */
package com.rendator.android.modules.catalogue

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import kotlinx.android.synthetic.main.activity_catalogue.*

@Route(path = "/app/hashtag_navigation_list")
class CatalogueActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_catalogue
    }

    override fun findViews() {

    }

    override fun setViewsValue() {

    }

    override fun initData() {
        supportActionBar?.title = ""
        // The fragment is added with add(), so anything already in cata_content stays beneath it.
        supportFragmentManager.beginTransaction()
            .add(R.id.cata_content, CatalogueTypeFragment()).commit()
    }

    override fun initTitleBar() {
        setupActionBar(true)
        UltimateBar.with(this)
            .statusDrawable(ColorDrawable(Color.WHITE))
            .statusDrawable2(ColorDrawable(Color.GRAY)).statusDark(true)
            .create()
            .drawableBar()
    }

}
