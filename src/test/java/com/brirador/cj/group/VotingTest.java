package com.brirador.cj.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.CJClient;
import com.brirador.cj.Reply;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.group.CJVotesInfo;
import com.brirador.cj.bean.group.CJVotingList;
import com.brirador.cj.bean.group.CJVotingsAbstentions;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.impl.GroupManagerImpl;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * I9: group votes through getGroupManager(): create, get, list, abstentions, submit, delete.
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
        groups.createVotings(groupId, "Lunch?", Arrays.asList(option("Pizza"), option("Soup")), 1, "2099-01-01 12:00", false).listener(created);
        String votingId = created.get();

        Reply<LYTZVotingMessageBody> voting = new Reply<LYTZVotingMessageBody>();
        groups.getVotings(votingId).listener(voting);
        assertEquals("Lunch?", voting.get().getTitle());
        assertFalse(voting.get().isVoted());
        assertTrue(voting.get().getHeaderTime() > 0);

        Reply<CJVotingList> list = new Reply<CJVotingList>();
        groups.getVotingList(groupId, 1, 10).listener(list);
        assertEquals(1, list.get().content.size());

        Reply<CJVotingsAbstentions> abstentions = new Reply<CJVotingsAbstentions>();
        groups.getVotingAbstention(votingId).listener(abstentions);
        assertNotNull(abstentions.get());

        CJVotesInfo vote = new CJVotesInfo();
        vote.votingOptionId = voting.get().getOptions().get(1).id;
        Reply<Object> submitted = new Reply<Object>();
        groups.submitVotings(votingId, Arrays.asList(vote)).listener(submitted);
        submitted.get();
        Reply<LYTZVotingMessageBody> after = new Reply<LYTZVotingMessageBody>();
        groups.getVotings(votingId).listener(after);
        assertTrue(after.get().isVoted());
        assertEquals(Integer.valueOf(1), after.get().getOptions().get(1).total);

        Reply<Object> deleted = new Reply<Object>();
        groups.deleteVotings(votingId).listener(deleted);
        deleted.get();
        Reply<CJVotingList> empty = new Reply<CJVotingList>();
        groups.getVotingList(groupId, 1, 10).listener(empty);
        assertTrue(empty.get().content.isEmpty());
    }

    private static LYTZVotingMessageBody.OptionsBean option(String name) {
        LYTZVotingMessageBody.OptionsBean option = new LYTZVotingMessageBody.OptionsBean();
        option.name = name;
        return option;
    }
}
