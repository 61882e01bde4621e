/*
 * Holds one group activity's fields as public values, extending LYTBaseBean and marked
 * Serializable; start, end, remind and create times are kept as plain strings.
 */
package com.brirador.cj.bean.group;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.io.Serializable;

/**
 * 群活动实体类
 */
public class CJGroupActivityInfo extends LYTBaseBean implements Serializable {
    public long activityId;
    public String groupId;
    public String userId;
    public String theme;
    public String picture;
    public String startTime;
    public String endTime;
    public String address;
    /**
     * float keeps only about seven significant digits, so coordinates are stored with limited
     * precision.
     */
    public float longitude;
    public float latitude;
    public String remindTime;
    public String description;
    public String createTime;
    public int activityStatus;

    // 是否支持投票
    public boolean voteFlag;
    /**
     * Boxed paging fields sit beside the activity data and stay null unless set.
     */
    public Integer pageNum;
    public Integer pageSize;
    // 活动投票数
    public Integer voteCount;


    public String localPath;

    // 标记是否已经投过票
    public boolean disableVote = false;

    public boolean flag = false;
}
