package com.obvotor.pad;

import android.os.Binder;

/**
 * Stand-in for the callback's binder stub, a top-level class as the app names it. The stand-in
 * service runs in the app's process, so no proxy is needed.
 */
public abstract class IPadCallback$Stub extends Binder implements IPadCallback {
}
