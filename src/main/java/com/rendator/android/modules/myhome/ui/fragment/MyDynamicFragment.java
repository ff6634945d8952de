/*
 * Shows one user's feed as a vertical list that loads page by page, using a time cursor rather
 * than a page number. initData reads the user id argument and starts a refreshing load. After
 * that, the host calls setData with true to refresh or false to load more. Each successful
 * response is turned into FeedInfo items by DynamicModelFactory. The first page replaces the
 * adapter's contents and later pages are appended. mTimeLine moves to the last item's timeline,
 * and onCompleted posts hasNext to MyHomeActivity. Tapping the empty view opens the publish route,
 * but only when the shown user is the logged-in user.
 */
package com.rendator.android.modules.myhome.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.JsonArray;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.android.R;
import com.rendator.android.modules.myhome.model.DynamicModelFactory;
import com.rendator.android.modules.myhome.model.MyHomeReq;
import com.rendator.android.modules.myhome.model.MyHomeService;
import com.rendator.android.modules.myhome.model.info.dynamic.FeedInfo;
import com.rendator.android.modules.myhome.ui.MyHomeActivity;
import com.rendator.android.modules.myhome.ui.adapter.MyDynamicAdapter;
import com.rendator.common.base.BaseFragment;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.network.api.internal.ApiCallback;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.utils.DateUtils;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.view.recyclerview.XRecyclerView;
import com.rendator.common.view.recyclerview.adapter.base.decoration.DividerDecoration;
import com.rendator.support.data.DataCenter;
import com.rendator.support.data.model.info.PageInfo;
import com.rendator.support.thirdparty.arouter.ARouterAgent;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicFragment extends BaseFragment {
  private XRecyclerView mRecyclerView;
  private String mUserId;
  /**
   * Time cursor sent with each feed request. It is reset to the current time on refresh, then
   * moved to the last item's timeline after each non-empty page.
   */
  private long mTimeLine;
  private MyDynamicAdapter mAdapter;
  private MyHomeService mService;
  /**
   * Number of requests since the last refresh. The value 1 marks the first page, whose items
   * replace the list instead of being appended.
   */
  private int mPageIndex;
  /**
   * Written in onSuccess and read in onCompleted, where it is passed on to MyHomeActivity.
   */
  private boolean hasNext;
  private DynamicModelFactory mDynamicModelFactory;

  @Override protected int getLayoutId() {
    return R.layout.social_fragment_dynamic;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    mRecyclerView = getView().findViewById(R.id.xrecycler);
    initRecycler();
  }

  private void initRecycler() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.addItemDecoration(new DividerDecoration(20));
    mRecyclerView.setNestedScrollingEnabled(false);
    mAdapter = new MyDynamicAdapter(getContext(), new ArrayList<>(20));
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override protected void initData(Bundle savedInstanceState) {
    mService = ApiClient.getService(MyHomeService.class);
    mTimeLine = DateUtils.getCurrentTime();
    mUserId = getArgument("key_user_id");
    mDynamicModelFactory = new DynamicModelFactory();
    loadData(true);
  }

  /**
   * Only Boolean values start a load: true refreshes from the first page, false loads the next
   * one. Any other object is ignored.
   */
  @Override public void setData(Object data) {
    if (data instanceof Boolean) {
      loadData((Boolean) data);
    }
  }

  @Override protected void initListener() {
    mRecyclerView.setEmptyOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {
        // The publish route opens only for the profile owner. The click is tracked whoever taps
        // it.
        if (StringUtils.equals(mUserId, DataCenter.getUserId())) {
          ARouterAgent.build("/app/publish_treasure").navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private void loadData(boolean isRefresh) {
    // Without a user id nothing is requested, and the page index and cursor stay unchanged.
    if (StringUtils.isEmpty(mUserId)) {
      mRecyclerView.showEmpty();
      return;
    }
    if (isRefresh) {
      mPageIndex = 0;
      mTimeLine = DateUtils.getCurrentTime();
    }
    // Example: a refresh sets the index to 0 and then 1. Two later loadData(false) calls bring it
    // to 2 and 3.
    mPageIndex++;
    mRecyclerView.showProgress();
    ApiClient.call(mService.getFeed(new MyHomeReq.FeedReq(mUserId,
        mTimeLine)), new ApiSubscriber<>(new ApiCallback<ApiResponse<PageInfo<JsonArray>>>() {
      @Override public void onSuccess(ApiResponse<PageInfo<JsonArray>> respData) {
        // Conversion runs only when both the page info and its JSON array are non-empty.
        if (!EmptyUtils.isEmpty(respData.getData()) && !EmptyUtils.isEmpty(respData.getData()
            .getData())) {
          List<FeedInfo> feedInfos = mDynamicModelFactory.convert(respData.getData().getData());
          if (mPageIndex == 1) {
            mAdapter.addItems(feedInfos, true);
          } else {
            mAdapter.addItems(feedInfos);
          }
          // The next request continues from the last converted item's timeline.
          mTimeLine = feedInfos.get(feedInfos.size() - 1).getTimeLine();
        } else if (mPageIndex == 1) {
          mAdapter.addItems(new ArrayList<FeedInfo>(), true);
        }
        if (mAdapter.getItemCount() == 0) {
          mRecyclerView.showEmpty();
        }
        // A null page counts as having no next page.
        hasNext = respData.getData() != null && respData.getData().isNextPage();
      }

      @Override public void onCompleted() {
        MyHomeActivity.postEventForLoadingCompleted(hasNext);
      }
    }));
  }
}
