package com.obvotor.pad;

/**
 * Stand-in for the gamepad service's key event: action 0 down, 1 up, -1 pressure.
 */
public class PadKeyEvent {
    private final int controllerId;
    private final int action;
    private final int keyCode;
    private final float pressure;

    public PadKeyEvent(int controllerId, int action, int keyCode, float pressure) {
        this.controllerId = controllerId;
        this.action = action;
        this.keyCode = keyCode;
        this.pressure = pressure;
    }

    public int getControllerId() {
        return controllerId;
    }

    public int getAction() {
        return action;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public float getPressure() {
        return pressure;
    }
}
