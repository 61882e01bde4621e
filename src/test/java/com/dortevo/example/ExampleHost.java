package com.dortevo.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.sdkCallBack.SdkInitCallBack;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An example host app, run by start.sh (at the repository root) under Robolectric (the device here):
 * it starts the SDK against the servers given by the system properties example.sdkUrl and
 * example.imUrl, opens the chat screen, sends a text to the robot and prints the chat rows.
 * SdkTestEnv plays the system's part: it runs ChatService and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void chatWithTheRobot() throws Exception {
        Application app = SdkTestEnv.app();
        SdkRunningClient client = SdkRunningClient.getInstance();
        client.setServerUrl(System.getProperty("example.sdkUrl"), System.getProperty("example.imUrl"));
        final AtomicReference<Boolean> started = new AtomicReference<Boolean>();
        client.init(app, System.getProperty("example.appKey", "exampleAppKey"), System.getProperty("example.company", "example"),
                "example-user", new SdkInitCallBack() {
                    @Override
                    public void sdkInitSuccess() {
                        started.set(true);
                    }

                    @Override
                    public void sdkInitFail() {
                        started.set(false);
                    }
                });
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != started.get();
            }
        });
        assertEquals("SDK init", Boolean.TRUE, started.get());

        // the host opens the chat; the system launches the screen it asked for
        client.openChat(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final InfoSubmitActivity screen = Robolectric.buildActivity(InfoSubmitActivity.class, intent).setup().get();
        // the greeting and the hot questions
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SdkTestEnv.rows(screen).size() >= 2;
            }
        });

        // the visitor types a question and taps send
        final int before = SdkTestEnv.rows(screen).size();
        ((EditText) screen.findViewById(R.id.id_edit)).setText(System.getProperty("example.text", "How do I reset my password?"));
        screen.findViewById(R.id.send_button).performClick();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SdkTestEnv.rows(screen).size() >= before + 2;
            }
        });
        SdkTestEnv.idleFor(2000);

        List<String> rows = SdkTestEnv.rows(screen);
        StringBuilder out = new StringBuilder("=== chat screen: " + ((TextView) screen.findViewById(R.id.tv_title)).getText() + "\n");
        for (String row : rows) {
            out.append(row).append('\n');
        }
        System.out.print(out.append("===\n"));
    }
}
