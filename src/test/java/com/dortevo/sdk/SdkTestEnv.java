package com.dortevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.social.manager.LYTMQTTClient;
import com.dortevo.sdk.compts.ChatFragment;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.sdkCallBack.SdkInitCallBack;
import com.dortevo.sdk.sdkCallBack.UserEndCallBack;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.service.ChatService;
import com.dortevo.standin.CsService;
import com.dortevo.standin.TestServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * SDK test fixture: the SDK as a host runs it, against mosquitto and the stand-in server
 * (TestServers). init() points the SDK at the stand-in and runs SdkRunningClient.init until it
 * succeeded and MQTT is connected; the company's config is company() (change it before init or
 * openChat). ChatService runs as a service: runService() hands each Intent the SDK started (a
 * parcelled copy, as Android does) to one ChatService instance; awaitTrue and idleFor do that on
 * every turn while they run the main looper with the clock moving. openChat() opens the screen
 * from the Intent that SdkRunningClient.openChat starts; rows() reads the chat list as shown,
 * sendText() sends as the visitor does.
 * The SDK is process-wide, one per JVM (surefire forks one per test class): one test method per
 * class; a second init() is the host starting the SDK again.
 */
public final class SdkTestEnv {
    public static final String APP_KEY = "sdkAppKey";
    public static final String COMPANY = "sdkCompany";

    private static ServiceController<ChatService> service;
    private static int startId;

    private SdkTestEnv() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in's company the SDK starts for. */
    public static CsService.Company company() throws Exception {
        return TestServers.server().getCs().company(COMPANY);
    }

    /**
     * The company with the transfer going straight to an agent (no visitor form, no topics); with
     * robot false there is no robot and an agent serves at once.
     */
    public static CsService.Company straightToAgent(boolean robot) throws Exception {
        CsService.Company company = company();
        if (!robot) {
            company.robotState = 0;
        }
        company.isShow = "1";
        company.topics.clear();
        return company;
    }

    /** setServerUrl + init as a host does; returns once init succeeded and MQTT is connected. */
    public static SdkRunningClient init() throws Exception {
        TestServers.server();
        SdkRunningClient client = SdkRunningClient.getInstance();
        client.setServerUrl(TestServers.sdkUrl(), TestServers.imUrl());
        final AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        client.init(app(), APP_KEY, COMPANY, "host-user", new SdkInitCallBack() {
            @Override
            public void sdkInitSuccess() {
                result.set(true);
            }

            @Override
            public void sdkInitFail() {
                result.set(false);
            }
        });
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != result.get();
            }
        });
        assertEquals("init", Boolean.TRUE, result.get());
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LYTMQTTClient.get().isConnected();
            }
        });
        return client;
    }

    /** Hands the Intents started for ChatService so far to the running service. */
    public static void runService() {
        Intent intent;
        while (null != (intent = shadowOf(app()).getNextStartedService())) {
            if (null == intent.getComponent() || !ChatService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (null == service) {
                service = Robolectric.buildService(ChatService.class).create();
            }
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            service.withIntent(copy).startCommand(0, ++startId);
        }
    }

    /** Opens the chat screen as SdkRunningClient.openChat does. */
    public static ActivityController<InfoSubmitActivity> openChat() {
        SdkRunningClient.getInstance().openChat(app());
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(InfoSubmitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InfoSubmitActivity.class, intent).setup();
    }

    /** Runs the service and the main looper (clock moving) until the condition holds; at most 30 s. */
    public static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            turn();
        }
    }

    /** Runs the service and the main looper for about the given time. */
    public static void idleFor(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 50) {
            turn();
        }
    }

    private static void turn() throws InterruptedException {
        runService();
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    /** Waits until the screen is finishing. */
    public static void awaitFinishing(final Activity screen) throws Exception {
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** The host ends the session; waits until its callback tells of success. */
    public static void endSession() throws Exception {
        final boolean[] ended = new boolean[1];
        SdkRunningClient.getInstance().endSession(new UserEndCallBack() {
            @Override
            public void endSessionCallBack(boolean isEndSession) {
                ended[0] = isEndSession;
            }
        });
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ended[0];
            }
        });
    }

    /** The chat the screen shows on top once its view is made, or null. */
    public static ChatFragment chat(InfoSubmitActivity screen) {
        List<Fragment> fragments = screen.getFragmentList();
        Fragment top = fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
        return top instanceof ChatFragment && null != top.getView() ? (ChatFragment) top : null;
    }

    /** Taps the link in the notice of the chat row (such as the recreate link). */
    public static void tapLink(Activity screen, int row) {
        TextView notice = (TextView) rowView(screen, row).findViewById(R.id.tv_content);
        Spanned text = (Spanned) notice.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(notice);
    }

    /** Types the text into the chat input and taps send, as the visitor does. */
    public static void sendText(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.id_edit)).setText(text);
        screen.findViewById(R.id.send_button).performClick();
    }

    /** Waits until a chat row contains the text; returns the first such row's position. */
    public static int awaitRow(final Activity screen, final String text) throws Exception {
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowOf(screen, text) >= 0;
            }
        });
        return rowOf(screen, text);
    }

    /** The first chat row containing the text, or -1. */
    public static int rowOf(Activity screen, String text) {
        List<String> rows = rows(screen);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** A view of the chat row at the position, bound by the list's adapter (for taps). */
    public static View rowView(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.lv_msg);
        return list.getAdapter().getView(position, null, list);
    }

    /** The chat list's rows, each the visible texts of its views joined by " | ". */
    public static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<String>();
        ListView list = (ListView) activity.findViewById(R.id.lv_msg);
        if (null == list || null == list.getAdapter()) {
            return rows;
        }
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(adapter.getView(i, null, list), row);
            rows.add(row.toString());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder row) {
        if (null == view || View.VISIBLE != view.getVisibility()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(row.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
