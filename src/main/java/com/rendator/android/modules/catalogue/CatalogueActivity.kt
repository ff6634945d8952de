package com.rendator.android.modules.catalogue

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import kotlinx.android.synthetic.main.activity_catalogue.*

class CatalogueActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_catalogue
    }

    override fun findViews() {

    }

    override fun setViewsValue() {

    }

    override fun initData() {
        // An empty title keeps the toolbar free of text.
        toolbar.title = ""
        // The catalogue type list is hosted in cata_content; every call of initData adds a new
        // fragment instance.
        supportFragmentManager.beginTransaction()
            .add(R.id.cata_content, CatalogueTypeFragment()).commit()
    }

    override fun initTitleBar() {
        setupActionBar(true)
        com.github.zackratos.ultimatebar.a_2.a.a(this)
            .a(ColorDrawable(Color.WHITE))
            .b(ColorDrawable(Color.GRAY)).a(true)
            .a()
            .a()
    }

}
