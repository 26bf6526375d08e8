package com.obvotor.pad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the gamepad service of the pad maker's app. It keeps the registered callbacks,
 * answers commands from its list of connected pads, and hands pushed events to the callbacks.
 * Whoever runs the app registers it for the action com.obvotor.pad.IPadCommand.
 */
public class PadService extends Service {
    public static final int COMMAND_OTA = 9;
    public static final int COMMAND_SET_NAME = 16;

    private final List<PadInfo> pads = new ArrayList<PadInfo>(Arrays.asList(
            new PadInfo("00:1A:7D:00:00:01", "Gamepad 1"), new PadInfo("00:1A:7D:00:00:02", "Gamepad 2")));
    private final List<IPadCallback> callbacks = new ArrayList<IPadCallback>();
    private final Set<Integer> keysDown = new HashSet<Integer>();

    private final IPadCommand.Stub binder = new IPadCommand.Stub() {
        @Override
        public void registerCallback(IPadCallback callback, String packageName) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void unRegisterCallback(IPadCallback callback, String packageName) {
            callbacks.remove(callback);
        }

        /**
         * OTA and renaming answer 1 when the pad with that address is connected, else 0.
         */
        @Override
        public int execCommand(int command, String mac, byte[] data) {
            PadInfo pad = findPad(mac);
            if (pad == null) {
                return 0;
            }
            switch (command) {
                case COMMAND_SET_NAME:
                    pad.setName(new String(data));
                    return 1;
                case COMMAND_OTA:
                    return data != null && data.length > 0 ? 1 : 0;
                default:
                    return 0;
            }
        }

        @Override
        public PadInfo[] getPadList() {
            return pads.toArray(new PadInfo[pads.size()]);
        }

        @Override
        public boolean isKeysDown(int type, int[] keys) {
            for (int key : keys) {
                if (!keysDown.contains(key)) {
                    return false;
                }
            }
            return true;
        }
    };

    private PadInfo findPad(String mac) {
        for (PadInfo pad : pads) {
            if (pad.getMac().equals(mac)) {
                return pad;
            }
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void pushKeyEvent(final PadKeyEvent event) {
        if (event.getAction() == 0) {
            keysDown.add(event.getKeyCode());
        } else if (event.getAction() == 1) {
            keysDown.remove(event.getKeyCode());
        }
        deliver(callback -> callback.onKeyEvent(event));
    }

    public void pushMotionEvent(final PadMotionEvent event) {
        deliver(callback -> callback.onMotionEvent(event));
    }

    public void pushStateEvent(final PadStateEvent event) {
        deliver(callback -> callback.onStateEvent(event));
    }

    private interface Delivery {
        void to(IPadCallback callback) throws RemoteException;
    }

    /**
     * A callback whose process is gone is dropped.
     */
    private void deliver(Delivery delivery) {
        for (IPadCallback callback : new ArrayList<IPadCallback>(callbacks)) {
            try {
                delivery.to(callback);
            } catch (RemoteException e) {
                callbacks.remove(callback);
            }
        }
    }
}
