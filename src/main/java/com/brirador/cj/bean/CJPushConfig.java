/*
 * Carries the same device fields as CJDeviceToken, plus the app package name, as one push
 * configuration record.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

public class CJPushConfig extends LYTBaseBean {

    public String mobileId;
    public String userId;
    public String deviceToken;
    public String manufacture;
    public String version;
    public int os;
    public String appPkgName;
}
