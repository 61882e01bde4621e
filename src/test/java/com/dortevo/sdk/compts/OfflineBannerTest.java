/*
 * Takes the screen offline and back online through Robolectric's ConnectivityManager shadow. The
 * active network info is saved, set to null before the chat opens, and later restored. Each change
 * is followed by a CONNECTIVITY_ACTION broadcast, so the screen re-reads the state, and the test
 * checks the banner and the content fragment after each one.
 */
package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Opened offline, the screen shows the network banner and routes nowhere; when the network
 * returns the banner goes and the routing is retried.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineBannerTest {

    @Test
    public void offlineShowsTheBannerAndTheNetworkReturningRetriesTheRouting() throws Exception {
        SdkTestEnv.init();
        ConnectivityManager connectivity = (ConnectivityManager) SdkTestEnv.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        // the system tells of the connectivity state
        SdkTestEnv.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A fixed wait is used because the check is that nothing happens: no routing within a
        // second.
        SdkTestEnv.idleFor(1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_net).getVisibility());
        // An empty frag_content shows the routing did not run while offline.
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.frag_content));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        SdkTestEnv.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // instanceof is false while no fragment is attached, so this polls until the
                // retried routing adds the chat.
                return screen.getSupportFragmentManager().findFragmentById(R.id.frag_content) instanceof ChatFragment;
            }
        });
        assertEquals(View.GONE, screen.findViewById(R.id.ll_net).getVisibility());
    }
}
