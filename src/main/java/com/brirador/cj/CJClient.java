/*
 * Concrete client that creates the CJ manager implementations for CJBaseClient's hooks. Its
 * constructor builds a fixed list of numeric strings. The iniCJClient overloads pass that list to
 * init, where it becomes the config's region, and the same list also seeds the single
 * CJMQProcessor.
 */
package com.brirador.cj;

import android.content.Context;

import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.cj.config.CJConfig;
import com.brirador.cj.cj.manager.CJChatManager;
import com.brirador.cj.cj.manager.CJChatRoomManeger;
import com.brirador.cj.cj.manager.CJGroupManager;
import com.brirador.cj.cj.manager.CJMessageManager;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.cj.manager.CJZChatManager;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class CJClient extends CJBaseClient {
    private CJUserManager cjUserManager;
    private List<String> list = new ArrayList<>();

    public CJClient() {
        // Adds 998 through 2632 except 1000, which is 1634 strings; converting an int to a String
        // gives no leading zeros, so 999 becomes "999".
        for (int p = 998; p < 2633; p++) {
            if (p != 1000)
                list.add(p + "");

        }
        for (int i = 3800; i <= 3899; i++) {
            list.add(i + "");
        }
        // With the 100 strings from 3800 to 3899, this makes 1735 entries; "0999" differs from the
        // "999" added above by its leading zero.
        list.add("0999");
    }

    public ClientImpl iniCJClient(Context mContext, String key, String secret, String companyCode, int clientType) {
        return init(mContext, key, secret, companyCode, clientType, list);
    }

    public ClientImpl iniCJClient(Context mContext, String key, String secret, String companyCode, String user_id, int clientType) {
        return init(mContext, key, secret, companyCode, user_id, clientType, list);
    }

    public ClientImpl iniCJClient(Context mContext) {
        return super.init(mContext);
    }

    @Override
    protected BaseProcessor getCJMQProcessor() {
        // Creates the processor once and returns the same one afterwards.
        if (null == baseProcessor) {
            baseProcessor = new CJMQProcessor(list);
        }
        return baseProcessor;
    }

    @Override
    protected MessageManagerImpl getCJMessageManager() {
        // Reads cjzChatManager, so it must run after that field is set, as inManager does.
        return new CJMessageManager(cjzChatManager);
    }

    @Override
    public UserManagerImpl getUser() {
        // Each call makes a new user manager and replaces the cached one; inManager calls this
        // only while userManager is null.
        cjUserManager = new CJUserManager();
        return cjUserManager;
    }

    @Override
    protected CJZBaseChatManager getCJZChatManager() {
        return new CJZChatManager();
    }

    @Override
    public ChatManagerImpl getCJChatManager(CJZBaseChatManager cjzChatManager, Context mContext) {
        return new CJChatManager(cjzChatManager, mContext);
    }

    @Override
    protected GroupManagerImpl getCllientGroupManager() {
        if (null == groupManager){
            groupManager = new CJGroupManager();
        }
        // The links are set on every call, not only when the manager is created.
        groupManager.setManager(sessionManager);
        groupManager.setFileManager(this.cjFileManager);
        return groupManager;
    }

    @Override
    protected void initClientManager(Context mContext) {
        if (null == chatRoomManager) {
            chatRoomManager = new CJChatRoomManeger();
        }
        chatRoomManager.setManager(this.sessionManager);
        sessionManager.setChatRoomManager(chatRoomManager);
    }

    @Override
    public SocialConfig getSocialConfig() {
        // A new CJConfig is returned without being stored here; the init methods keep it in
        // mSocialConfig, after which this returns that object.
        if (null != mSocialConfig) {
            return mSocialConfig;
        } else {
            return new CJConfig();
        }
    }

    @Override
    public LYTDBManager getDBManager(Context context) {
        // Set only by init(Context); the credential init paths leave it null.
        return lytdbManager;
    }

}
