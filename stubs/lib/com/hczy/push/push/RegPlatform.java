// Stand-in for the vendor push client's platform type (com.hczy.push), which can't be had here.
package com.hczy.push.push;

/**
 * The push platform a token was registered with.
 */
public enum RegPlatform {
    Xiaomi("xiaomi"),
    Meizu("meizu");

    private final String value;

    RegPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
