/*
 * Overrides the StringMessageImpl hook to pass a CJPunchCard result to the session manager's
 * punch-card-result callback.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.base.impl.StringMessageImpl;
import com.brirador.cj.bean.CJPunchCard;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class PunchCardResultMessage extends StringMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl manager, LYTMResult<String> result, boolean isDownload) {
        // The content is read as Object since the declared String type is erased at runtime; only
        // CJPunchCard content is forwarded, and anything else is dropped.
        Object content = result.getContent();
        if (content instanceof CJPunchCard) {
            manager.onPunchCardResult((CJPunchCard) content, isDownload);
        }
    }
}
