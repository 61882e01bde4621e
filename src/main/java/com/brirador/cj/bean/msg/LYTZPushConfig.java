/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.brirador.cj.bean.msg;

public class LYTZPushConfig {
}
