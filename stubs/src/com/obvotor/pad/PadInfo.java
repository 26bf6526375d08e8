package com.obvotor.pad;

/**
 * Stand-in for the gamepad service's description of a connected pad.
 */
public class PadInfo {
    private final String mac;
    private String name;

    public PadInfo(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
