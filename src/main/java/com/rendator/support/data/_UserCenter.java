/*
 * Keeps the current login record in memory as a single lazily created instance, backed by two
 * stores: an SPUtils string passed through SPEncryptionHelper, and a FileCacheUtils entry. The
 * constructor restores the record from the SPUtils store first and falls back to the file cache.
 * Setters change the in-memory record, and saveLoginInfo writes it to both stores; most setters
 * also post an EventBus event. Getters call checkLoginInfo first, so they never dereference a null
 * record. Reference identity with LoginInfo.EMPTY is what marks the user as logged out.
 */
package com.rendator.support.data;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.rendator.common.basic.gson.GsonManager;
import com.rendator.common.basic.util.Logger;
import com.rendator.common.helper.SPEncryptionHelper;
import com.rendator.common.third.sensors.SensorsAnalyticsHelper;
import com.rendator.common.utils.SPUtils;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.xutils.FileCacheUtils;
import com.rendator.support.data.model.info.LoginInfo;
import com.rendator.support.data.model.info.UserInfo;
import com.rendator.support.thirdparty.eventbus.event.UserLoginEvent;
import com.rendator.support.thirdparty.eventbus.event.UserLogoutEvent;
import com.rendator.support.thirdparty.eventbus.event.UserUpdateEvent;
import com.rendator.support.thirdparty.getui.GeTuiClientService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class _UserCenter {


  //--------------- 用户信息 --------------

  private static String USER_INFO_SP_KEY = "xws_user_info";
  /**
   * FileCacheUtils key for the copy of the record; logout removes this entry.
   */
  static String FILE_KEY_LOGIN_INFO = "file_key_login_info";


  /**
   * The single shared record. It holds LoginInfo.EMPTY when logged out, and null is handled like
   * EMPTY by isEmptyUser and checkLoginInfo.
   */
  private LoginInfo mLoginInfo ;

  public static _UserCenter get() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class loads on the first call to get(), so the constructor, and its storage
     * reads, run once at that moment under the JVM's class-initialisation locking.
     */
    static class Holder {
        public static final _UserCenter INSTANCE = new _UserCenter();
    }

    private _UserCenter() {
    if(mLoginInfo == null){
      String userInfoFromSP = getUserInfoFromSp();
      // The SPUtils value wins, and the file cache is read only when the decrypted string is
      // empty, for example after logout has blanked it.
      if(TextUtils.isEmpty(userInfoFromSP)){
        //从文件中获取
        mLoginInfo = FileCacheUtils.get(FILE_KEY_LOGIN_INFO,LoginInfo.class,LoginInfo.EMPTY);
        if(mLoginInfo != null){
          // Copies the file record back into the SPUtils store so the next start reads it from
          // there. When the file holds nothing, the EMPTY default is serialised too, and that
          // tokenless record is mapped back to EMPTY on the next read.
          saveUserInfoToSp(GsonManager.modelToString(mLoginInfo));
        }
      }else {
        mLoginInfo = GsonManager.getModel(userInfoFromSP,LoginInfo.class);
      }
      // A stored record without a token is the logged-out placeholder read back: it stands for
      // EMPTY, not for a login.
      if(mLoginInfo != null && StringUtils.isEmpty(mLoginInfo.getToken())){
        mLoginInfo = LoginInfo.EMPTY;
      }
    }
      Logger.i("user----info----init" + mLoginInfo);
  }


  /**
   * 设置 userinfo 和 token
   */
  public void setLoginInfo(LoginInfo loginInfo){
      // A null argument is ignored, with no storage write and no event.
      if(loginInfo == null){
        return;
      }
      mLoginInfo  = loginInfo;
      // The record is stored before the event and the analytics calls, so a failure in the block
      // below cannot undo the login.
      saveLoginInfo();

      EventBus.getDefault().post(new UserLoginEvent(mLoginInfo.isFirstRegister()));
      // Analytics steps: log in with the user id, set the channel once as a profile property and
      // record the push client id. Any exception here is swallowed and the login stands.
      try{
        SensorsDataAPI.sharedInstance().login(DataCenter.getUserId());

        JSONObject properties = new JSONObject();
        //渠道号存储到用户属性
        properties.put("AndroidChannel", DataCenter.getChannel());
        SensorsDataAPI.sharedInstance().profileSetOnce(properties);
        SensorsAnalyticsHelper.profilePushId(GeTuiClientService.Companion.getClientId());
      }catch (Exception e){

      }
  }



  /**
   * Applies only while logged in and replaces the whole nested UserInfo. Unlike the single-field
   * setters below, it posts no UserUpdateEvent.
   */
  public synchronized void setUserInfo( UserInfo userInfo){
    if(userInfo == null){
      return;
    }
    if(isEmptyUser()){
      return;
    }
    mLoginInfo.setUserInfo(userInfo);
    saveLoginInfo();
  }

  public void setUserName(String userName){
    if(isEmptyUser()){
      return ;
    }
    // An unchanged name skips both the storage write and the update event.
    if(!StringUtils.equals(userName,mLoginInfo.getUserInfo().getUserName())){
      mLoginInfo.getUserInfo().setUserName(userName);

      saveLoginInfo();
      EventBus.getDefault().post(new UserUpdateEvent());
    }
  }

  public void setUserAvatar(String userAvatar){
    if(isEmptyUser()){
      return ;
    }
    if(!StringUtils.equals(userAvatar,mLoginInfo.getUserInfo().getAvatar())){
      mLoginInfo.getUserInfo().setAvatar(userAvatar);
      saveLoginInfo();
      EventBus.getDefault().post(new UserUpdateEvent());
    }
  }

  public void setOpenId(String openId){
    if(isEmptyUser()){
      return;
    }
    // An empty or null id is ignored, so this cannot clear the openId. A non-empty id equal to the
    // current one is still written and announced.
    if(!StringUtils.isEmpty(openId)){
      mLoginInfo.setOpenId(openId);
      saveLoginInfo();
      EventBus.getDefault().post(new UserUpdateEvent());
    }
  }

  public void setCommentStatus(boolean status){
    if(isEmptyUser()){
      return ;
    }
    if(status != mLoginInfo.getUserInfo().isReadCommentRuleStatus()){
        mLoginInfo.getUserInfo().setReadCommentRuleStatus(status);
        saveLoginInfo();
        EventBus.getDefault().post(new UserUpdateEvent());
    }
  }

  public UserInfo getUserInfo(){
    checkLoginInfo();
    return mLoginInfo.getUserInfo();
  }

  public LoginInfo getLoginInfo(){
    checkLoginInfo();
    return mLoginInfo;
  }



  /**
   * Blanks the SPUtils value and removes the file entry, so the next start finds both empty and
   * gets the EMPTY default. The logout event is posted last.
   */
  public void logout(){
      mLoginInfo = LoginInfo.EMPTY;
      saveUserInfoToSp("");
      FileCacheUtils.remove(FILE_KEY_LOGIN_INFO);
      EventBus.getDefault().post(new UserLogoutEvent());
  }

  public String getToken() {
    checkLoginInfo();
    Logger.i("user----token----");
    return mLoginInfo.getToken();
  }

  public String getXwsToken(){
    checkLoginInfo();
    return mLoginInfo.getXwsToken();
  }

  public String getOpenId(){
    checkLoginInfo();
    return mLoginInfo.getOpenId();
  }

  public String getUserId(){
    checkLoginInfo();
    return mLoginInfo.getUserInfo().getUserId();
  }

  public String getPhone(){
    checkLoginInfo();
    return  mLoginInfo.getPhone();
  }

  /**
   * Code 0 is returned for logged-out users without reading the record. Any code other than 1 or 2
   * makes both isNewUser and isOldUser false.
   */
  private static final  int  USER_TYPE_UNKNOW = 0;
  private static final  int  USER_TYPE_NEW = 1;
  private static final  int  USER_TYPE_OLD = 2;

  public  int getRegTimeType(){
    if(isEmptyUser()){
      return USER_TYPE_UNKNOW;
    }
    return  mLoginInfo.getUserInfo().getRegTimeType();
  }



  public boolean isLogin(){
    return !isEmptyUser();
  }

  public boolean isMe(String userId) {
    // Null or empty ids give false, even though a logged-out record's user id may also be empty.
    return !StringUtils.isEmpty(userId) && StringUtils.equals(getUserId(), userId);
  }

  public boolean isWhiteUser(){
    checkLoginInfo();
    return mLoginInfo.getUserInfo().isWhite();
  }

  public boolean isNewUser(){
    return  USER_TYPE_NEW == getRegTimeType();
  }

  public boolean isOldUser(){
    return USER_TYPE_OLD == getRegTimeType();
  }

  public boolean isKolUser() {
    checkLoginInfo();
    return mLoginInfo.getUserInfo().isKolUser();
  }

  public boolean isWxUser(){
    checkLoginInfo();
    return !StringUtils.isEmpty(mLoginInfo.getOpenId());

  }

  //------------------private---------

  private boolean isEmptyUser(){
    // This is an identity check, so a separately built LoginInfo with empty fields counts as
    // logged in. That is why the constructor swaps tokenless records for EMPTY.
    return mLoginInfo == null || mLoginInfo == LoginInfo.EMPTY ;
  }

  private void  checkLoginInfo(){
    if(mLoginInfo == null){
      Logger.i("user----info----null");
      mLoginInfo = LoginInfo.EMPTY;
    }
  }

  private  void saveLoginInfo(){
    // While logged out nothing is written, so the setters never persist EMPTY; logout clears the
    // stores itself.
    if(isEmptyUser()){
      return ;
    }
    //保存在 sp中
    saveUserInfoToSp(GsonManager.modelToString(mLoginInfo));
    //保存文件
    FileCacheUtils.put(FILE_KEY_LOGIN_INFO,mLoginInfo);
  }


  private String getUserInfoFromSp(){
    // A missing key reads as "" before decryption.
    return  SPEncryptionHelper.decrypt(SPUtils.getInstance().getString(USER_INFO_SP_KEY,""));
  }

  private void saveUserInfoToSp(String info){
    SPUtils.getInstance().put(USER_INFO_SP_KEY, SPEncryptionHelper.encrypt(info));
  }

}
