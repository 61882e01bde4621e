package com.brirador.cj.subscribe;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.LocalBaseGroupSubscribeOn;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

/**
 * Loads the stored session list for the current table and reports it together with a summed
 * message count.
 */
public class LocalSessionlistSubscribeOn extends LocalBaseGroupSubscribeOn {

    public LocalSessionlistSubscribeOn(SessionManagerImpl sessionManager, SocialConfig mSocialConfig) {
        super(sessionManager, mSocialConfig);
    }

    @Override
    public void subscribeActual(LYTListener observer) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                long count = 0;
                final SessoinListInfo sessoinListInfo = new SessoinListInfo();
                final List<LYTSessoinList> sessoinLists = sessionManager.getLocalSessionList(getTableName());
                // A null or empty list leaves the count at 0, and the list is passed on as it is,
                // null included.
                if (null != sessoinLists && sessoinLists.size() > 0) {
                    for (LYTSessoinList lytSessoinList : sessoinLists) {
                        // Only sessions whose disturb flag is 0 or 1 add to the total. For
                        // example, counts 3 (disturb 0), 2 (disturb 1) and 5 (disturb 2) sum to 5.
                        if (lytSessoinList.getDisturb() == 1||lytSessoinList.getDisturb() == 0)
                            count += lytSessoinList.getMsgCount();
                    }
                }
                sessoinListInfo.setCount(count);
                sessoinListInfo.setLytSessoinLists(sessoinLists);
                CJBaseManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(sessoinListInfo);
                    }
                });
            }
        });
    }

   /**
    * Background variant that also fills each session's name and icon from the stored user record
    * before counting.
    */
   class LocalSessionlistTask extends AsyncTask<Object, Object, SessoinListInfo> {


        @Override
        protected SessoinListInfo doInBackground(Object... objects) {
            long count = 0;
            SessoinListInfo sessoinListInfo = new SessoinListInfo();
            final List<LYTSessoinList> sessoinLists = sessionManager.getLocalSessionList(getTableName());
            for (LYTSessoinList lytSessoinList : sessoinLists) {
                // The user lookup is keyed by the message's "to" field; entries with an empty
                // value keep their current name and icon.
                String from = lytSessoinList.getLytMessage().getTo();
                if (!TextUtils.isEmpty(from)) {
                    LYTLawyerUser user = sessionManager.getUserInfo(getTableName(), from);
                    if (null != user) {
                        // Only non-empty user fields overwrite the displayed name or icon.
                        if (!TextUtils.isEmpty(user.userName))
                            lytSessoinList.getLytMessage().getLytObject().setName(user.userName);
                        if (!TextUtils.isEmpty(user.picture))
                            lytSessoinList.getLytMessage().getLytObject().setIocn(user.picture);
                    }
                }
            }
            if (null != sessoinLists && sessoinLists.size() > 0) {
                for (LYTSessoinList lytSessoinList : sessoinLists) {
                    if (lytSessoinList.getDisturb() == 1||lytSessoinList.getDisturb() == 0)
                    count += lytSessoinList.getMsgCount();
                }
            }

            sessoinListInfo.setCount(count);
            sessoinListInfo.setLytSessoinLists(sessoinLists);
            return sessoinListInfo;
        }

        @Override
        protected void onPostExecute(SessoinListInfo s) {
            onSuccess(s);
        }

    }
}
