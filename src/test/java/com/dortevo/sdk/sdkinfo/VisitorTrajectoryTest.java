package com.dortevo.sdk.sdkinfo;

import static org.junit.Assert.assertTrue;

import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The pages the host reports reach the server as the visitor's trajectory (one reported
 * before init goes out once the visitor exists); clearTrajectory empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorTrajectoryTest {

    private static JsonArray trajectory() throws Exception {
        return TestServers.server().getCs().visitor(SdkStore.getVisitorId()).getAsJsonArray("trajectory");
    }

    private static void awaitPages(final String pages) throws Exception {
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JsonArray pagesNow = trajectory();
                StringBuilder titles = new StringBuilder();
                for (int i = 0; i < pagesNow.size(); i++) {
                    titles.append(i > 0 ? "," : "").append(pagesNow.get(i).getAsJsonObject().get("pageTitle").getAsString());
                }
                return pages.equals(titles.toString());
            }
        });
    }

    @Test
    public void reportedPagesReachTheServerAndClearTrajectoryEmptiesThem() throws Exception {
        SdkRunningClient client = SdkRunningClient.getInstance();
        client.setVisitorData("Home page");
        SdkTestEnv.init();
        awaitPages("Home page");

        client.setVisitorData("Product page");
        awaitPages("Home page,Product page");
        String resolution = trajectory().get(1).getAsJsonObject().get("resolution").getAsString();
        assertTrue(resolution, resolution.matches("[1-9]\\d*\\*[1-9]\\d*"));

        client.clearTrajectory();
        awaitPages("");
    }
}
