package com.dortevo.sdk.EventBusBean;

/**
 * A tool needs a permission; the text names which (camera or record).
 */
public class PermissionBean extends BaseEventBusBean {
    private String permission;

    public PermissionBean(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
