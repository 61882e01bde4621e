/*
 * Serializable data holder for a group vote, with a fixed group-voting-delete message type. It
 * offers getters only: nothing in the class assigns its fields, and the nested OptionsBean has
 * neither getters nor setters.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;
import java.util.List;

public class LYTDVotingMessageBody extends LYTZMessageBody implements Serializable {

    private String createdBy;
    private String createdDate;
    private String expiryTime;
    private String groupId;
    /**
     * These Integer wrappers may be null, and unboxing id, maxChoiceNumber or voters into an int
     * throws NullPointerException when they are unset.
     */
    private Integer id;
    private Integer maxChoiceNumber;
    private boolean secret;
    private String title;
    private boolean voted;
    private Integer voters;
    private List<OptionsBean> options;

    @Override
    public String getMessageType() {
        return LYTMessage.Type.GROUP_VOTING_DELETE.getName();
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

    public List<OptionsBean> getOptions() {
        return options;
    }

    /**
     * The class is static and Serializable so the options list can be serialized with its parent,
     * provided the List implementation itself is serializable.
     */
    public static class OptionsBean implements Serializable {

        private String createdDate;
        private Integer id;
        private String name;
        private Integer total;
        private Long votingId;

    }
}
