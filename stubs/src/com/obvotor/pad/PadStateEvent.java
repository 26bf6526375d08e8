package com.obvotor.pad;

/**
 * Stand-in for the gamepad service's state event: 0 disconnected, 1 connected.
 */
public class PadStateEvent {
    private final int state;

    public PadStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
