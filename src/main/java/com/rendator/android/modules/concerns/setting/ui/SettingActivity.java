/*
 * Settings screen. The dependency component fills in the screen's layout manager and adapter, and
 * initView binds them to the recycler view and wires the back button. setupActivityComponent must
 * run before initView, because initRecyclerView uses both injected fields. refreshView is how the
 * presenter asks the list to redraw.
 */
package com.rendator.android.modules.concerns.setting.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.android.R;
import com.rendator.android.modules.concerns.setting.di.DaggerSettingComponent;
import com.rendator.android.modules.concerns.setting.ui.adapter.SettingAdapter;
import com.rendator.common.base.mvp.MvpBaseActivity;

@Route(path = "/app/setting")
public class SettingActivity extends MvpBaseActivity<SettingPresenter> implements SettingContract.View {

    /**
     * Assigned by SettingActivityInjector through direct field access, so these fields must stay
     * visible within the package.
     */
    RecyclerView.LayoutManager layoutManager;
    SettingAdapter adapter;


    RecyclerView recyclerView;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Passes this activity in as the view, then injects the adapter and layout manager fields.
     */
    @Override
    public void setupActivityComponent() {
        DaggerSettingComponent.builder()
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.support_activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // The click is reported to the analytics helper after finish() has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView= findViewById(R.id.recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Redraws every row from the adapter's current data. The presenter calls this after a
     * cache-clear event.
     */
    @Override
    public void refreshView() {
        adapter.notifyDataSetChanged();
    }
}
