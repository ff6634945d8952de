/*
 * Shows the items a user has published as a two-column grid, fetched by page number in pages of
 * 10. initData reads the user id argument and starts a refreshing load, and the host then calls
 * setData with true to refresh or false to load more. Page 1 replaces the adapter's items and
 * later pages are appended. onCompleted reports hasNext to MyHomeActivity. Tapping the empty view
 * opens the publish route only when the shown user is the logged-in user.
 */
package com.rendator.android.modules.myhome.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.android.R;
import com.rendator.android.modules.myhome.model.MyHomeReq;
import com.rendator.android.modules.myhome.model.MyHomeResp;
import com.rendator.android.modules.myhome.model.MyHomeService;
import com.rendator.android.modules.myhome.ui.MyHomeActivity;
import com.rendator.android.modules.myhome.ui.adapter.MyPublishedAdapter;
import com.rendator.common.base.BaseFragment;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.network.api.internal.ApiCallback;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.view.recyclerview.XRecyclerView;
import com.rendator.common.view.recyclerview.adapter.base.decoration.DividerDecoration;
import com.rendator.support.data.DataCenter;
import com.rendator.support.thirdparty.arouter.ARouterAgent;

import java.util.ArrayList;

public class MyPublishedFragment extends BaseFragment {
  private XRecyclerView mRecyclerView;

  private MyHomeService mService;
  private String mUserId;
  /**
   * Page number sent to the server, counted from 1; it is 0 only before the first request.
   */
  private int mPageIndex = 0;
  private MyPublishedAdapter mAdapter;
  /**
   * Starts as true and is overwritten by each successful response.
   */
  private boolean hasNext = true;

  @Override protected int getLayoutId() {
    return R.layout.social_fragment_published;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    initRecycler();
  }

  private void initRecycler() {
    mRecyclerView = getView().findViewById(R.id.xrecycler);
    // Two columns per row.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    layoutManager.setSmoothScrollbarEnabled(false);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.addItemDecoration(new DividerDecoration(20));

    mRecyclerView.setNestedScrollingEnabled(false);
    mAdapter = new MyPublishedAdapter(getContext(), new ArrayList<>(10));
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override protected void initData(Bundle savedInstanceState) {
    mService = ApiClient.getService(MyHomeService.class);
    mUserId = getArgument("key_user_id");
    loadData(true);
  }

  @Override protected void initListener() {
    mRecyclerView.setEmptyOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {
        if (StringUtils.equals(mUserId, DataCenter.getUserId())) {
          ARouterAgent.build("/app/publish_treasure").navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * Only Boolean values start a load: true reloads page 1, false requests the following page.
   */
  @Override public void setData(Object data) {
    if (data instanceof Boolean) {
      loadData((Boolean) data);
    }
  }

  /**
   * No user id means no request; the empty view is shown and the page number is left as it was.
   */
  public void loadData(boolean isRefresh) {
    if (StringUtils.isEmpty(mUserId)) {
      mRecyclerView.showEmpty();
      return;
    }
    if (isRefresh) {
      mPageIndex = 0;
    }
    // Example: a refresh makes the page number 1, and each later loadData(false) raises it to 2, 3
    // and so on.
    mPageIndex++;
    // Requests page mPageIndex with a page size of 10.
    ApiClient.call(mService.getPublishedCommodities(new MyHomeReq.PublishedCommodityReq(mUserId,
        mPageIndex, 10)), new ApiSubscriber<ApiResponse<MyHomeResp.PublishedCommodityResp>>(
        new ApiCallback<ApiResponse<MyHomeResp.PublishedCommodityResp>>() {
          @Override public void onSuccess(ApiResponse<MyHomeResp.PublishedCommodityResp> respData) {
            // An empty response shows the empty view only when nothing is listed. Items already
            // listed are not removed here.
            if (!EmptyUtils.isEmpty(respData.getData())) {
              // Page 1 replaces whatever was listed; later pages are added after it.
              if (mPageIndex == 1) {
                mAdapter.addItems(respData.getData().getCommodities(), true);
              } else {
                mAdapter.addItems(respData.getData().getCommodities());
              }
            } else if (mAdapter.getItemCount() == 0) {
              mRecyclerView.showEmpty();
            }
            // A null payload counts as having no next page.
            hasNext = respData.getData() != null && respData.getData().isNextPage();
          }

          @Override public void onCompleted() {
            MyHomeActivity.postEventForLoadingCompleted(hasNext);
          }
        }));
  }
}
