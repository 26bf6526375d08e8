package com.obvotor.pad;

import android.os.RemoteException;

/**
 * Stand-in for the gamepad service's callback interface.
 */
public interface IPadCallback {
    void onKeyEvent(PadKeyEvent event) throws RemoteException;

    void onMotionEvent(PadMotionEvent event) throws RemoteException;

    void onStateEvent(PadStateEvent event) throws RemoteException;
}
