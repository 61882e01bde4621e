/*
 * Holds settings for a leave-a-message form, kept as strings. Its boolean readers turn each flag
 * into a yes or no: only the string "0" means shown or required. Null, "1" and any other value all
 * give false. Display and required flags have setters but no raw getters, so callers see only the
 * decoded booleans.
 */
package com.dortevo.sdk.model;

/**
 * 留言信息
 *
 */

public class LeaveMsgInfo {

    /**
     * This has plain accessors, unlike the flags below.
     */
    private String errorMsg;
    private String is_display_name;
    private String is_display_phone;
    private String is_display_email;
    private String cue_content;
    private String is_required_name;
    private String is_required_phone;
    private String is_required_email;
    private String content_guide;



    public String getContent_guide() {
        return content_guide;
    }

    public void setContent_guide(String content_guide) {
        this.content_guide = content_guide;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     *  是否显示姓名（0显示，1不显示）
     */
    public boolean IsShowName(){
        // The constant is on the left of equals, so a null field gives false instead of throwing.
        if("0".equals(is_display_name)) return true;
        return false;

    }
    public void setIs_display_name(String is_display_name) {
        this.is_display_name = is_display_name;
    }

    /**
     *  电话 是否展示（1 不展示,0 展示）
     */
    public boolean IsShowPhone(){
        if("0".equals(is_display_phone)) return true;
        return false;

    }
    public void setIs_display_phone(String is_display_phone) {
        this.is_display_phone = is_display_phone;
    }

    /**
     * 邮箱 是否展示（1 不展示,0 展示）
     */
    public boolean IsShowEmail(){
        if("0".equals(is_display_email)) return true;
        return false;

    }
    public void setIs_display_email(String is_display_email) {
        this.is_display_email = is_display_email;
    }

    /**
     * 给用户的提示内容
     */
    public String getCue_content() {
        return cue_content;
    }

    public void setCue_content(String cue_content) {
        this.cue_content = cue_content;
    }

    /**
     * 姓名是否必填（1 不必填 ，0 必填）
     */
    public boolean isNameNotNull(){
        // Uses the same "0" test: a null or unset field means the name is not required.
        if("0".equals(is_required_name)) return true;
        return false;

    }
    public void setIs_required_name(String is_required_name) {
        this.is_required_name = is_required_name;
    }


    /**
     * 电话 是否必填（1不必填 ，0 必填）
     */
    public boolean isPhoneNotNull(){
        if("0".equals(is_required_phone)) return true;
            return false;

    }
    public void setIs_required_phone(String is_required_phone) {
        this.is_required_phone = is_required_phone;
    }

    /**
     * 邮箱 必填（1 不必填,0 必填）
     */
    public boolean isEmailNotNull(){
        if("0".equals(is_required_email)) return true;
        return false;

    }
    public void setIs_required_email(String is_required_email) {
        this.is_required_email = is_required_email;
    }
}
