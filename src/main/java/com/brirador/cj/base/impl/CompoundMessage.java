/*
 * Handles compound messages by setting the @-mention state and then forwarding them to
 * onReceiveMessage. The sender's own messages always get atState 1. For other messages, info
 * entries of type "1008" whose content is an ArrayList are parsed as LYTATMessageInfo, and their
 * target ids are collected. atState becomes 0 if the current user is among those ids and 1
 * otherwise. Bodies that are not compound are dropped.
 */
package com.brirador.cj.base.impl;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTATMessageInfo;
import com.brirador.cj.bean.msg.LYTCompoundMessageBody;
import com.brirador.cj.bean.msg.LYTCompoundMessageInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class CompoundMessage extends HandleMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage message, SocialConfig socialConfig, boolean isAsync) {
        LYTMessageBody body = message.getBody();
        if (body instanceof LYTCompoundMessageBody) {
            // Self-sent messages skip all parsing and take atState 1.
            if (message.getFrom().equals(socialConfig.getUserId())) {//自己发送的消息
                message.getLytObject().setAtState(1);
            } else {
                LYTCompoundMessageBody compoundMessageBody = (LYTCompoundMessageBody) body;
                List<LYTCompoundMessageInfo> lytCompoundMessageInfos = compoundMessageBody.getInfoList();
                List list = new ArrayList();
                list.clear();
                // A null or empty info list leaves atState as it arrived, and the message is still
                // forwarded.
                if (null != lytCompoundMessageInfos && lytCompoundMessageInfos.size() > 0) {
                    try {
                        for (LYTCompoundMessageInfo compoundMessageInfo : lytCompoundMessageInfos) {
                            if ("1008".equals(compoundMessageInfo.getType())) {
                                // Content is used only when it is an ArrayList. Serializing it
                                // back to JSON and parsing it with LYTATMessageInfo.class turns
                                // its elements into typed entries.
                                if (compoundMessageInfo.getContent() instanceof ArrayList) {
                                    String s = LYTGsonUtil.toJsonString(compoundMessageInfo.getContent());
                                    if (!TextUtils.isEmpty(s)) {
                                        List<LYTATMessageInfo> lytatMessageInfos = LYTGsonUtil.jsonToArrayList(s, LYTATMessageInfo.class);
                                        if (null != lytCompoundMessageInfos && lytCompoundMessageInfos.size() >= 0) {
                                            for (LYTATMessageInfo atMessageInfo : lytatMessageInfos) {

                                                if (atMessageInfo.getType().equals("1112")) {
                                                    if (null != atMessageInfo.getIds() && atMessageInfo.getIds().size() > 0) {
                                                        list.addAll(atMessageInfo.getIds());
                                                    }

                                                } else {
                                                    // This branch is reached only for messages from
                                                    // someone else, so the sender test below always
                                                    // passes. As a result, every "1111" entry adds the
                                                    // current user id.
                                                    if (atMessageInfo.getType().equals("1111")) {//@全员
                                                        if (!message.getFrom().equals(socialConfig.getUserId())) {
                                                            list.add(socialConfig.getUserId());
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        // Example: a single "1008" entry holding [{type "1111"}] adds the current
                        // user id, so atState becomes 0.
                        if (!list.contains(socialConfig.getUserId())) {
                            message.getLytObject().setAtState(1);
                        } else {
                            message.getLytObject().setAtState(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.e("CompoundMessage", ":::::999999999999999:::");
            // Every compound body is forwarded, whichever atState path was taken.
            sessionManager.onReceiveMessage(message, isAsync);
        }
    }
}
