package com.dortevo.sdk.compts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.views.PullRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * After three sessions the chat shows the latest one above the history line, in their order;
 * each pull down on the list loads one earlier session (getSessionChats.do) above it, and after
 * the earliest one the list no longer pulls.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** The session ends on the visitor's goodbye; its recreate link opens a new chat. */
    private static void sayGoodbyeAndRecreate(final InfoSubmitActivity screen, String goodbye) throws Exception {
        final ChatFragment before = SdkTestEnv.chat(screen);
        SdkTestEnv.sendText(screen, goodbye);
        SdkTestEnv.tapLink(screen, SdkTestEnv.awaitRow(screen, screen.getString(R.string.qysn_sdk_recreate_session)));
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != SdkTestEnv.chat(screen) && before != SdkTestEnv.chat(screen) && null != screen.findViewById(R.id.id_edit);
            }
        });
        SdkTestEnv.idleFor(500);
    }

    /**
     * Scrolls the list to its top and drags it down, as the visitor pulls. Robolectric runs the
     * spinner's animation but does not call the view's onAnimationEnd, where SwipeRefreshLayout
     * starts the refresh; that call is made here.
     */
    private static void pull(InfoSubmitActivity screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.lv_msg);
        list.setSelection(0);
        SdkTestEnv.idleFor(200);
        PullRefreshLayout layout = (PullRefreshLayout) screen.findViewById(R.id.refreshLayout);
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 1200; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 1200, 0));
        assertTrue(layout.isRefreshing());
        SdkTestEnv.idleFor(500);
        View spinner = layout.getChildAt(0) == list ? layout.getChildAt(1) : layout.getChildAt(0);
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        onAnimationEnd.invoke(spinner);
    }

    @Test
    public void eachPullLoadsOneEarlierSession() throws Exception {
        SdkTestEnv.init();
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != SdkTestEnv.chat(screen) && null != screen.findViewById(R.id.id_edit);
            }
        });
        SdkTestEnv.idleFor(500);
        sayGoodbyeAndRecreate(screen, "Goodbye from session 1");
        sayGoodbyeAndRecreate(screen, "Goodbye from session 2");
        sayGoodbyeAndRecreate(screen, "Goodbye from session 3");

        // the latest session, in its order, above the history line and the new greeting
        String historyLine = screen.getString(R.string.qysn_above_is_history);
        SdkTestEnv.awaitRow(screen, historyLine);
        int third = SdkTestEnv.rowOf(screen, "Goodbye from session 3");
        assertTrue(0 <= third && third < SdkTestEnv.rowOf(screen, "The session has ended."));
        assertTrue(SdkTestEnv.rowOf(screen, "The session has ended.") < SdkTestEnv.rowOf(screen, historyLine));
        assertTrue(SdkTestEnv.rowOf(screen, historyLine) < SdkTestEnv.rowOf(screen, "Welcome to"));
        assertTrue(SdkTestEnv.rowOf(screen, "Goodbye from session 2") < 0);

        // one pull, one earlier session, above the later one
        pull(screen);
        SdkTestEnv.awaitRow(screen, "Goodbye from session 2");
        assertTrue(SdkTestEnv.rowOf(screen, "Goodbye from session 2") < SdkTestEnv.rowOf(screen, "Goodbye from session 3"));
        assertTrue(SdkTestEnv.rowOf(screen, "Goodbye from session 1") < 0);
        pull(screen);
        SdkTestEnv.awaitRow(screen, "Goodbye from session 1");
        assertTrue(SdkTestEnv.rowOf(screen, "Goodbye from session 1") < SdkTestEnv.rowOf(screen, "Goodbye from session 2"));

        // no earlier session: the list no longer pulls
        assertFalse(screen.findViewById(R.id.refreshLayout).isEnabled());
    }
}
