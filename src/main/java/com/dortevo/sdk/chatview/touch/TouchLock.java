/*
 * Holds one boolean flag, false at start, that callers set and read; CustomTextView treats a set
 * flag as not visible to the user.
 */
package com.dortevo.sdk.chatview.touch;

public class TouchLock {
    private boolean locked = false;

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
