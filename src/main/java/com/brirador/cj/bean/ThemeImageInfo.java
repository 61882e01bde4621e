/*
 * Serializable holder of one image string per activity theme, with each theme given by the field's
 * trailing comment.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.io.Serializable;

public class ThemeImageInfo extends LYTBaseBean implements Serializable{
    public String dinner;//养老机构
    public String sport;//生日会
    public String outdoor;//志愿服务
    public String sing;//娱乐活动
    public String game;//亲子互动
}
