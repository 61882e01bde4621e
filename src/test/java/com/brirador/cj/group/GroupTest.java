/*
 * Drives group management for user g1 through the group manager, checking the server replies, the
 * local store and the listener events that other users' changes cause. A CJGroupListener records
 * each event in the events map under a key naming the kind and the group, so a later event of the
 * same kind for the same group replaces the earlier value; awaitEvent polls for a key and then
 * checks its text. awaitLocalMembers polls the local member table until its sorted ids match, and
 * awaitSubscriptions waits until earlier topic changes are known to have reached the broker. The
 * test is one ordered sequence, because ids and group state carry from step to step.
 */
package com.brirador.cj.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.CJClient;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.OtherUser;
import com.brirador.cj.Reply;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZCMDMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.listener.CJGroupListener;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Groups through getGroupManager(): create with an icon, list, members, update, add and delete
 * members, managers, settings, owner, exit, dissolve, the local queries, and the group events
 * (creation with its members, members added, dissolved).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * Written by the group listener's callbacks and read by the polling waits, hence a concurrent
     * map. Keys are "group <id>", "dissolved <id>" and "add <id>".
     */
    private final Map<String, String> events = new ConcurrentHashMap<String, String>();
    private GroupManagerImpl groups;

    @Test
    public void groupJobsAndLocalQueries() throws Exception {
        CJClient client = TestServers.login("g1");
        groups = client.getGroupManager();
        // Registered first, so the creation event for Club, which g0 makes next, is caught.
        groups.addGroupListener(new CJGroupListener() {
            @Override
            public void onAddGroup(String groupId, String name, String userId, int code, String avatar) {
                events.put("group " + groupId, name + " by " + userId + " " + avatar);
            }

            @Override
            public void onDeleteGroup(String groupId) {
                events.put("dissolved " + groupId, groupId);
            }

            @Override
            public void onAddMember(String groupId, List<String> member, List<String> customize) {
                // Stored as the two lists' strings joined, e.g. [g4] and [Dora] give "[g4][Dora]".
                events.put("add " + groupId, member + "" + customize);
            }
        });

        // another user's group with g1 in it: the creation event
        String clubId = OtherUser.call("g0", "group/create", "{\"groupName\":\"Club\",\"groupPicture\":\"http://pic/club.png\",\"userIds\":[\"g1\"]}")
                .getAsJsonObject().get("groupId").getAsString();
        awaitEvent("group " + clubId, "Club by g0 http://pic/club.png");
        // The creation event alone is enough for g1 to hold Club locally, with the creator and the
        // listed member.
        assertNotNull(groups.getGroupInfoByGroupId(clubId));
        awaitLocalMembers(clubId, "[g0, g1]");

        // create with an icon: uploaded first, its URL is the group's picture
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        FileOutputStream out = new FileOutputStream(icon);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        Reply<LYTGroupInfo> created = new Reply<LYTGroupInfo>();
        groups.createGroup("Team", new ArrayList<String>(Arrays.asList("g2", "g3")), icon.getPath()).listener(created);
        String teamId = created.get().getGroupId();
        assertNotNull(groups.getGroupInfoByGroupId(teamId));
        String picture = null;
        for (JsonElement group : OtherUser.call("g2", "group/list", null).getAsJsonArray()) {
            if (teamId.equals(group.getAsJsonObject().get("groupId").getAsString())) {
                picture = group.getAsJsonObject().get("groupPicture").getAsString();
            }
        }
        // The group picture that g2 sees must start with the upload base, which is the IM URL with
        // "antapi/" replaced by "files/", so the icon went through the upload.
        assertTrue(picture, picture.startsWith(TestServers.imUrl().replace("antapi/", "files/")));

        Reply<List<LYTGroupInfo>> list = new Reply<List<LYTGroupInfo>>();
        groups.groupList().listener(list);
        // Two groups at this point: Club from g0 and Team just made.
        assertEquals(2, list.get().size());

        Reply<List<LYTGroupMember>> members = new Reply<List<LYTGroupMember>>();
        groups.groupMembers(teamId).listener(members);
        assertEquals(3, members.get().size());
        for (LYTGroupMember member : members.get()) {
            // The creator g1 comes back with role level 1, the added members with 0.
            assertEquals(member.getUserId(), "g1".equals(member.getUserId()) ? 1 : 0, member.getRoleLevel());
        }
        awaitLocalMembers(teamId, "[g1, g2, g3]");

        Reply<Object> updated = new Reply<Object>();
        groups.updateGroup(teamId, "Team 2", null).listener(updated);
        updated.get();
        // a refused update reaches the caller as an error
        TestServers.server().failNext("group/update", 500);
        final AtomicReference<Throwable> refused = new AtomicReference<Throwable>();
        groups.updateGroup(teamId, "Team 3", null).listener(new LYTResponseListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable throwable) {
                refused.set(throwable);
            }
        });
        // The error comes through the listener rather than a Reply, so the test polls until the
        // throwable is set.
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != refused.get();
            }
        });

        Reply<Object> added = new Reply<Object>();
        groups.addMemebers(teamId, Arrays.asList("g4"), Arrays.asList("Dora")).listener(added);
        added.get();
        awaitLocalMembers(teamId, "[g1, g2, g3, g4]");
        // The add also comes back as an event for the group, carrying the ids and the names passed
        // to addMemebers.
        awaitEvent("add " + teamId, "[g4][Dora]");

        Reply<Object> deleted = new Reply<Object>();
        groups.deleteMembers(teamId, Arrays.asList("g3"), Arrays.asList("g3")).listener(deleted);
        deleted.get();
        awaitLocalMembers(teamId, "[g1, g2, g4]");

        Reply<Object> manager = new Reply<Object>();
        groups.grantGroupManager(teamId, "g2", 2).listener(manager);
        manager.get();
        Reply<Object> setting = new Reply<Object>();
        groups.modifyGroupSet(teamId, "1").listener(setting);
        setting.get();

        // the owner leaves: the group is gone locally and its topic no longer reaches g1
        Reply<Object> exited = new Reply<Object>();
        groups.groupExit(teamId).listener(exited);
        exited.get();
        // Right after the exit reply, getGroupInfoByGroupId no longer finds Team.
        assertNull(groups.getGroupInfoByGroupId(teamId));
        // The probe round trip shows the unsubscribe from Team's topic went out, and the extra
        // second gives the broker time to apply it.
        awaitSubscriptions(client, "probe");
        final long settled = System.currentTimeMillis() + 1000;
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the unsubscription reaches the broker
                return System.currentTimeMillis() > settled;
            }
        });
        // g2 adds g5 to Team, which g1 must no longer hear. Then g0 adds g6 to Club, which g1
        // still hears.
        OtherUser.call("g2", "group/update", "{\"groupId\":\"" + teamId + "\",\"userIds\":[\"g5\"]}");
        OtherUser.call("g0", "group/update", "{\"groupId\":\"" + clubId + "\",\"userIds\":[\"g6\"]}");
        awaitEvent("add " + clubId, "[g6][g6]");
        // Once Club's event is in, Team's add entry still holds the g4 value, so the g5 add never
        // reached g1's listener.
        assertEquals("[g4][Dora]", events.get("add " + teamId));

        Reply<LYTGroupInfo> other = new Reply<LYTGroupInfo>();
        groups.createGroup("Other", new ArrayList<String>(Arrays.asList("g2")), null).listener(other);
        Reply<Object> owner = new Reply<Object>();
        // Hands Other to g2. Other is still among the local groups counted below after this
        // change.
        groups.groupOwner(other.get().getGroupId(), "g2").listener(owner);
        owner.get();

        Reply<LYTGroupInfo> temporary = new Reply<LYTGroupInfo>();
        groups.createGroup("Tmp", Arrays.asList("g2"), null).listener(temporary);
        String tmpId = temporary.get().getGroupId();
        Reply<Object> dissolved = new Reply<Object>();
        groups.dissolveGroup(tmpId).listener(dissolved);
        dissolved.get();
        // Dissolving removes Tmp from the local store, as exiting did for Team.
        assertNull(groups.getGroupInfoByGroupId(tmpId));

        Reply<List<LYTGroupInfo>> local = new Reply<List<LYTGroupInfo>>();
        groups.localConversation().listener(local);
        // Two local groups remain, Club and Other, since Team was left and Tmp dissolved.
        assertEquals(2, local.get().size());

        // the owner of Band leaves: the member it passes to stays, the owner goes
        String bandId = OtherUser.call("g0", "group/create", "{\"groupName\":\"Band\",\"userIds\":[\"g1\",\"g7\"]}")
                .getAsJsonObject().get("groupId").getAsString();
        awaitLocalMembers(bandId, "[g0, g1, g7]");
        // Makes sure g1's subscription to Band's topic is in place before g0 leaves, so the member
        // change is heard.
        awaitSubscriptions(client, "band");
        OtherUser.call("g0", "group/exit?groupId=" + bandId, null);
        // g0's exit drops only g0 from the local members; g1 and g7 stay.
        awaitLocalMembers(bandId, "[g1, g7]");

        // the owner of Club dissolves it: g1 is told and drops it
        OtherUser.call("g0", "group/dissolve?groupId=" + clubId, null);
        // The dissolve by another user arrives as an event and removes Club from the local store
        // as well.
        awaitEvent("dissolved " + clubId, clubId);
        assertNull(groups.getGroupInfoByGroupId(clubId));
    }

    /** The earlier (un)subscriptions went out before this subscribe and CMD on the same connection. */
    private void awaitSubscriptions(CJClient client, final String topic) throws Exception {
        final List<String> probes = Collections.synchronizedList(new ArrayList<String>());
        // Each call adds a listener with its own list, so only actions heard after this
        // registration count for this wait.
        client.getChatManager().addMessageListener(new LYTMessageListener() {
            @Override
            public void onCmdMessageReceived(String action, LYTMessage lytMessage) {
                probes.add(action);
            }
        });
        client.getUserManager().subscribeCustomTopic(topic);
        LYTZMessage probe = new LYTZMessage();
        probe.setTo("g1");
        // The CMD body carries the topic as its action, which is what the listener collects and
        // the wait below looks for.
        probe.setLytzMessageBody(new LYTZCMDMessageBody(topic, topic));
        client.getChatManager().sendCMDMessage(new LYTMessage(probe));
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return probes.contains(topic);
            }
        });
    }

    private void awaitEvent(final String key, String expected) throws Exception {
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the key first and checks the text afterwards, so a wrong value fails
                // the assert instead of timing out.
                return events.containsKey(key);
            }
        });
        assertEquals(expected, events.get(key));
    }

    private void awaitLocalMembers(final String groupId, final String expected) throws Exception {
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A new Reply on each poll, because each poll issues a fresh local query.
                Reply<List<LYTGroupMember>> local = new Reply<List<LYTGroupMember>>();
                groups.localGroupMembers(groupId).listener(local);
                List<String> ids = new ArrayList<String>();
                for (LYTGroupMember member : local.get()) {
                    ids.add(member.getUserId());
                }
                // Sorted so the local order doesn't matter. List.toString gives the "[g1, g2, g3]"
                // form that the callers pass.
                Collections.sort(ids);
                return expected.equals(ids.toString());
            }
        });
    }
}
