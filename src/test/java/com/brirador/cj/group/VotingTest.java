/*
 * Drives the vote calls of the group manager as v1 in a group with v2 and v3. It runs as one
 * ordered sequence, in which the vote id from creation feeds each later call. After the cycle of
 * create, read, list, vote, abstentions and delete, a vote made by v2 must reach v1 as a group
 * message and be revoked when v2 deletes it. groupMessages and awaitKey are package-visible, so
 * ActivityTest can watch its activity messages the same way.
 */
package com.brirador.cj.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.CJClient;
import com.brirador.cj.OtherUser;
import com.brirador.cj.Reply;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.group.CJVotesInfo;
import com.brirador.cj.bean.group.CJVotingList;
import com.brirador.cj.bean.group.CJVotingsAbstentions;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.impl.GroupManagerImpl;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Group votes through getGroupManager(): create, get, list, submit, abstentions, delete; another
 * member's vote and its deletion told to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    @Test
    public void voteJobs() throws Exception {
        CJClient client = TestServers.login("v1");
        GroupManagerImpl groups = client.getGroupManager();
        Reply<LYTGroupInfo> group = new Reply<LYTGroupInfo>();
        groups.createGroup("Poll", new ArrayList<String>(Arrays.asList("v2", "v3")), null).listener(group);
        String groupId = group.get().getGroupId();

        Reply<String> created = new Reply<String>();
        // Two options built with names only. The server assigns their ids, which are read back
        // from getVotings before voting.
        groups.createVotings(groupId, "Lunch?", Arrays.asList(option("Pizza"), option("Soup")), 1, "2099-01-01 12:00", false).listener(created);
        String votingId = created.get();

        Reply<LYTZVotingMessageBody> voting = new Reply<LYTZVotingMessageBody>();
        groups.getVotings(votingId).listener(voting);
        assertEquals("Lunch?", voting.get().getTitle());
        assertFalse(voting.get().isVoted());
        // A fresh vote is not yet voted by v1 and has a positive header time.
        assertTrue(voting.get().getHeaderTime() > 0);

        Reply<CJVotingList> list = new Reply<CJVotingList>();
        groups.getVotingList(groupId, 1, 10).listener(list);
        assertEquals(1, list.get().content.size());

        CJVotesInfo vote = new CJVotesInfo();
        // Votes for the second option, Soup, using the id the server gave it.
        vote.votingOptionId = voting.get().getOptions().get(1).id;
        Reply<Object> submitted = new Reply<Object>();
        groups.submitVotings(votingId, Arrays.asList(vote)).listener(submitted);
        submitted.get();
        Reply<LYTZVotingMessageBody> after = new Reply<LYTZVotingMessageBody>();
        groups.getVotings(votingId).listener(after);
        assertTrue(after.get().isVoted());
        // That option's total becomes 1 after v1's single vote.
        assertEquals(Integer.valueOf(1), after.get().getOptions().get(1).total);
        Reply<CJVotingsAbstentions> abstentions = new Reply<CJVotingsAbstentions>();
        groups.getVotingAbstention(votingId).listener(abstentions);
        // Of the three members only v1 voted, so the other two, v2 and then v3, are the
        // abstentions.
        assertEquals(2, abstentions.get().total);
        assertEquals("v2", abstentions.get().list.get(0).getUserId());
        assertEquals("v3", abstentions.get().list.get(1).getUserId());

        Reply<Object> deleted = new Reply<Object>();
        groups.deleteVotings(votingId).listener(deleted);
        deleted.get();
        Reply<CJVotingList> empty = new Reply<CJVotingList>();
        groups.getVotingList(groupId, 1, 10).listener(empty);
        assertTrue(empty.get().content.isEmpty());

        // another member's vote reaches v1 as a group message, and its deletion takes it away
        Map<String, LYTMessage> told = groupMessages(client);
        String otherId = OtherUser.call("v2", "voting/create?groupId=" + groupId, "{\"title\":\"Dinner?\",\"maxChoiceNumber\":1,\"options\":[{\"name\":\"Yes\"}]}")
                .getAsJsonObject().get("id").getAsString();
        awaitKey(told, "new " + otherId);
        assertEquals("Dinner?", ((LYTZVotingMessageBody) told.get("new " + otherId).getLytObject().getLytzMessageBody()).getTitle());
        OtherUser.call("v2", "voting/delete?votingId=" + otherId, null);
        awaitKey(told, "gone " + otherId);
    }

    /** The group messages the client hears: "new <flagId>" received, "gone <flagId>" revoked. */
    static Map<String, LYTMessage> groupMessages(CJClient client) {
        // A concurrent map, because the listener callbacks write it while awaitKey polls it.
        final Map<String, LYTMessage> told = new ConcurrentHashMap<String, LYTMessage>();
        client.getChatManager().addMessageListener(new LYTMessageListener() {
            @Override
            public void onMessageReceived(LYTMessage message) {
                // Keyed by the message's flag id. The callers expect this to equal the vote or
                // activity id they wait on.
                told.put("new " + message.getLytObject().getFlagId(), message);
            }

            @Override
            public void onRevokeMessage(LYTMessage message, int tag, int fieg) {
                // A revoke files the message under "gone", so a deletion is awaited separately
                // from the arrival.
                told.put("gone " + message.getLytObject().getFlagId(), message);
            }
        });
        return told;
    }

    static void awaitKey(final Map<String, ?> map, final String key) throws Exception {
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the key's presence counts; the caller inspects the value itself.
                return map.containsKey(key);
            }
        });
    }

    private static LYTZVotingMessageBody.OptionsBean option(String name) {
        // Only the name is set; the id is left for the server to assign.
        LYTZVotingMessageBody.OptionsBean option = new LYTZVotingMessageBody.OptionsBean();
        option.name = name;
        return option;
    }
}
