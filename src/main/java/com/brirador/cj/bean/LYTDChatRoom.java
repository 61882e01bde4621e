package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Content of a chat room deletion notice; the room id comes with the notice's session id.
 */
public class LYTDChatRoom extends LYTBaseBean {
}
