/*
 * Abstract chat client that holds the shared manager instances and the SocialConfig, which
 * subclasses build and wire. The credential init overloads reject an empty key, secret, company
 * code or user id. They then copy the values into the supplied SocialConfig and register the
 * context with LYTChatConfigManager. Last, they hand off to the abstract inintManager overloads,
 * which subclasses implement. setAPIURL switches ApiModule.getInstance() between base URLs by
 * integer code.
 */
package com.brirador.cj;

import android.content.Context;
import android.text.TextUtils;

import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.cj.manager.CJPushManagerImpl;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ChatRoomManagerImpl;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.FileZManagerImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;

import java.util.List;

public abstract class BaseClient implements ClientImpl {
    protected Context mContext;
    protected UserManagerImpl userManager;
    protected GroupManagerImpl groupManager;
    protected ChatManagerImpl chatManager;
    protected ChatRoomManagerImpl chatRoomManager;

    protected boolean isOpen;
    protected SocialConfig mSocialConfig;
    protected LYTDBManager lytdbManager;
    protected MessageManagerImpl messageManager;
    protected BaseProcessor baseProcessor;
    protected SessionManagerImpl sessionManager;
    protected CJPushManagerImpl cjPushManager;

    protected FileManagerImpl cjFileManager;
    protected  FileZManagerImpl cjZFileManager;
    protected CJZBaseChatManager cjzChatManager;
    @Override
    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public void setLog(boolean show) {
        isOpen = show;
    }

    @Override
    public ClientImpl setClientType(int type) {
        // The type argument is not stored; the value that reaches the config is the clientType
        // passed to init, kept as function.
        return this;
    }

    @Override
    public int getClientType() {
        // Returns 0 whatever was passed to setClientType or init.
        return 0;
    }

    @Override
    public ClientImpl setAPIURL(int type) {
        // Codes 1 to 3 and 5 to 10 each set one ApiModule constant on ApiModule.getInstance(); any
        // other code, 4 included, leaves the current URL as it was. For example setAPIURL(2)
        // selects API_BASE_URL_REST.
        switch (type) {
            case 1:
                ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL);
                break;
            case 2:
                ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL_REST);
                break;
            case 3:
                ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL147);
                break;
            case 5:
                ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL148);
                break;
            case 6:
                ApiModule.getInstance().setAPI(ApiModule.API_BASE_TEST_REST);
                break;
            case 7:
                ApiModule.getInstance().setAPI(ApiModule.API_BASE_REST48);
                break;
            case 8:
                ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL148S);
                break;
            case 9:
                ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL36);
                break;
            case 10:
                ApiModule.getInstance().setAPI(ApiModule.API_BASE_URLPRE);
                break;
        }
        return this;
    }

    @Override
    public ClientImpl init(Context mContext, String key, String secret, String companycode, String user_id, int clientType, SocialConfig mSocialConfig, List<String> list) {
        // TextUtils.isEmpty treats null and "" alike, so either throws NullPointerException with
        // that value as message; all checks run before any field changes, so a rejected call
        // leaves the client as it was.
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException(key);
        }
        if (TextUtils.isEmpty(secret)) {
            throw new NullPointerException(secret);
        }
        if (TextUtils.isEmpty(companycode)) {
            throw new NullPointerException(companycode);
        }
        if (TextUtils.isEmpty(user_id)) {
            throw new NullPointerException(user_id);
        }
        // The config must be non-null: it is stored and then dereferenced, so a null config throws
        // only after the app context has been set.
        this.mSocialConfig = mSocialConfig;
        LYTChatConfigManager.get().setAppContext(mContext);
        this.mSocialConfig.appkey = key;
        this.mSocialConfig.appsecret = secret;
        this.mSocialConfig.companyCode = companycode;
        this.mSocialConfig.setUserId(user_id);
        this.mSocialConfig.function = clientType;
        this.mSocialConfig.region = list;
        // Unlike the overload without user_id, this path does not save the config, and it passes
        // the context as given rather than as the application context.
        inintManager(mContext, user_id);
        return this;
    }

    @Override
    public ClientImpl init(Context mContext, String key, String secret, String companycode, int clientType, SocialConfig mSocialConfig, List<String> list) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException(key);
        }
        if (TextUtils.isEmpty(secret)) {
            throw new NullPointerException(secret);
        }
        if (TextUtils.isEmpty(companycode)) {
            throw new NullPointerException(companycode);
        }
        this.mSocialConfig = mSocialConfig;
        LYTChatConfigManager.get().setAppContext(mContext.getApplicationContext());
        this.mSocialConfig.appkey = key;
        this.mSocialConfig.appsecret = secret;
        this.mSocialConfig.companyCode = companycode;
        this.mSocialConfig.function = clientType;
        this.mSocialConfig.region = list;
        // The config object is passed to its own save method after all fields are filled.
        this.mSocialConfig.saveSocialConfig(mSocialConfig);
        inintManager(mContext.getApplicationContext());
        return this;
    }

    /**
     * Skips validation and config changes; the subclass must have a config ready before
     * inintManager runs.
     */
    public ClientImpl init(Context mContext) {
        inintManager(mContext);
        return this;
    }
    public abstract void inintManager(Context mContext);
    public abstract void inintManager(Context mContext, String user_id);
}
