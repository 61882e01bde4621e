package com.brirador.cj.base;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

/**
 * socket 策略实现
 */
public interface CJMessageStrategy {
  /**
   * 注册socket操作
   * @param cjzChatManager
   */
  void registerSession(CJZChatManagerImpl cjzChatManager);

  /**
   * 发送成功提示
   * @param lytMessage
   */
  void onSendSuccesMessage(final LYTMessage lytMessage);

  /**
   * 发送失败的提示
   * @param lytMessage
   */
  void onSendErrorMessage(final LYTMessage lytMessage);

  /**
   * 接收socket的message
   * @param message
   */
  void onReceiveMessage(String message);
}
