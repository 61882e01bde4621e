package com.dortevo.sdk.sdkinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.SocialConfig;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.service.CJClientHolder;
import com.dortevo.sdk.service.ChatService;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.standin.CsService;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The host's init against the stand-in server: company info and config, the IM client built
 * from the config's keys, a visitor id, the IM login over MQTT and the service's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRunningClientInitTest {

    @Test
    public void initBuildsTheImClientFromTheConfigAndLogsTheVisitorIn() throws Exception {
        SdkRunningClient client = SdkTestEnv.init();
        CsService.Company company = SdkTestEnv.company();
        assertTrue(client.isSdkInitSuccess());

        // the one IM client carries the config's keys
        SocialConfig social = CJClientHolder.getClient().getSocialConfig();
        assertEquals(company.antAppkey, social.appkey);
        assertEquals(company.antAppsecret, social.appsecret);
        assertEquals(company.antPartner, social.companyCode);

        // the visitor the server made, the company name and the robot setting
        assertNotNull(TestServers.server().getCs().visitor(SdkStore.getVisitorId()));
        assertEquals(company.name, client.getCompanyName("default"));
        assertTrue(SdkStore.hasRobot());

        // the service registered the SDK's listeners on the IM client
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatService.isListenerExist();
            }
        });
    }
}
