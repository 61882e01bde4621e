/*
 * Runs the activity calls of the group manager in one sequence against the test servers, as user
 * a1 in a new group shared with a2. Each call hands its result to a Reply, and get() reads it
 * before the next step, so the groupId and activityId from the early steps feed every later call.
 * The created activity is joined, listed, read, voted and deleted. Then an activity made by a2
 * must reach a1 as a group message and be taken away again by a revoke, heard through VotingTest's
 * shared listener helpers.
 */
package com.brirador.cj.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.CJClient;
import com.brirador.cj.OtherUser;
import com.brirador.cj.Reply;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.ThemeImageInfo;
import com.brirador.cj.bean.group.CJActivityCoterList;
import com.brirador.cj.bean.group.CJActivityList;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZGroupActivityMessageBody;
import com.brirador.cj.impl.GroupManagerImpl;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Group activities through getGroupManager(): create with a picture upload, join, list,
 * info, voters, delete, and the theme images; another member's activity and its deletion told to
 * the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @Test
    public void activityJobs() throws Exception {
        CJClient client = TestServers.login("a1");
        GroupManagerImpl groups = client.getGroupManager();
        Reply<LYTGroupInfo> group = new Reply<LYTGroupInfo>();
        groups.createGroup("Hikers", new ArrayList<String>(Arrays.asList("a2")), null).listener(group);
        String groupId = group.get().getGroupId();
        // Upload URLs share the IM URL's base with "antapi/" swapped for "files/". The picture and
        // theme image checks below test for this prefix.
        String files = TestServers.imUrl().replace("antapi/", "files/");

        // A short file written to the app cache directory is the activity picture. createActivity
        // is given only its path and uploads it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picnic.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 9, 8, 7});
        out.close();
        Reply<Long> created = new Reply<Long>();
        groups.createActivity(groupId, "Picnic", null, picture.getPath(), "Park", "2099-05-01 10:00", "2099-05-01 16:00",
                "2099-05-01 09:00", 52.5f, 13.4f, "bring food").listener(created);
        long activityId = created.get();

        Reply<Object> joined = new Reply<Object>();
        // Joining makes a1 a voter, which the voteFlag check and the first voter's id below depend
        // on.
        groups.addActivity(activityId).listener(joined);
        joined.get();

        Reply<CJActivityList> list = new Reply<CJActivityList>();
        groups.getActivityList(groupId, 0, 1, 10).listener(list);
        assertEquals(1, list.get().list.size());

        Reply<CJGroupActivityInfo> info = new Reply<CJGroupActivityInfo>();
        groups.getActivityInfo(groupId, activityId).listener(info);
        assertEquals("Picnic", info.get().theme);
        assertTrue(info.get().picture, info.get().picture.startsWith(files));
        assertTrue(info.get().voteFlag);

        Reply<CJActivityCoterList> voters = new Reply<CJActivityCoterList>();
        groups.getActivityVoter(groupId, activityId, 1, 10).listener(voters);
        assertEquals("a1", voters.get().list.get(0).getUserId());

        Reply<ThemeImageInfo> themes = new Reply<ThemeImageInfo>();
        groups.getThemeImages().listener(themes);
        assertTrue(themes.get().dinner, themes.get().dinner.startsWith(files));

        Reply<Object> deleted = new Reply<Object>();
        groups.deleteActivity(activityId).listener(deleted);
        deleted.get();
        Reply<CJActivityList> empty = new Reply<CJActivityList>();
        groups.getActivityList(groupId, 0, 1, 10).listener(empty);
        // After deleteActivity, the same list query as before finds no activities.
        assertTrue(empty.get().list.isEmpty());

        // another member's activity reaches a1 as a group message, and its deletion takes it away
        Map<String, LYTMessage> told = VotingTest.groupMessages(client);
        String otherId = OtherUser.call("a2", "activity/create", "{\"groupId\":\"" + groupId + "\",\"userId\":\"a2\",\"theme\":\"Swim\"}")
                .getAsJsonObject().get("activityId").getAsString();
        // Waits for the key "new <activityId>", because groupMessages files each received message
        // under its flag id.
        VotingTest.awaitKey(told, "new " + otherId);
        assertEquals("Swim", ((LYTZGroupActivityMessageBody) told.get("new " + otherId).getLytObject().getLytzMessageBody()).getTheme());
        OtherUser.call("a2", "activity/delete?activityId=" + otherId + "&userId=a2", null);
        VotingTest.awaitKey(told, "gone " + otherId);
    }
}
