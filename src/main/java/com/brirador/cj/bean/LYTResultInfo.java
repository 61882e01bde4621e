package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Data of a reply that only reports success.
 */
public class LYTResultInfo extends LYTBaseBean {
}
