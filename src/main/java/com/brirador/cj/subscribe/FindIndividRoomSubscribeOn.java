/*
 * Fetches the list of one-to-one chat rooms with findIndividRooms. That call takes no argument, so
 * the chatRoom bean given to the constructor does not shape the request. The body is parsed as an
 * array of LYTChatRoom, and both parse exceptions and request failures go to onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTChatRoom;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 单聊室列表
 */
public class FindIndividRoomSubscribeOn extends BaseChatRoomSubscribeOn {

    public FindIndividRoomSubscribeOn(LYTBaseBean chatRoom, SocialConfig config, SessionManagerImpl sessionManager) {
        super(chatRoom, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        getApi().findIndividRooms().enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String body) {
                try {
                    // A parse failure on the room array is printed and reported as an error.
                    serializationArray(body, LYTChatRoom.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    onValueError(e);
                }

            }

            @Override
            public void doFailureCallback(int code, Headers headers, String errorMsg, Throwable t) {

                // Transport and HTTP failures reach the same onValueError as the parse failures
                // above.
                onValueError(t);
            }
        });
    }
}
