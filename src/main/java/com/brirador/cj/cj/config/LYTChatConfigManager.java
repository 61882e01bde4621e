/*
 * Keeps chat settings and account values in the app's default SharedPreferences, one fixed key per
 * value, behind a lazily created shared instance. Callers fetch the instance with get and must
 * call setAppContext before any other method, because every read and write passes appContext to
 * PreferenceManager. Each saveX is paired with its getX through the constant keys below. Writes
 * use apply, so a later read in the same process sees the new value at once while the disk write
 * finishes in the background. The last user name and password are also kept in fields filled on
 * first read, and the save and clear methods keep those fields in step.
 */
package com.brirador.cj.cj.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LYTChatConfigManager {

	
	/**
	 * Stays null until setAppContext runs, and every accessor hands it straight to
	 * PreferenceManager.getDefaultSharedPreferences.
	 */
	private Context appContext = null;
	
	/**
	 * Only affects later calls; the cached lastinUser and lastinPwd are kept, so after a context
	 * change they can still hold values read through the previous context.
	 */
	public void setAppContext(Context ctx) {
		appContext = ctx;
	}
	
	private static LYTChatConfigManager mInstance = null;
	private static final Object mLock = new Object(); 
	/**
	 * Creating the instance under mLock stops two threads from each building one. Every later call
	 * returns the same object, so its appContext and cached fields are shared by all callers.
	 */
	public static LYTChatConfigManager get() {
		synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new LYTChatConfigManager();
            }
        }
		return mInstance;
	}
	private static final String TAG = LYTChatConfigManager.class.getSimpleName();
	
	
    /**
     * All keys live in one preferences file together with whatever the generic savers write, so a
     * caller key equal to one of these strings overwrites that setting; for example,
     * saveIntKey("lyt.chat.user.receiveType", 3) makes getReceiveType return 3.
     */
    private static final String PREF_KEY_IN_USER = "lyt.chat.inuser";
    private static final String PREF_KEY_IN_PWD = "lyt.chat.inpwd";
    private static final String PREF_KEY_FILE_URL = "lyt.chat.fileUploadUrl";
    private static final String PREF_KEY_MQTT_host = "lyt.chat.host";
    private static final String PREF_KEY_MQTT_PORT = "lyt.chat.port";
    private static final String PREF_KEY_MESSAGE_URL = "lyt.chat.antMessageUrl";
    
    
    private static final String PREF_KEY_APPKEY ="lyt.chat.appkey";
    private static final String PREF_KEY_APPCP = "lyt.chat.appCp";
    private static final String PREF_KEY_IN_USER_ID = "lyt.chat.userId";
    private static final String PREF_KEY_APP_SECRET = "lyt.chat.appSecret";
    private static final String PREF_KEY_APP_TOKEN = "lyt.chat.token";

    private static final String PREF_KEY_APP_XIAOMI_APPID = "lyt.chat.xiaomiAppId";
    private static final String PREF_KEY_APP_XIAOMI_APPKEY = "lyt.chat.xiaomiAppkey";

    private static final String PREF_KEY_APP_MEIZU_APPID = "lyt.chat.meizuAppId";
    private static final String PREF_KEY_APP_MEIZU_APPKEY = "lyt.chat.meizuAppkey";

    private static final String PREF_KEY_APP_PUSH_REGISTER= "lyt.chat.register";

    /**
     * These keys hold ints and are read with getInt; a string stored under one of them through
     * saveStringKey would make the matching getter throw ClassCastException.
     */
    private static final String Usave_RECEIVETYPE ="lyt.chat.user.receiveType";
    private static final String Usave_FUNCTION = "lyt.chat.user.function";
	
	private static final String Usave_CLIENTTYPE = "lyt.chat.client.type";
    /**
     * Holds the text given to saveLYTMQTTInfo exactly as passed; nothing here parses it.
     */
    private static final String LYT_CHAT_MQTTINFO = "lyt.chat.mqttinfo";
    private static final String LYT_CHAT_MESSAGEID = "lyt.chat.list";
    private static final String LYT_CHAT_GROUP = "lyt.chat.group";

    /**
     * In-memory copies that the getters fill on first read. saveLastinUser and saveLastinPwd
     * update them as well.
     */
    private String lastinUser = null;
    private String lastinPwd = null;

    /**
     * Null is ignored, so an existing host is kept; any other string, the empty one included,
     * replaces it.
     */
    void saveHost(String host_url){
        if (host_url != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREF_KEY_MQTT_host, host_url);
            editor.apply();
        }
    }

    String getHost(){
        String host_url = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Yields "" when no host was ever saved, so callers get an empty string rather than null.
        host_url = prefs.getString(PREF_KEY_MQTT_host, "");
        return host_url;
    }

    /**
     * The port is kept as text, and nothing here checks that it is numeric; as with the host, null
     * leaves the stored value alone.
     */
    void savePort(String port){
        if (port != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREF_KEY_MQTT_PORT, port);
            editor.apply();
        }
    }

    String getPort(){
        String port = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        port = prefs.getString(PREF_KEY_MQTT_PORT, "");
        return port;
    }

	String getLastinUser() {
		// Only the first call reads the preferences. An empty result "" is cached as well, so it
		// is not read again later; saveLastinUser and clearLastinUser keep the copy current.
		if (lastinUser == null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			lastinUser = prefs.getString(PREF_KEY_IN_USER, "");
		}
		return lastinUser;
	}

	/**
	 * The field is set before the write is queued, so a getLastinUser call right after returns the
	 * new name without reading preferences; null leaves both the field and the stored value
	 * unchanged.
	 */
	void saveLastinUser(String userName) {
		if (userName != null) {
			lastinUser = userName;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_KEY_IN_USER, userName);
			editor.apply();
		}
	}

	/**
	 * Null is ignored; any other value replaces the stored one.
	 */
	void savefileUploadUrl(String url){
        if (url != null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREF_KEY_FILE_URL, url);
            editor.apply();
        }
    }

    String getfileUploadUrl(String url){
		String fileUrl = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		fileUrl = prefs.getString(PREF_KEY_FILE_URL, "");
		return fileUrl;
	}

	/**
	 * Unlike the host and port savers, this one is public, and it also ignores null.
	 */
	public void saveAntMessageUrl(String messageUrl){
		if(messageUrl != null){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_KEY_MESSAGE_URL, messageUrl);
			editor.apply();
		}
	}

	public String getAntMessageUrl(){
		String anteUrl = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		anteUrl = prefs.getString(PREF_KEY_MESSAGE_URL, "");
		return anteUrl;
	}

	/**
	 * Uses the same one-time caching as getLastinUser: the first call stores "" in the field when
	 * nothing was saved. After that, a change made under the same key through another path, such
	 * as saveStringKey("lyt.chat.inpwd", v), is not seen here.
	 */
	String getLastinPwd() {
		if(lastinPwd == null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			lastinPwd = prefs.getString(PREF_KEY_IN_PWD, "");
		}
		return lastinPwd;
	}
	/**
	 * Writes "" instead of removing the key, and sets the field to "" so the next getLastinUser
	 * returns "" without a read. The field is cleared first, so even if the preference write
	 * throws and the exception is swallowed, the in-memory copy is already empty.
	 */
	void clearLastinUser(){
		try {
			lastinUser = "";
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_KEY_IN_USER,lastinUser);
			editor.apply();
		} catch (Exception e) {
			
		}
	}
	/**
	 * Mirrors clearLastinUser for the password: the field and the stored value both become "", and
	 * any exception is swallowed.
	 */
	void clearLastinPwd(){
		try {
			lastinPwd = "";
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_KEY_IN_PWD,lastinPwd);
			editor.apply();
		} catch (Exception e) {
			
		}
	}

	/**
	 * Like saveLastinUser, this also refreshes the in-memory copy, so getLastinPwd returns the
	 * new password at once.
	 */
	public void saveLastinPwd(String lastinPwd) {
		if (lastinPwd != null) {
			this.lastinPwd = lastinPwd;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_KEY_IN_PWD, lastinPwd);
			editor.apply();
		}
	}
	
	/**
	 * There is no null check, unlike saveLastinUser; SharedPreferences treats putString with null
	 * as removing the key, so saveUserId(null) makes getUserId return "" again.
	 */
	public void saveUserId(String userId){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_KEY_IN_USER_ID, userId);
			editor.apply();
	}

	public String getUserId() {
		String userId = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		userId = prefs.getString(PREF_KEY_IN_USER_ID, "");
		return userId;
	}

	

	/**
	 * Like the other unchecked string savers below, passing null removes the key, and the getter
	 * then falls back to "".
	 */
	public void saveAppcp(String appcp){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_KEY_APPCP, appcp);
			editor.apply();
	}
	
	public String getAppcp() {
		String appcp= null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		appcp= prefs.getString(PREF_KEY_APPCP, "");
		return appcp;
	}

	public void saveAppKey(String appKey){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_KEY_APPKEY, appKey);
			editor.apply();
	}
	
	/**
	 * The method name differs in case from saveAppKey, but both use PREF_KEY_APPKEY, so they read
	 * and write the same value.
	 */
	public String getAppkey() {
		String appkey = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		appkey= prefs.getString(PREF_KEY_APPKEY, "");
		return appkey;
	}

	
	
	public void saveAppSecret(String appSecret){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_KEY_APP_SECRET, appSecret);
			editor.apply();
	}

	public String getAppSecret() {
		String appSecret= null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		appSecret= prefs.getString(PREF_KEY_APP_SECRET, "");
		return appSecret;
	}
	
	
	/**
	 * Paired with getTokey through PREF_KEY_APP_TOKEN; passing null removes the stored value.
	 */
	public void saveTokey(String tokey){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_KEY_APP_TOKEN, tokey);
			editor.apply();
	}

	public String getTokey() {
		String tokey= null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		tokey= prefs.getString(PREF_KEY_APP_TOKEN, "");
		return tokey;
	}
	
	/**
	 * The four app id and key setters that follow each write a single string key with no null
	 * check, and their getters return "" when the key is unset.
	 */
	public  void saveXiaomiAppId(String appId){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY_APP_XIAOMI_APPID, appId);
		editor.apply();
	}
	
	public   String getXiaomiAppId() {
		String appSecret= null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		appSecret= prefs.getString(PREF_KEY_APP_XIAOMI_APPID, "");
		return appSecret;
	}
	
	public void saveXiaomiAppKey(String appKey){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY_APP_XIAOMI_APPKEY, appKey);
		editor.apply();
	}
	public String getXiaomiAppKey() {
		String xiaomiAppKey= null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		xiaomiAppKey= prefs.getString(PREF_KEY_APP_XIAOMI_APPKEY, "");
		return xiaomiAppKey;
	}

	public void saveMeiZuAppId(String meizuAppId){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY_APP_MEIZU_APPID, meizuAppId);
		editor.apply();
	}

	public String getMeizuAppId() {
		String meizuAppId= null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		meizuAppId= prefs.getString(PREF_KEY_APP_MEIZU_APPID, "");
		return meizuAppId;
	}

	public void saveMeiZuAppKey(String meizuAppKey){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY_APP_MEIZU_APPKEY, meizuAppKey);
		editor.apply();
	}
	public String getMeizuAppKey() {
		String meizuAppKey= null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		meizuAppKey= prefs.getString(PREF_KEY_APP_MEIZU_APPKEY, "");
		return meizuAppKey;
	}

	/**
	 * Stored as a boolean; getRegister reads it with a default of false, so false comes back both
	 * when false was saved and when nothing was saved.
	 */
	public void saveRegister(boolean register){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_KEY_APP_PUSH_REGISTER, register);
		editor.apply();
	}
	public boolean getRegister(){
		boolean isRegister = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		isRegister = prefs.getBoolean(PREF_KEY_APP_PUSH_REGISTER, isRegister);
		return isRegister;
	}

	/**
	 * Returns 0 both when nothing was saved and when 0 was saved, so callers can't tell those two
	 * cases apart.
	 */
	public int getReceiveType() {
		int receiveType =0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		receiveType = prefs.getInt(Usave_RECEIVETYPE, 0);
		return receiveType;
	}
	public void saveReceiveType(int receiveType) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(Usave_RECEIVETYPE, receiveType);
		editor.apply();
		
	}
	public String getUserName() {
		return null;
	}
	/**
	 * Stored as an int under Usave_FUNCTION; getFunction reads it back with a default of 0.
	 */
	public void saveFunction(int function) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(Usave_FUNCTION, function);
		editor.apply();
		
	}
	

	public int getFunction() {
		int receiveType =0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		receiveType = prefs.getInt(Usave_FUNCTION, 0);
		return receiveType;
	}
	
	
	/**
	 * The try covers only getting the editor and queuing the write, and apply gives no failure
	 * result. The method returns true whether or not an exception was caught, so the result
	 * carries no success information.
	 */
	public boolean saveLYTMQTTInfo(String json){
        try {
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(LYT_CHAT_MQTTINFO, json);
			editor.apply();
        } catch (Exception e) {
        	e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * getUserGroupFlag reads this flag back with a default of false.
	 */
	public void saveUserGroupFlag(boolean  hasGroup){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(LYT_CHAT_GROUP, hasGroup);
		editor.apply();
}
	
	public boolean getUserGroupFlag() {
    
		boolean info = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		info = prefs.getBoolean(LYT_CHAT_GROUP, false);
    
		return info;
    
    }
	
	
	
	
	/**
	 * Returns "" when nothing was saved. info stays null only if getting the preferences throws,
	 * in which case the stack trace is printed and null is returned.
	 */
	public String getLYTMQTTInfo() {
		
		String info = null;
		try {		
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			info = prefs.getString(LYT_CHAT_MQTTINFO, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Stored as an int; getClientType reads it back and returns 0 when it was never saved.
	 */
	public void saveClientType(int  type){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(Usave_CLIENTTYPE, type);
		editor.apply();
}
	
	public int getClientType() {
    
		int clienType = 0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		clienType = prefs.getInt(Usave_CLIENTTYPE, 0);
    
		return clienType;
    
    }
	
	/**
	 * Reads LYT_CHAT_MESSAGEID as a string and returns "" when it is unset.
	 */
	public String getMessageId () {
		String appSecret= null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		appSecret= prefs.getString(LYT_CHAT_MESSAGEID, "");
		return appSecret;
	}
	
	public  void saveCompanyCode(String companyCode){
		
	}
	
	public String getCompanyCode(){
		String appSecret= null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		appSecret= prefs.getString(LYT_CHAT_MESSAGEID, "");
		return appSecret;
	}
	
	
	/**
	 * Stores a string under a key the caller chooses, in the same file as the fixed keys. It
	 * returns true in every case, because apply reports no outcome.
	 */
	public boolean saveSocialConfig(String key, String config) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, config);
		editor.apply();
		return true;
	}
	
	/**
	 * Returns "" for an unknown key, and throws ClassCastException if the key holds a non-string
	 * value, such as one written by saveIntKey.
	 */
	public String getSocialConfig(String key) {
		String config = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		config = prefs.getString(key, "");
		return config;
	}

    /**
     * getIntKey(k) returns 0 until saveIntKey(k, n) runs. For example, saveIntKey("x", 5) followed
     * by getIntKey("x") gives 5 at once, because apply updates the in-memory map before the disk
     * write.
     */
    public void saveIntKey(String key, int config) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, config);
        editor.apply();
    }

    public int getIntKey(String key) {
        int config = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        config = prefs.getInt(key, 0);
        return config;
    }
    public void saveStringKey(String key, String config) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, config);
        editor.apply();
    }

    /**
     * Behaves the same as saveStringKey: the key comes from the caller, so getDeviceId must be
     * given that same key to read the value back.
     */
    public void saveDeviceId(String key, String config) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, config);
        editor.apply();
    }

    /**
     * Returns "" when the caller's key has never been written.
     */
    public String getDeviceId(String key) {
        String config = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        config = prefs.getString(key, "");
        return config;
    }

    /**
     * Performs the same lookup as getSocialConfig and getDeviceId. All three read one key space,
     * so a value saved by any of the string savers can be read back by any of them.
     */
    public String getStringKey(String key) {
        String config = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        config = prefs.getString(key, "");
        return config;
    }
}
