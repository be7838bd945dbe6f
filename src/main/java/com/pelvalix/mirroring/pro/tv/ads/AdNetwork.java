/*
 * Lists the ad networks known to the app; each label equals its constant's name.
 */
package com.pelvalix.mirroring.pro.tv.ads;

public enum AdNetwork {

    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    STARTAPP("STARTAPP"),
    APPNEXT("APPNEXT"),
    DUMMY("DUMMY");

    private final String label;

    AdNetwork(String label) {
        this.label = label;
    }
}
