/*
 * Plain data holder for one device's registration: user id, device id, device token, maker, app
 * version and system version as an int.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

public class CJDeviceToken extends LYTBaseBean {

    /***操作用户Id**/
    public String userId;
    /***设备Id,android的SN码***/
    public String mobileId;
    /***设备token**/
    public String deviceToken;
    /***设备厂商**/
    public String manufacture;
    /***版本号**/
    public String version;
    /***系统版本**/
    public int os;
}
