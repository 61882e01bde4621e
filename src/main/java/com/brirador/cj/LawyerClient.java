/*
 * Configures the shared base client for the lawyer variant by overriding its factory methods to
 * return lawyer-specific config, user, chat and message managers and an MQ processor. One fixed
 * port list is built when the object is created and is handed both to the inherited init methods
 * and to the MQ processor. The iniCJClient overloads only forward to init. Client type is kept in
 * a local field and returned as set.
 */
package com.brirador.cj;

import android.content.Context;

import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;
import com.brirador.cj.lawyer.LawyerMQProcessor;
import com.brirador.cj.lawyer.config.LawyerConfig;
import com.brirador.cj.lawyer.manager.LawyerChatManager;
import com.brirador.cj.lawyer.manager.LawyerMessageManager;
import com.brirador.cj.lawyer.manager.LawyerUserManager;
import com.brirador.cj.lawyer.manager.LawyerZChatManager;

import java.util.ArrayList;
import java.util.List;

public class LawyerClient extends CJBaseClient{
    /**
     * Defaults to 0 until setClientType is called; getClientType reports this field.
     */
    private int clientType = 0;
    
    /**
     * Filled by the instance initializer before the constructor body runs: 3901 through 3998 (98
     * entries), then 3899 appended last, 99 strings in all.
     */
    private List<String> ports = new ArrayList<>();
    
  {
        for (int i = 3901; i < 3999; i++){
            ports.add(i+"");
        }
        ports.add("3899");
    }
    
    public LawyerClient() {
    }
    
    /**
     * Forwards to the base init with the port list; the token-taking overload below differs only
     * in also passing the token.
     */
    public ClientImpl iniCJClient( Context context,  String appkey,  String appsecret,  String companyCode,  int function) {
        return init(context,appkey,appsecret,companyCode,function,ports);
    }
    
    public ClientImpl iniCJClient( Context context,  String appkey,  String appsecret,  String companyCode,  String token,  int function) {
        return init(context,appkey,appsecret,companyCode,token,function,ports);
    }
    
    /**
     * Takes only the context, so no port list is passed on this path.
     */
    public ClientImpl iniCJClient(Context context) {
        return init(context);
    }
    
    
    @Override
    public SocialConfig getSocialConfig() {
        return new LawyerConfig();
    }
    
    @Override
    public LYTDBManager getDBManager(Context context) {
        // Ignores the context and returns whatever LYTDBManager.get() provides.
        return LYTDBManager.get();
    }
    
    @Override
    public UserManagerImpl getUser() {
        // Each call builds a new manager, so a caller that needs one shared instance must keep the
        // result.
        return new LawyerUserManager();
    }
    
    @Override
    public ChatManagerImpl getCJChatManager(CJZBaseChatManager cjzBaseChatManager, Context context) {
        return new LawyerChatManager(cjzBaseChatManager,context);
    }
    
    @Override
    protected GroupManagerImpl getCllientGroupManager() {
        // This client has no group manager and returns null, so callers of this factory have to
        // handle null.
        return null;
    }
    
    @Override
    public CJZBaseChatManager getCJZChatManager() {
        return new LawyerZChatManager();
    }
    
    @Override
    protected void initClientManager( Context context) {
    
    }
    
    @Override
    protected BaseProcessor getCJMQProcessor() {
        // The processor gets the same list object used for init, not a separate copy.
        return new LawyerMQProcessor(ports);
    }
    
    @Override
    protected MessageManagerImpl getCJMessageManager() {
        // Wraps the inherited cjzChatManager as it is at the moment this factory is called.
        return new LawyerMessageManager(cjzChatManager);
    }
    
    @Override
    public ClientImpl setClientType(int clientType) {
        // Returns this so the call can be chained.
        this.clientType = clientType;
        return this;
    }
    
    @Override
    public int getClientType() {
        return clientType;
    }
    
}
