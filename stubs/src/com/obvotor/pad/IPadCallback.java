package com.obvotor.pad;

import android.os.Binder;
import android.os.RemoteException;

/**
 * Stand-in for the gamepad service's callback interface.
 */
public interface IPadCallback {
    void onKeyEvent(PadKeyEvent event) throws RemoteException;

    void onMotionEvent(PadMotionEvent event) throws RemoteException;

    void onStateEvent(PadStateEvent event) throws RemoteException;

    /**
     * Stand-in for the callback's binder stub. The stand-in service runs in the app's process, so
     * no proxy is needed.
     */
    abstract class Stub extends Binder implements IPadCallback {
    }
}
