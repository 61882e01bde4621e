/*
 * Carries one page of CJGroupActivityInfo records; the paging counters are boxed Long and may be
 * null.
 */
package com.brirador.cj.bean.group;

import java.util.List;

/**
 * 群活动请求响应
 */

public class CJActivityList {
    public Long pageNum;
    public Long pageSize;
    public Long totalCount;

    public List<CJGroupActivityInfo> list;
}
