/*
 * Overrides the StringMessageImpl hook to forward a punch-card notification to the session
 * manager.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.base.impl.StringMessageImpl;
import com.brirador.cj.bean.CJPunchCard;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class PunchCardMessage extends StringMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl manager, LYTMResult<String> result, boolean isDownload) {
        // The result is typed as String, but the content is read as Object because generic types
        // are erased at runtime; only CJPunchCard content is forwarded.
        Object content = result.getContent();
        if (content instanceof CJPunchCard) {
            manager.onPunchCard((CJPunchCard) content, isDownload);
        }
    }
}
