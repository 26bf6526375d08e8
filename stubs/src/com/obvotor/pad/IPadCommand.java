package com.obvotor.pad;

import android.os.RemoteException;

/**
 * Stand-in for the gamepad service's command interface.
 */
public interface IPadCommand {
    void registerCallback(IPadCallback callback, String packageName) throws RemoteException;

    void unRegisterCallback(IPadCallback callback, String packageName) throws RemoteException;

    int execCommand(int command, String mac, byte[] data) throws RemoteException;

    PadInfo[] getPadList() throws RemoteException;

    boolean isKeysDown(int type, int[] keys) throws RemoteException;
}
