/*
 * Backs a settings screen list by choosing one of four row layouts for each entry from its runtime
 * type, and wiring clicks on action rows to dialogs, page navigation, the update check and logout.
 * Each delegate pairs an instanceof test with a layout id and a bind method. The adapter's context
 * and main-thread handler are shared with the inner delegates. On API 26 and later, building the
 * adapter also registers a notification channel with the id "download".
 */
package com.rendator.android.modules.concerns.setting.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.android.R;
import com.rendator.android.modules.concerns.setting.model.item.ActionSettingItem;
import com.rendator.android.modules.concerns.setting.model.item.DividerSettingItem;
import com.rendator.android.modules.concerns.setting.model.item.LogoutSettingItem;
import com.rendator.android.modules.concerns.setting.model.item.PlainSettingItem;
import com.rendator.android.modules.concerns.setting.model.item.SettingEntry;
import com.rendator.android.modules.support.update.UpdateChecker;
import com.rendator.android.network.api2.ApiRepository;
import com.rendator.common.utils.CleanUtils;
import com.rendator.common.utils.FileUtils;
import com.rendator.common.utils.xutils.XSPUtils;
import com.rendator.common.view.SingleItemView;
import com.rendator.common.view.dialog.DialogBackgroundView;
import com.rendator.common.view.dialog.DialogManager;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.MultiItemAdapter;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegate;
import com.rendator.support.data.DataCenter;
import com.rendator.support.thirdparty.arouter.ARouterAgent;
import com.rendator.support.thirdparty.eventbus.event.AppCleanCacheEvent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SettingAdapter extends MultiItemAdapter<SettingEntry> {

  /**
   * Holds the activity passed to the constructor; it is used for the notification service lookup
   * and for the update checker in the action rows.
   */
  private Context context;
  /**
   * Bound to the main looper, so the delayed logout cleanup runs on the UI thread, where finishing
   * the activity must happen.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private boolean initialized = false;

  /**
   * Registers one delegate per entry class, then creates the channel. Because this runs on every
   * construction, the channel is requested each time the screen builds its adapter; Android keeps
   * a channel's user-changed importance when it is re-created with the same id.
   */
  public SettingAdapter(Activity activity, List<SettingEntry> values) {
    super(values);
    this.context = activity;
    addItemDelegate(new SpaceDelegate());
    addItemDelegate(new DividerDelegate());
    addItemDelegate(new SingleItemDelegate());
    addItemDelegate(new LogoutDelegate(activity));

    // NotificationChannel exists only from API 26, so older devices skip channel creation
    // entirely.
    if(Build.VERSION.SDK_INT >= 26){
      createNotificationChannel("download", "下载", NotificationManager.IMPORTANCE_MAX);
    }
  }

  /**
   * Must only be called on API 26 or later; the constructor's version check guarantees this.
   */
  private void createNotificationChannel(String id, String name, int importance) {
    NotificationChannel channel = new NotificationChannel(id, name, importance);
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.createNotificationChannel(channel);
  }

  /**
   * Supplies the common_item_space layout for entries that are DividerSettingItem. Binding does
   * nothing because the layout carries no data.
   */
  class SpaceDelegate implements ItemDelegate<SettingEntry> {

    @Override
    public boolean isForViewType(SettingEntry item, int position) {
      return matchesSpace(item, position);
    }

    @Override
    public int getItemLayoutId() {
      return R.layout.common_item_space;
    }

    public boolean matchesSpace(SettingEntry item, int position) {
      return item instanceof DividerSettingItem;
    }

    @Override
    public void convert(ViewHolder holder, SettingEntry item, int position) {
      bindSpace(holder, item, position);
    }

    public void bindSpace(ViewHolder holder, SettingEntry item, int position){

    }
  }

  /**
   * Supplies a horizontal divider layout for entries that are PlainSettingItem. Like the space
   * row, it binds nothing.
   */
  class DividerDelegate implements ItemDelegate<SettingEntry> {

    @Override
    public boolean isForViewType(SettingEntry item, int position) {
      return matchesDivider(item, position);
    }

    @Override
    public int getItemLayoutId() {
      return R.layout.common_item_margin_horizontal_divider;
    }

    public boolean matchesDivider(SettingEntry item, int position) {
      return item instanceof PlainSettingItem;
    }

    @Override
    public void convert(ViewHolder holder, SettingEntry item, int position) {
      bindDivider(holder, item, position);
    }

    public void bindDivider(ViewHolder holder, SettingEntry action, int position) {

    }
  }

  /**
   * Renders ActionSettingItem entries as a SingleItemView row and routes clicks by the item's
   * numeric id.
   */
  class SingleItemDelegate implements ItemDelegate<SettingEntry> {

    @Override
    public boolean isForViewType(SettingEntry item, int position) {
      return matchesSingle(item, position);
    }

    @Override
    public int getItemLayoutId() {
      return R.layout.common_include_single_item;
    }

    public boolean matchesSingle(SettingEntry item, int position) {
      return item instanceof ActionSettingItem;
    }

    @Override
    public void convert(ViewHolder holder, SettingEntry item, int position) {
      bindSingle(holder, item, position);
    }

    /**
     * The type check repeats matchesSingle, so a mismatched entry is left unbound instead of
     * failing the cast.
     */
    public void bindSingle(ViewHolder holder, SettingEntry settingItem, int position) {
      if (settingItem instanceof ActionSettingItem) {
        ActionSettingItem actionSettingItem = (ActionSettingItem) settingItem;

        // Assumes the root view of common_include_single_item is a SingleItemView; any other root
        // type throws ClassCastException here.
        SingleItemView view = (SingleItemView) holder.itemView;

        String value = actionSettingItem.getValue();
        // id 1 is the clear-cache entry, which shows the current cache size
        if(actionSettingItem.getId() == 1){
          // The size is recomputed on every bind by walking the cache directory on the calling
          // thread, so a rebind after clearing shows the new size.
          value = FileUtils.getDirSize(FileUtils.getRootCacheFile());
        }
        view.setText(actionSettingItem.getTitle(), value);
        // The arrow is shown for every id except 1, so only the cache row has no arrow.
        view.showArrow(actionSettingItem.getId() != 1);
        // The bottom line's visibility follows the item's enabled flag, not its position in the
        // list.
        view.setBottomLineVisibility(actionSettingItem.isEnabled());
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            // Ids 1 to 6 each have an action; any other id does nothing here but is still tracked
            // below.
            switch (actionSettingItem.getId()) {
              case 1: {
                DialogManager.newBuilder(v.getContext())
                    .setTitle("确定")
                    .setMessage("确定要清理缓存么？")
                    .setPositiveButton("确认", new DialogBackgroundView.OnClickListener() {
                      @Override
                      public void onClick(Dialog dialog, int which) {
                        // Clears the app cache first and only then posts AppCleanCacheEvent, so
                        // subscribers see the emptied cache; the dialog is closed last.
                        CleanUtils.cleanAppCache(false);
                        EventBus.getDefault().post(new AppCleanCacheEvent());
                        dialog.dismiss();
                      }
                    })
                    .setNegativeButton("取消", new DialogBackgroundView.OnClickListener() {
                      @Override
                      public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                      }
                    }).show();
                break;
              }
              case 2: {
                ARouterAgent.build("/app/app_rule")
                    .navigation();
                break;
              }
              case 3: {
                ARouterAgent.build("/app/about_us")
                    .navigation();
                break;
              }
              case 4: {
                // Unlike the other routes, this one goes through buildWithLogin and passes the int
                // extra "type" = 1.
                ARouterAgent.buildWithLogin("/app/address_index")
                    .withInt("type", 1)
                    .navigation();
                break;
              }
              case 5: {
                // Uses the adapter's activity context, not the clicked view's context, and passes
                // true to checkUpdate.
                UpdateChecker.Companion.createUpdateChecker(context).checkUpdate(true);
                break;
              }
              case 6:{
                ARouterAgent.build("/app/privacy_setting")
                    .navigation();
                break;
              }
            }
            // Runs after the action on every click, whatever the id.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
      }
    }
  }

  /**
   * Renders LogoutSettingItem entries in a title-only row; only the entry with id 1 acts on click.
   */
  class LogoutDelegate implements ItemDelegate<SettingEntry> {

    /**
     * Used after logout to return a result to the caller and close the screen.
     */
    private Activity activity;

    public LogoutDelegate(Activity activity) {
      this.activity = activity;
    }

    @Override
    public boolean isForViewType(SettingEntry item, int position) {
      return matchesLogout(item, position);
    }

    @Override
    public int getItemLayoutId() {
      return R.layout.common_item_setting_other;
    }

    public boolean matchesLogout(SettingEntry item, int position) {
      return item instanceof LogoutSettingItem;
    }

    @Override
    public void convert(ViewHolder holder, SettingEntry item, int position) {
      bindLogout(holder, item, position);
    }

    public void bindLogout(ViewHolder holder, SettingEntry settingItem, int position) {
      if (settingItem instanceof LogoutSettingItem) {
        LogoutSettingItem logoutSettingItem = (LogoutSettingItem) settingItem;
        holder.setText(R.id.ctv_title, logoutSettingItem.getTitle());

        // The id 1 entry is drawn in red and every other id in the primary text color, matching
        // the only id that logs out.
        holder.setTextColorRes(R.id.ctv_title, logoutSettingItem.getId() == 1 ?
            R.color.text_color_red : R.color.text_color_primary);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            // Clicks on any other id are tracked but do nothing else.
            if (logoutSettingItem.getId() == 1) {
              logout();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
      }
    }

    /**
     * Sends the server logout, then after 500 ms clears the local session and closes the activity.
     * The delay is fixed and does not wait for the request, so the local cleanup runs whether the
     * request succeeds, fails or is still pending.
     */
    private void logout() {
      requestLogout();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          DataCenter.logout();
          // Overwrites the stored "rong_im_token" with an empty string so no token survives the
          // local logout.
          XSPUtils.put("rong_im_token", "");

          // setResult(200) must come before finish() so the launching screen receives 200 as the
          // result code.
          if(activity != null){
            activity.setResult(200);
            activity.finish();
          }
        }
      }, 500L);
    }

    /**
     * Both consumers ignore their input. The error consumer keeps a failed request from reaching
     * RxJava's global error handler as an unhandled error.
     */
    private void requestLogout() {
      ApiRepository.logout()
          .subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {

            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
          });
    }
  }
}
