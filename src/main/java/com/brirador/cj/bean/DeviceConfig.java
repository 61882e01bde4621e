/*
 * Device push setup data: user and device token fields, two package name fields, and app
 * credentials for several makers' push services.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

public class DeviceConfig extends LYTBaseBean {

    /***appPkgName**/
    public String appPkgName;
    /***自定义包名--小米用**/
    public String packageName;
    /***操作用户Id**/
    public String userId;
    /***设备token**/
    public String deviceToken;
    /***设备厂商**/
    public String manufacture;
    /***版本号**/
    public String version;
    /***系统版本**/
    public int os;

    /**
     * App id and secret pair for one maker's push service, identified by the field prefix.
     */
    public String meizuAppId;
    public String meizuAppSecret;

    /**
     * This maker gets only a secret field; the custom packageName above is also marked for its
     * use.
     */
    public String xiaomiAppSecret;

    /**
     * Another app id and secret pair, again named for its maker by the prefix.
     */
    public String huaweiAppId;
    public String huaweiAppSecret;
}
