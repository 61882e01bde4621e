/*
 * Supplies CJBaseClient with the concrete processor, managers, config and database manager that it
 * builds from. It also fixes the request-code list that the iniCJClient overloads pass to init.
 */
package com.brirador.cj;

import android.content.Context;

import com.brirador.cj.adapter.CurrencyMQProcessor;
import com.brirador.cj.adapter.config.CurrencyConfig;
import com.brirador.cj.adapter.manager.CurrencyChatManager;
import com.brirador.cj.adapter.manager.CurrencyMessageManager;
import com.brirador.cj.adapter.manager.CurrencyUserManager;
import com.brirador.cj.adapter.manager.CurrencyZChatManager;
import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class CurrencyClient extends CJBaseClient {

    /**
     * 自定义requestCode
     */
    private List<String> list2 = new ArrayList<String>();

    {
        // Instance initializer, run on every construction: it adds 3800 through 3899 inclusive (i
        // = 3800 gives "3800") plus "0999", 101 codes in all.
        for (int i = 3800; i <= 3899 ; i++) {
            list2.add(i + "");
        }
        list2.add("0999");
    }


    /**
     * 初始化请求
     *
     * @param appId     应用app编号
     * @param appKey    上面appId对应的appKey
     * @param token     登录cj返回
     * @param loginType 登录类型
     */
    public ClientImpl iniCJClient(Context context, String appId, String appKey, String token, int loginType) {
        // Both credential overloads hand the same list2 to init, while the context-only overload
        // below passes no code list.
        return init(context, appId, appKey, token, loginType, list2);
    }

    /**
     * 初始化请求
     *
     * @param appId     应用app编号
     * @param appKey    上面appId对应的appKey
     * @param userName  用户名
     * @param sId       登录cj返回的接口验证码
     * @param loginType 登录类型
     */
    public ClientImpl iniCJClient(Context context, String appId, String appKey, String userName, String sId, int loginType) {
        return init(context, appId, appKey, userName, sId, loginType, list2);
    }

    /**
     * 初始化
     */
    public ClientImpl iniCJClient(Context context) {
        return init(context);
    }

    @Override
    protected void initClientManager(Context context) {
    }

    @Override
    protected BaseProcessor getCJMQProcessor() {
        // The processor receives the same list2 object, so init and the processor work from one
        // code list.
        return new CurrencyMQProcessor(list2);
    }

    @Override
    protected MessageManagerImpl getCJMessageManager() {
        // Passes the inherited cjzChatManager field as it stands when this factory is called.
        return new CurrencyMessageManager(cjzChatManager);
    }

    @Override
    public SocialConfig getSocialConfig() {
        return new CurrencyConfig();
    }

    @Override
    public LYTDBManager getDBManager(Context context) {
        // Returns the shared LYTDBManager instance and ignores the context, whereas most other
        // factories here create a new object on each call.
        return LYTDBManager.get();
    }

    @Override
    public UserManagerImpl getUser() {
        return new CurrencyUserManager();
    }

    @Override
    public ChatManagerImpl getCJChatManager(CJZBaseChatManager manager, Context context) {
        return new CurrencyChatManager(manager, context);
    }

    @Override
    protected GroupManagerImpl getCllientGroupManager() {
        return null;
    }

    @Override
    public CJZBaseChatManager getCJZChatManager() {
        return new CurrencyZChatManager();
    }
}
