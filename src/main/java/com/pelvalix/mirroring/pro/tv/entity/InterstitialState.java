/*
 * Lifecycle stages stored on an Interstitial, which starts at INIT; getName returns the label,
 * equal to the constant's name.
 */
package com.pelvalix.mirroring.pro.tv.entity;

public enum InterstitialState {
    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String label;

    InterstitialState(String label) {
        this.label = label;
    }

    public String getName(){
        return this.label;
    }
}
