/*
 * Carries a group vote in public fields with matching getters and setters, reported as the
 * GROUP_VOTING_CREATE message type; LYTVotingMessageBody wraps an instance and forwards to it. The
 * class is Serializable with a fixed serialVersionUID. Each option is a nested OptionsBean that is
 * also Serializable, so a whole vote, including option lists and CJVotesInfo entries, can go
 * through Java serialization provided CJVotesInfo is serializable too.
 */
package com.brirador.cj.bean.msg;

import com.brirador.cj.bean.group.CJVotesInfo;

import java.io.Serializable;
import java.util.List;

public class LYTZVotingMessageBody extends LYTZMessageBody implements Serializable {

    /**
     * Keeps the serialized form compatible across builds. Changing it makes instances serialized
     * earlier fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 7981560250804078637L;

    public String createdBy;
    public String createdDate;
    public String expiryTime;
    public String groupId;
    /**
     * Boxed Integer fields start as null, while the primitive page, size and vote_state fields
     * start at 0. Callers unboxing the Integer fields must check for null first.
     */
    public Integer id;
    public Integer maxChoiceNumber;
    public boolean secret;
    public String title;
    public boolean voted;
    public Integer voters;
    public List<OptionsBean> options;
    public int  page;
    public int  size;
    public String votingId;
    public String userId;
    public String creator_picture;
    public String creator_name;
    public int vote_state;
    /**
     * The field name starts with an uppercase letter; its accessors are getHeaderTime and
     * setHeaderTime, and it defaults to 0.
     */
    public long HeaderTime;
    public String conversionTime;

    @Override
    public String getMessageType() {
        return LYTMessage.Type.GROUP_VOTING_CREATE.getName();
    }
    public  String getConversionTime(){ return conversionTime; }
    public  void setConversionTime( String conversionTime){  this.conversionTime = conversionTime;}


    public void setCreator_picture(String creator_picture) {
        this.creator_picture = creator_picture;
    }
    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }
    public void setVote_state(int vote_state ) {
        this.vote_state = vote_state;
    }
    public int getPage() {
        return page;
    }
    public int getSize() {
        return size;
    }
    public String getVotingId() {
        return votingId;
    }
    public String getUserId() {
        return userId;
    }
    public String getCreator_picture() {
        return creator_picture;
    }
    public String getCreator_name() {
        return  creator_name;
    }
    public int getVote_state() {
        return vote_state;
    }
    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMaxChoiceNumber() {
        return maxChoiceNumber;
    }

    public boolean isSecret() {
        return secret;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVoted() {
        return voted;
    }

    public Integer getVoters() {
        return voters;
    }

    /**
     * Returns the stored list itself, so changes made through it appear in this body and in any
     * wrapper that reads it.
     */
    public List<OptionsBean> getOptions() {
        return options;
    }
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMaxChoiceNumber(Integer maxChoiceNumber) {
        this.maxChoiceNumber = maxChoiceNumber;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public void setVoters(Integer voters) {
        this.voters = voters;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
    public void setVotingId(String votingId) {
        this.votingId = votingId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getHeaderTime() {
        return HeaderTime;
    }

    public void setHeaderTime(long headerTime) {
        HeaderTime = headerTime;
    }


    /**
     * One choice in the vote, with public fields and no accessors. Its votingId is a Long, while
     * the enclosing body's votingId is a String, so the two must be converted before comparing.
     */
    public static class OptionsBean implements Serializable {

        public String createdDate;
        public Integer id;
        public String name;
        public Integer total;
        public Long votingId;
        public boolean voted;
        public List<CJVotesInfo> votes;

    }
}
