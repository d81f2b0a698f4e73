/*
 * Holds an immutable placement record of a name, a network and an active flag.
 */
package com.utility.colorfulvolume.config;

/**
 * One ad placement: whether it shows and which ad network fills it.
 */
public class PlacementModel {

    public final String name;
    public final String network;
    public final boolean active;

    public PlacementModel(String name, String network, boolean active) {
        this.name = name;
        this.network = network;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The match is case-sensitive, and a null network gives false because equals is called on the
     * literal.
     */
    public boolean isEnableAdMob() {
        return "admob".equals(network);
    }
}
