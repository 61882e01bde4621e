/*
 * Holds the SDK's shared chat state: base URL, current company and extra user info live in static
 * fields, and everything else lives in preferences under fixed keys, read through the context
 * ContextHolder supplies. applyConfig turns a company config into the robot and info-submit flags.
 * clearSession resets one conversation's keys but keeps visitor id, company code, app key and
 * third uid. Audio files share one internal directory and are named by an MD5 of their URL.
 */
package com.dortevo.sdk.service;

import android.content.Context;

import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.model.CompanyInfo;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.Md5Utils;
import com.dortevo.sdk.util.SPUtils;

import java.io.File;

public class SdkStore {
  /**
   * Public and assignable, so any caller can repoint the service root; readers see whatever was
   * assigned last.
   */
  public static String baseUrl = "https://service.example/scsf/";
    /**
     * Volatile so a company set on one thread is visible to readers on others; null until
     * setCompany runs.
     */
    private static volatile CompanyInfo.Company company;
    /**
     * Created eagerly so getUserExtraInfo has an object before any config arrives; applyConfig
     * mutates this instance instead of replacing it.
     */
    private static volatile UserExtraInfo userExtraInfo = new UserExtraInfo();
    /**
     * Each lock covers only its own group of keys; the remaining keys are read and written without
     * locking.
     */
    private static final Object sessionLock = new Object();
    private static final Object visitorIdLock = new Object();
    private static final Object customerServiceLock = new Object();
    private static final Object robotLock = new Object();

    /**
     * A null config changes nothing. A robotState of 1 sets the robot flag, and any other value
     * clears it. Info submission is needed when topics are non-empty, or else when a visitor
     * config exists and needShow accepts its isShow value; for example, empty topics with a null
     * visitor config give false.
     */
    public static void applyConfig(CompanyConfig cc) {
        if (null != cc) {
            setHasRobot(cc.getRobotState() == 1);
            boolean needInfoSubmit = false;
            if (cc.getTopics() != null && !cc.getTopics().isEmpty()) {
                needInfoSubmit = true;
            } else {
                CompanyConfig.VisitorConfig visitorConfig = cc.getVisitorConfig();
                if (null != visitorConfig && visitorConfig.needShow(visitorConfig.getIsShow())) {
                    needInfoSubmit = true;
                }
            }
            userExtraInfo.setNeedInfoSubmit(needInfoSubmit);
        }
    }

    public static UserExtraInfo getUserExtraInfo() {
        return userExtraInfo;
    }

    public static void setCompany(CompanyInfo.Company company) {
        SdkStore.company = company;
    }

    /**
     * Falls back to defaultName only while no company is set; a set company's name is returned
     * even when that name is null.
     */
    public static String resolveCompanyName(String defaultName) {
        if (null != company && company != null) {
            return company.getCompanyName();
        }
        return defaultName;
    }

    public static String getCompanyCode() {
        return SPUtils.getString(ContextHolder.get().getContext(), "prefs_company_code", null);
    }

    public static void setCompanyCode(String companyCode) {
        SPUtils.put(ContextHolder.get().getContext(), "prefs_company_code", companyCode);
    }

    public static String getAppKey() {
        return SPUtils.getString(ContextHolder.get().getContext(), "prefs_app_key", null);
    }

    public static void setAppKey(String appKey) {
        SPUtils.put(ContextHolder.get().getContext(), "prefs_app_key", appKey);
    }

    /**
     * Unlike the other string getters, defaults to an empty string rather than null when unset.
     */
    public static String getThirdUid() {
        return SPUtils.getString(ContextHolder.get().getContext(), "prefs_third_uid", "");
    }

    public static void setThirdUid(String thirdUid) {
        SPUtils.put(ContextHolder.get().getContext(), "prefs_third_uid", thirdUid);
    }

    public static String getRoomId() {
        return SPUtils.getString(ContextHolder.get().getContext(), "prefs_roomId", null);
    }

    public static void setRoomId(String roomId) {
        SPUtils.put(ContextHolder.get().getContext(), "prefs_roomId", roomId);
    }

    /**
     * Returns -1 when unset, which is also the state clearSession leaves.
     */
    public static int getQueueBean() {
        return SPUtils.getInt(ContextHolder.get().getContext(), "prefs_queuebean", -1);
    }

    public static void setQueueBean(int num) {
        SPUtils.put(ContextHolder.get().getContext(), "prefs_queuebean", num);
    }

    /**
     * Returns 11 when nothing is stored. clearSession does not remove this key, so the agent id
     * survives a session reset while the agent name does not.
     */
    public static Long getCurrentCs() {
        return SPUtils.getLong(ContextHolder.get().getContext(), "prefs_curcs", 11L);
    }

    public static void setCurrentCs(Long aLong) {
        SPUtils.put(ContextHolder.get().getContext(), "prefs_curcs", aLong);
    }

    public static String getCurrentCsName() {
        return SPUtils.getString(ContextHolder.get().getContext(), "prefs_curcs_name", null);
    }

    public static void setCurrentCsName(String name) {
        SPUtils.put(ContextHolder.get().getContext(), "prefs_curcs_name", name);
    }

    public static String getVisitorName() {
        return SPUtils.getString(ContextHolder.get().getContext(), "prefs_visitor_name", null);
    }

    public static void setVisitorName(String name) {
        SPUtils.put(ContextHolder.get().getContext(), "prefs_visitor_name", name);
    }

    public static String getEvaluateFlag() {
        return SPUtils.getString(ContextHolder.get().getContext(), "prefs_evaluate_flag", null);
    }

    public static void setEvaluateFlag(String flag) {
        SPUtils.put(ContextHolder.get().getContext(), "prefs_evaluate_flag", flag);
    }

    public static void setChatIndex(String OK) {
        SPUtils.put(ContextHolder.get().getContext(), "prefs_chatIndex", OK);
    }

    public static String getChatIndex() {
        return SPUtils.getString(ContextHolder.get().getContext(), "prefs_chatIndex", null);
    }

    public static String getVisitorId() {
        synchronized (visitorIdLock) {
            return SPUtils.getString(ContextHolder.get().getContext(), "prefs_visitor_id", null);
        }
    }

    public static void setVisitorId(String vid) {
        synchronized (visitorIdLock) {
            SPUtils.put(ContextHolder.get().getContext(), "prefs_visitor_id", vid);
        }
    }

    public static boolean isCustomerService() {
        synchronized (customerServiceLock) {
            return SPUtils.getBoolean(ContextHolder.get().getContext(), "prefs_is_customer_service_id", false);
        }
    }

    public static void setCustomerService(boolean value) {
        synchronized (customerServiceLock) {
            SPUtils.put(ContextHolder.get().getContext(), "prefs_is_customer_service_id", value);
        }
    }

    public static boolean hasRobot() {
        synchronized (robotLock) {
            return SPUtils.getBoolean(ContextHolder.get().getContext(), "prefs_has_robot_id", false);
        }
    }

    public static void setHasRobot(boolean value) {
        synchronized (robotLock) {
            SPUtils.put(ContextHolder.get().getContext(), "prefs_has_robot_id", value);
        }
    }

    /**
     * Defaults to true, so a new or cleared session reports its first message as unsent until
     * markFirstSendMsgSent stores false.
     */
    public static boolean isFirstSendMsg() {
        synchronized (sessionLock) {
            return SPUtils.getBoolean(ContextHolder.get().getContext(), "prefs_is_first_send_msg", true);
        }
    }

    /**
     * Removing keys makes each getter fall back to its default: first-send becomes true, room id
     * and agent name become null, and the queue value becomes -1. Visitor id, evaluate flag and
     * current agent id stay in place.
     */
    public static void clearSession() {
        synchronized (sessionLock) {
            SPUtils.remove(ContextHolder.get().getContext(), "prefs_session_id");
            SPUtils.remove(ContextHolder.get().getContext(), "prefs_is_first_send_msg");
            SPUtils.remove(ContextHolder.get().getContext(), "prefs_roomId");
            SPUtils.remove(ContextHolder.get().getContext(), "prefs_curcs_name");
            SPUtils.remove(ContextHolder.get().getContext(), "prefs_queuebean");
        }
    }

    public static void clearEvaluateFlag() {
        synchronized (sessionLock) {
            SPUtils.remove(ContextHolder.get().getContext(), "prefs_evaluate_flag");
        }
    }

    public static void clearRoomId() {
        synchronized (sessionLock) {
            SPUtils.remove(ContextHolder.get().getContext(), "prefs_roomId");
        }
    }

    public static void markFirstSendMsgSent() {
        synchronized (sessionLock) {
            SPUtils.put(ContextHolder.get().getContext(), "prefs_is_first_send_msg", false);
        }
    }

    /**
     * Children are deleted before the directory because File.delete removes a directory only when
     * it is empty; every delete result is ignored.
     */
    public static void clearAudioCache(Context context) {
        File dir = getAudioDir(context);
        if (null != dir) {
            File[] files = dir.listFiles();
            if (null != files) {
                for (File f : files) {
                    f.delete();
                }
            }
            dir.delete();
        }
    }

    /**
     * Sits under the app's internal files directory; the result of mkdirs is not checked, so the
     * returned File may not exist.
     */
    public static File getAudioDir(Context context) {
        File dir = new File(context.getFilesDir(), "chat_sdk_audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Names the file by the current time in milliseconds, so two calls in the same millisecond
     * yield the same path; the file itself is not created.
     */
    public static File newRecordFile(Context context) {
        return new File(getAudioDir(context), System.currentTimeMillis() + ".mp3");
    }

    /**
     * Hashing the URL gives the same name for the same URL, so a cached file can be found again; a
     * null URL returns null.
     */
    public static File getAudioFile(Context context, String audioUrl) {
        if (null == audioUrl) {
            return null;
        }
        audioUrl = Md5Utils.getMD5(audioUrl);
        return new File(getAudioDir(context), audioUrl + ".mp3");
    }

    /**
     * Uses the same hash as getAudioFile with a .tmp suffix, so a partial download and its final
     * file differ only by extension.
     */
    public static File getTempAudioFile(Context context, String audioUrl) {
        if (null == audioUrl) {
            return null;
        }
        audioUrl = Md5Utils.getMD5(audioUrl);
        return new File(getAudioDir(context), audioUrl + ".tmp");
    }
}
