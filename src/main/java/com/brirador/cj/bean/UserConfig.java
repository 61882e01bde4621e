package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Login reply (getTokenV3): the token and the MQTT settings, user name and password encrypted.
 */
public class UserConfig extends LYTBaseBean {
    private String token;
    public String userName;
    public String password;
    public String clientId;
    public String antMessageUrl;
    public String fileUploadUrl;
    public String host;
    public String port;
    public String topicIds;

    public String getToken() {
        return token;
    }
}
