package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Reply of the MD5 check and of the upload: where the stored file can be downloaded.
 */
public class ValidateFileMD5 extends LYTBaseBean {
    private String dowmnloadUrl;

    public String getDowmnloadUrl() {
        return dowmnloadUrl;
    }
}
