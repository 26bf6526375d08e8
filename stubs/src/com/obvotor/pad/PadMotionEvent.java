package com.obvotor.pad;

/**
 * Stand-in for the gamepad service's stick event: key code 200 is the left stick, 201 the right.
 */
public class PadMotionEvent {
    private final int controllerId;
    private final int keyCode;
    private final float x;
    private final float y;

    public PadMotionEvent(int controllerId, int keyCode, float x, float y) {
        this.controllerId = controllerId;
        this.keyCode = keyCode;
        this.x = x;
        this.y = y;
    }

    public int getControllerId() {
        return controllerId;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
