/*
 * Holds the credentials and connection settings a client shares, including the current MQTT info.
 * The userId, appkey, appsecret, companyCode and token getters put a fixed placeholder in place of
 * an empty value and log an error, so they never return null. Whole configs are saved as JSON
 * through LYTChatConfigManager, keyed by the concrete class name, while the raw MQTT info string
 * is stored under CJ_MQTTINFO. Subclasses implement get(). The static mInstance and mLock, with
 * their accessors, are shared by every subclass.
 */
package com.brirador.cj;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.api.bean.LYTMqttInfo;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.SocialConfigImpl;

import java.util.List;

/**
 * 基本配置
 */
public abstract class SocialConfig implements SocialConfigImpl {
  public String appkey;
  public String appsecret;
  public String companyCode;
  public String token;
  public int function = 0;
  public List<String> region;
  public int clientType;
  public boolean isHeartbeat;
  private String userId;
  /**
   * Storage key for the raw MQTT info string, kept apart from the class-name keys used for whole
   * configs.
   */
  public static final String CJ_MQTTINFO = "cj_mqttinfo";

  public LYTMqttInfo lytMqttInfo;
  /**
   * Static, so there is one slot for all SocialConfig subclasses together, not one per subclass.
   */
  protected static SocialConfig mInstance;
  protected static final Object mLock = new Object();


  /**
   * 获取SocialConfig.
   */
  public abstract SocialConfig get();


  public String getUserId() {
    // TextUtils.isEmpty is true for both null and "", and either case yields the literal "appkey".
    String str = userId;
    if (TextUtils.isEmpty(userId)) {
      str = "appkey";
      Log.e("saveSocialConfig", "userId is null");
    }
    return str;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getAppkey() {
    String str = appkey;
    // Same rule as getUserId: null or "" gives the literal "appkey".
    if (TextUtils.isEmpty(appkey)) {
      str = "appkey";
      Log.e("saveSocialConfig", "userId is null");
    }
    return str;
  }
  public void setAppkey(String appkey) {
    this.appkey = appkey;
  }

  public String getAppsecret() {
    String str = appsecret;
    if (TextUtils.isEmpty(appsecret)) {
      str = "appkey";
      Log.e("saveSocialConfig", "appsecret is null");
    }
    return str;
  }

  public void setAppsecret(String appsecret) {
    this.appsecret = appsecret;
  }

  public String getCompanyCode() {
    String str = companyCode;
    // Falls back to the same literal "appkey" used by the other credential getters.
    if (TextUtils.isEmpty(companyCode)) {
      str = "appkey";
      Log.e("saveSocialConfig", "companyCode is null");
    }
    return str;
  }

  public void setCompanyCode(String companyCode) {
    this.companyCode = companyCode;
  }

  public String getToken() {
    String str = token;
    // Falls back to the literal "token" when null or empty.
    if (TextUtils.isEmpty(token)) {
      str = "token";
      Log.e("saveSocialConfig", "token is null");
    }
    return str;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public int getFunction() {
    return function;
  }

  public void setFunction(int function) {
    this.function = function;
  }

  public List<String> getRegion() {
    // Returns the stored list reference itself, which is null if setRegion was never called.
    return region;
  }

  public void setRegion(List<String> region) {
    this.region = region;
  }

  public int getClientType() {
    return clientType;
  }

  public void setClientType(int clientType) {
    this.clientType = clientType;
  }

  public boolean isHeartbeat() {
    return isHeartbeat;
  }

  public void setHeartbeat(boolean isHeartbeat) {
    this.isHeartbeat = isHeartbeat;
  }
  
  public static String getCjMqttinfo() {  return CJ_MQTTINFO;  }
  
  public LYTMqttInfo getLytMqttInfo() {  return lytMqttInfo;  }
  
  public void setLytMqttInfo( LYTMqttInfo lytMqttInfo) {  this.lytMqttInfo = lytMqttInfo;  }
  
  public static SocialConfig getmInstance() {  return mInstance;  }
  
  public static void setmInstance( SocialConfig mInstance) {  SocialConfig.mInstance = mInstance;  }
  
  public static Object getmLock() {  return mLock;  }

  @Override
  public void saveSocialConfig(SocialConfig mMqttInfo) {
    // The storage key is the runtime class name, so each subclass is saved separately, and reading
    // it back needs an instance of that same class.
    Log.e("saveSocialConfig", ":::" + mMqttInfo.getClass().getName());
    LYTChatConfigManager.get().saveSocialConfig(mMqttInfo.getClass().getName(), LYTGsonUtil.toJsonString(mMqttInfo));
  }
  
  @Override
  public SocialConfig getSocialConfig(SocialConfig mMqttInfo) {
    // The argument is used only for its runtime class, both as the lookup key and as the Gson
    // target type.
    String mqttInfo = LYTChatConfigManager.get().getSocialConfig(mMqttInfo.getClass().getName());
    Log.e("saveSocialConfig", "::getSocialConfig:" + mMqttInfo.getClass().getName());
    // Returns null when nothing was saved under that class name or the stored string is empty.
    // Otherwise Gson builds an object of the argument's class from the JSON.
    if (null != mqttInfo && !TextUtils.isEmpty(mqttInfo)) {
      return LYTGsonUtil.parseJsonWithGson(mqttInfo, mMqttInfo.getClass());
    }
    return null;
  }
  
  @Override
  public String getMqttInfo() {  return LYTChatConfigManager.get().getSocialConfig(CJ_MQTTINFO); }
  
  @Override
  public void saveMqttInfo(String mqttInfo) {    LYTChatConfigManager.get().saveSocialConfig(CJ_MQTTINFO, mqttInfo);  }
}
