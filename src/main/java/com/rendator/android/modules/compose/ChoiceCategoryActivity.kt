/*
 * Lets the user pick a publishing category and returns it to the caller. setViewsValue loads the
 * type list through ApiRepository, shows the top-level types in rv_type_1, and shows the chosen
 * type's subtypes in a PublishTypeFragment inside fl_container. The type whose id equals parentId
 * starts out checked. When onTypeSelected is called, the activity finishes with RESULT_OK, and the
 * companion helpers read the three result extras back out of the returned intent.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.compose.adapter.PublishTypeAdapter
import com.rendator.android.modules.compose.fragment.PublishTypeFragment
import com.rendator.android.netdata.publish.TypeResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.appbase.adapter.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_publish_type2.*
import org.jetbrains.anko.backgroundColor

@Route(path = "/app/publish_type")
class ChoiceCategoryActivity : BaseActivity(),PublishTypeFragment.OnTypeSelectedListener {




    /**
     * These helpers read the extras that onTypeSelected writes, so the caller can decode the
     * result intent, and each returns null when the intent itself is null.
     */
    companion object {
        fun getParentType(intent: Intent?): String? =
                intent?.getStringExtra("parent_type")

        /**
         * A result intent without "parent_id" yields -1 here, not null.
         */
        fun getParentId(intent: Intent?): Int? =
            intent?.getIntExtra("parent_id", -1)

        fun getType(intent: Intent?): TypeResp.Type2? =
                intent?.getParcelableExtra("type")
    }



    // Filled from the "parent_id" extra by ChoiceCategoryActivity$$ARouter$$Autowired
    @JvmField
    var parentId = 0

    override fun initData() {

    }

    override fun initTitleBar() {
        showLineTitleBar("选择分类")
        UltimateBar.with(this)
                .statusDrawable(ColorDrawable(Color.WHITE))
                .statusDark(true)
                .create()
                .drawableBar()
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_publish_type2
    }

    override fun findViews() {

    }


    /**
     * The four lambdas passed to subscribe handle each emitted list, an error, completion and
     * subscription, in that order.
     */
    override fun setViewsValue() {
        toolbar?.backgroundColor = Color.WHITE
        rv_type_1.layoutManager = LinearLayoutManager(this)
        val disposable = ApiRepository.getTypeList()
                .subscribe ({
                    val list: List<TypeResp> = it
                    // parentId stays 0 unless the extra was supplied, so with no matching id
                    // nothing is checked and fl_container stays empty until a row is clicked; if
                    // several types matched, each replace commits and the last one stays shown.
                    list.filter { it.id == parentId }.forEach {
                        it.isChecked = true
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.fl_container,PublishTypeFragment.newInstance(it.id,it.name, it.sub))
                                .commit()
                    }
                    // The adapter gets the same list instance, so the isChecked flags changed in
                    // the click handler are what it draws after the refresh.
                    val adapter = PublishTypeAdapter(this, it)
                    rv_type_1.adapter = adapter
                    adapter.setOnItemClickListener (object : OnItemClickListener{
                        override fun onItemClick(o: Any?, position: Int) {
                            // Selection is single: clicking position 2 of four rows sets the flags
                            // to false, false, true, false.
                            list.forEachIndexed{
                                index, t ->
                                t.isChecked = index == position
                            }
                            list.get(position).let{
                                supportFragmentManager.beginTransaction()
                                        .replace(R.id.fl_container,PublishTypeFragment.newInstance(it.id, it.name, it.sub))
                                        .commit()
                            }
                            // A full refresh is needed because the previously checked row must
                            // also redraw as unchecked.
                            adapter.notifyDataSetChanged()
                        }

                    })

                },{
                    // The loading indicator starts on subscription and is stopped on either error
                    // or completion, so one of the two always ends it.
                    stopLoading()
                    Toast.makeText(this,ErrorHandler.getErrorMessage(it),Toast.LENGTH_SHORT).show()
                },{
                    stopLoading()
                },{
                    startLoading()
                })
        disposables.add(disposable)
    }

    /**
     * The result carries the subtype as a Parcelable under "type", with the top-level name and id
     * under "parent_type" and "parent_id", which match the companion readers.
     */
    override fun onTypeSelected(id: Int, name: String?, type2: TypeResp.Type2) {
        val intent = Intent()
        intent.putExtra("type", type2)
        intent.putExtra("parent_type", name)
        intent.putExtra("parent_id", id)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
