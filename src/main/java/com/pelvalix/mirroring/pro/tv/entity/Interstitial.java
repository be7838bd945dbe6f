package com.pelvalix.mirroring.pro.tv.entity;

public class Interstitial {
    private int id;
    private String placementId;
    private String networkType;
    /**
     * Every new entity starts in INIT, and only setState changes it.
     */
    private InterstitialState state = InterstitialState.INIT;

    public int getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public InterstitialState getState() {
        return state;
    }

    public void setState(InterstitialState state) {
        this.state = state;
    }

    /**
     * Equality uses id alone, so two entries with the same id but a different placement or network
     * are equal. Anything that is not an Interstitial, null included, is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof Interstitial)) {
            return false;
        }
        Interstitial other = (Interstitial) o;
        return this.id == other.getId();
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Produces a multi-line block that starts with a dashed rule and puts one field on each line.
     */
    public String toString() {
        String str = "";
        str += "-------------------\n";
        str += " id: " + this.id + "\n";
        str += " placementId: " + this.placementId + "\n";
        str += " networkType: " + this.networkType + "\n";
        str += " state: " + this.state.toString() + "\n";
        return str;
    }
}
