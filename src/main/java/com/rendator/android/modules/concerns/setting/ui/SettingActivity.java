package com.rendator.android.modules.concerns.setting.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.android.R;
import com.rendator.android.modules.concerns.setting.di.SettingComponent;
import com.rendator.android.modules.concerns.setting.ui.adapter.SettingAdapter;
import com.rendator.common.base.mvp.MvpBaseActivity;

public class SettingActivity extends MvpBaseActivity<SettingPresenter> implements SettingContract.View {

    RecyclerView.LayoutManager layoutManager;
    SettingAdapter adapter;


    /**
     * Set in initRecyclerView, so it is null until initView runs.
     */
    RecyclerView recyclerView;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Fills adapter and layoutManager. initRecyclerView reads both, so injection must happen
     * before initView.
     */
    @Override
    public void setupActivityComponent() {
        SettingComponent.builder()
                .activity(this)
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
                // Closes the screen, then records the click for analytics.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        // This view is looked up from the layout, not injected.
        recyclerView= findViewById(R.id.recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void refreshView() {
        // Redraws every row from the adapter's current data.
        adapter.notifyDataSetChanged();
    }
}
