package com.obvotor.pad;

import android.os.Binder;
import android.os.IBinder;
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

    /**
     * Stand-in for the command interface's binder stub.
     */
    abstract class Stub extends Binder implements IPadCommand {
        /**
         * The stand-in service lives in the app's process, so its binder is the interface itself.
         */
        public static IPadCommand asInterface(IBinder binder) {
            return binder instanceof IPadCommand ? (IPadCommand) binder : null;
        }
    }
}
