package com.obvotor.pad;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the command interface's binder stub, a top-level class as the app names it.
 */
public abstract class IPadCommand$Stub extends Binder implements IPadCommand {
    /**
     * The stand-in service lives in the app's process, so its binder is the interface itself.
     */
    public static IPadCommand asInterface(IBinder binder) {
        return binder instanceof IPadCommand ? (IPadCommand) binder : null;
    }
}
