package com.pelvalix.mirroring.pro.tv.entity;

public enum InterstitialState {
    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String insterstitialState;

    InterstitialState(String insterstitialState) {
        this.insterstitialState = insterstitialState;
    }

    /**
     * Returns the same text as name(), since each label equals its constant name.
     */
    public String getName(){
        return this.insterstitialState;
    }
}
