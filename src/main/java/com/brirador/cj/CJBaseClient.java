/*
 * Adds manager construction to BaseClient. The init overloads supply getSocialConfig() as the
 * config. Both inintManager overloads first run inManager, which creates each missing manager
 * through the factory hooks under one lock and links them together. They then call
 * initClientManager for subclass-specific managers. The getters expose the resulting managers.
 */
package com.brirador.cj;

import android.content.Context;

import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.cj.listener.LYTUserInfoListener;
import com.brirador.cj.cj.manager.CJFileManager;
import com.brirador.cj.cj.manager.CJPushManager;
import com.brirador.cj.cj.manager.CJPushManagerImpl;
import com.brirador.cj.cj.manager.CJSessionManager;
import com.brirador.cj.cj.manager.CJZFileZManager;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ChatRoomManagerImpl;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;

import java.util.List;

public abstract class CJBaseClient extends BaseClient {
    /**
     * Static lock shared by all instances; because inManager is also synchronized on the instance,
     * setup of two clients cannot overlap.
     */
    private static Object object = new Object();

    public ClientImpl init(Context context, String key, String secret, String companyCode, int clientType, List<String> list) {
        return super.init(context,key,secret,companyCode,clientType,getSocialConfig(),list);
    }

    @Override
    public ClientImpl init(Context context, String key, String secret, String companyCode, String user_id, int clientType, List<String> list) {
        return super.init(context,key,secret,companyCode,user_id,clientType,getSocialConfig(),list);
    }

    @Override
    public ClientImpl init(Context context) {
        // Only the application context is kept. The config from getSocialConfig is stored before
        // the base init so inManager can push it into the managers. The database manager is
        // fetched from LYTDBManager.get() only once.
        mContext = context.getApplicationContext();
        mSocialConfig = getSocialConfig();
        LYTClient.get().setContext(mContext);
        if (null == lytdbManager) {
            lytdbManager = LYTDBManager.get();
        }
        return super.init(context);
    }

    public abstract UserManagerImpl getUser();
    public abstract SocialConfig getSocialConfig();
    protected abstract void initClientManager(Context context);
    protected abstract MessageManagerImpl getCJMessageManager();
    protected  abstract BaseProcessor getCJMQProcessor();
    protected abstract GroupManagerImpl getCllientGroupManager();
    protected abstract CJZBaseChatManager getCJZChatManager();
    public abstract ChatManagerImpl getCJChatManager(CJZBaseChatManager cjzChatManager,Context mContext);

    public abstract LYTDBManager getDBManager(Context context);

    @Override
    public void inintManager(Context mContext) {
        inManager(mContext);
        initClientManager(mContext);
        initLog();
    }

    private void initLog() {

    }

    @Override
    public void inintManager(Context mContext, String user_id) {
        inManager(mContext);
        initClientManager(mContext);
        // groupManager is non-null here only because inManager calls getCllientGroupManager, which
        // in CJClient assigns the field.
        groupManager.setConfig(this.mSocialConfig);
    }

    /**
     * Creation order follows dependencies: cjzChatManager comes before chatManager and before
     * getCJMessageManager, which in CJClient reads that field. cjZFileManager comes before
     * cjFileManager, which wraps it. The user and chat managers come before the session manager
     * built from them. The null checks make repeated calls reuse existing instances.
     */
    private synchronized void inManager(Context mContext){
        synchronized (object){
            if (null == userManager) {
                userManager = getUser();
            }
            if (null == cjzChatManager){
                cjzChatManager = getCJZChatManager();
            }
            if (null == chatManager){
                chatManager = getCJChatManager(cjzChatManager,mContext);
            }
            if (null == cjZFileManager) {
                cjZFileManager = new CJZFileZManager(mContext);
            }
            if (null == cjFileManager){
                cjFileManager = new CJFileManager(cjZFileManager);
            }
            if (null == sessionManager) {
                sessionManager = new CJSessionManager(userManager, chatManager);
            }
            if (null == messageManager) {
                messageManager = getCJMessageManager();
            }
            if (baseProcessor == null) {
                baseProcessor = getCJMQProcessor();
            }
            if (null == cjPushManager) {
                cjPushManager = new CJPushManager();
            }
            // The context and all links below are applied on every call, even when every manager
            // already existed, so a repeated init re-runs userManager.init.
            cjzChatManager.setContext(mContext);
            // Config is pushed only when present; both CJBaseClient init paths assign
            // mSocialConfig before reaching here.
            if (null != mSocialConfig) {
                userManager.setConfig(mSocialConfig);
                cjZFileManager.setConfig(mSocialConfig);
                sessionManager.setConfig(mSocialConfig);
                sessionManager.setConfig(mSocialConfig);
                chatManager.setConfig(mSocialConfig);
            }
            if (null != baseProcessor) {
                messageManager.registTheme(baseProcessor);
                userManager.setProcessor(baseProcessor);
                cjzChatManager.setProcessor(baseProcessor);
            }
            userManager.setManager(sessionManager);
            userManager.init(mContext);
            // Called after the session and file managers exist, since CJClient's implementation
            // hands both to the group manager.
            sessionManager.setGroupManager(getCllientGroupManager());
            chatManager.setManager(sessionManager);
            cjzChatManager.setFileManager(cjZFileManager);
            cjzChatManager.setSessionManager(sessionManager);
            sessionManager.setPushManager(cjPushManager);
        }
    }

    @Override
    public void setUserInfoListener(LYTUserInfoListener mUserInfoListener) {
        // If chatManager does not exist yet, the listener is dropped without error.
        if (null != chatManager) {
            chatManager.setUserInfoListener(mUserInfoListener);
        }
    }

    /**
     * These getters return null until init has created the matching manager.
     */
    public GroupManagerImpl getGroupManager() {
        return groupManager;
    }

    public ChatManagerImpl getChatManager() {
        return chatManager;
    }

    public ChatRoomManagerImpl getChatRoomManeger() {
        return chatRoomManager;
    }

    public UserManagerImpl getUserManager() {
        return userManager;
    }

    public CJPushManagerImpl getPushManageger() {
        return cjPushManager;
    }

    public MessageManagerImpl getMessageManager() {
        return messageManager;
    }

    public SessionManagerImpl getSessionManager() {
        return sessionManager;
    }

    public FileManagerImpl getFileManager() {
        return cjFileManager;
    }
}
