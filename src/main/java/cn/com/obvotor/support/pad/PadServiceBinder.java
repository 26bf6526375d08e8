/*
 * Connects to a remote gamepad service through an IPadCommand binder and relays its callbacks to
 * one ControllerListener. setListener starts the bind. When onServiceConnected runs, mPadCmd is
 * set and the shared PadCallback is registered under the app's package name. Service events are
 * wrapped in runnables that read mListener when they run, and they are posted to the caller's
 * Handler or run at once. Command methods return null, false or 0 while mPadCmd is null, and
 * removeListener undoes setListener by unregistering and unbinding.
 */
package cn.com.obvotor.support.pad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.obvotor.pad.IPadCallback;
import com.obvotor.pad.IPadCommand;
import com.obvotor.pad.PadInfo;
import com.obvotor.pad.PadKeyEvent;
import com.obvotor.pad.PadMotionEvent;
import com.obvotor.pad.PadStateEvent;

import java.util.List;

/**
 * The PadService Binder
 * 
 * 
 */
public class PadServiceBinder {
	private static final String TAG = "PadServiceBinder";
	Context mContext;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; every command method
	 * checks it first.
	 */
	IPadCommand mPadCmd = null;
	Handler mHandler = null;
	ControllerListener mListener = null;
	/**
	 * Volatile, so the double-checked locking in getInstance never hands out a partly built
	 * object.
	 */
	static volatile PadServiceBinder mInstance = null;

	/**
	 * One callback object for the binder's lifetime, so removeListener unregisters the same
	 * instance that onServiceConnected registered.
	 */
	IPadCallback.Stub mPadCallback = new PadCallback(this);

	private ServiceConnection svcConn = new PadServiceConnection(this);

	private PadServiceBinder(Context context) {
		// Keeps the application context, so the singleton does not hold on to an activity.
		mContext = context.getApplicationContext();
	}

	private void bind() {
		// bind the remote service resolved from the IPadCommand action
		Intent it = getExplicitService(mContext, new Intent(
				IPadCommand.class.getName()));
		// No connection is started unless the IPadCommand action resolves to exactly one service.
		if (it != null) {
			try {
				// BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
				// PadServiceConnection.onServiceConnected.
				mContext.bindService(it, svcConn, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Turns the implicit action intent into an explicit one naming the matching service's package
	 * and class. It returns null when no service or more than one matches.
	 */
	private Intent getExplicitService(Context context, Intent implicitIntent) {
		// Retrieve all services that can match the given intent
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resInfo = pm.queryIntentServices(implicitIntent, 0);

		// Make sure only one match was found
		if (resInfo == null || resInfo.size() != 1) {
			return null;
		}

		// Get component info and create ComponentName
		ResolveInfo serviceInfo = resInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);

		// Create a new intent. Use the old one for extras and such reuse
		Intent explicitIntent = new Intent(implicitIntent);

		// Set the component to be explicit
		explicitIntent.setComponent(component);

		return explicitIntent;
	}

	/**
	 * get object instance for operate gamepad
	 * 
	 * @param context
	 * @return instance of PadServiceBinder
	 */
	public static PadServiceBinder getInstance(Context context) {
		// The unlocked read skips the lock once the instance exists; the second read inside the
		// lock keeps two threads from each building one. Only the first caller's context is used.
		if (mInstance == null) {
			synchronized (PadServiceBinder.class) {
				if (mInstance == null) {
					mInstance = new PadServiceBinder(
							context.getApplicationContext());
				}
			}
		}
		return mInstance;
	}

	/**
	 * get attached pad devices list
	 * 
	 * @return attached pads, or null if the service is not connected or the
	 *         call fails
	 */
	public PadInfo[] getPadList() {
		try {
			if (mPadCmd != null)
				return mPadCmd.getPadList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isKeysDown(int type, int[] keys) {
		try {
			if (mPadCmd != null)
				return mPadCmd.isKeysDown(type, keys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int ota(String mac, byte[] in) {
		// 0 comes back when the service is not connected or the call throws, alongside whatever
		// the service itself returns.
		int ret = 0;
		try {
			if (mPadCmd != null)
				ret = mPadCmd.execCommand(9, mac, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void removeListener() {

		// Returns early when no listener is set, so a second call does not unregister or unbind
		// again.
		if (mListener == null)
			return;
		// Cleared before unregistering, so runnables already posted find mListener null and drop
		// their events.
		mHandler = null;
		mListener = null;

		try {
			if (mPadCmd != null)
				mPadCmd.unRegisterCallback(mPadCallback,
						mContext.getPackageName());

			// The service is resolved again and unbound only if it still matches exactly once, as
			// in bind.
			Intent it = getExplicitService(mContext, new Intent(
					IPadCommand.class.getName()));
			if (it != null)
				mContext.unbindService(svcConn);

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(ControllerListener listener, Handler handler) {
		// Setting the current listener again does nothing; any other listener triggers another
		// bind call.
		if (mListener == listener)
			return;
		bind();
		mHandler = handler;
		mListener = listener;
	}

	public boolean setName(String mac, byte[] name) {
		// Names longer than 32 bytes are refused before any call, and success needs the service to
		// answer 1.
		if (name == null || name.length > 32) {
			return false;
		}
		try {
			if (mPadCmd != null)
				if (mPadCmd.execCommand(16, mac, name) == 1)
					return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Events from the service are posted to mHandler when set, or run directly on the calling thread.
	 * mHandler is read once per event, so removeListener affects later events at once.
	 */
	static class PadCallback extends IPadCallback.Stub {
		final PadServiceBinder outer;

		PadCallback(PadServiceBinder binder)
		{
			outer = binder;
		}

		public void onKeyEvent(PadKeyEvent event)
		{
			KeyEventRunnable runnable = new KeyEventRunnable(outer, event);

			// The field is read once, so the null check and the post use the same handler even if
			// removeListener clears it meanwhile.
			Handler handler = this.outer.mHandler;
			if (handler != null)
				handler.post(runnable);
			else
				runnable.run();
		}

		public void onMotionEvent(PadMotionEvent event)
		{
			MotionEventRunnable runnable = new MotionEventRunnable(outer, event);

			Handler handler = this.outer.mHandler;
			if (handler != null)
				handler.post(runnable);
			else
				runnable.run();
		}

		public void onStateEvent(PadStateEvent event)
		{
			StateEventRunnable runnable = new StateEventRunnable(outer, event);

			Handler handler = this.outer.mHandler;
			if (handler != null)
				handler.post(runnable);
			else
				runnable.run();
		}
	}

	static class PadServiceConnection implements ServiceConnection {
		final PadServiceBinder outer;

		PadServiceConnection(PadServiceBinder binder) {
			outer = binder;
		}

		public void onServiceConnected(ComponentName name,
				IBinder binder) {
			// asInterface wraps the binder. The callback is then registered under this app's
			// package name, and command 99 is sent with no target or data. A failure is only
			// logged and leaves mPadCmd set.
			outer.mPadCmd = IPadCommand.Stub.asInterface(binder);
			if (this.outer.mPadCmd != null)
				try {
					this.outer.mPadCmd.registerCallback(outer.mPadCallback,
							this.outer.mContext.getPackageName());
					this.outer.mPadCmd.execCommand(99, null,
							null);
				} catch (Exception e) {
					Log.e(TAG,
							"registerCallback fail: " + e.toString());
				}
		}

		public void onServiceDisconnected(ComponentName name) {
			// From here on, command methods return their defaults and removeListener skips
			// unregistering.
			outer.mPadCmd = null;
		}
	}

	static class KeyEventRunnable implements Runnable {
		final PadKeyEvent keyEvent;

		final PadServiceBinder outer;

		public KeyEventRunnable(PadServiceBinder binder,
				PadKeyEvent keyEvent) {
			outer = binder;

			this.keyEvent = keyEvent;
		}

		/**
		 * ACTION_DOWN goes to onKeyDown, ACTION_UP to onKeyUp and -1 to onKeyPressure; other actions are dropped.
		 * A removed listener drops the event.
		 */
		public void run() {
			if (this.outer.mListener != null)
				if (this.keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					this.outer.mListener.onKeyDown(this.keyEvent.getKeyCode(),
							this.keyEvent);
				} else if (this.keyEvent.getAction() == KeyEvent.ACTION_UP) {
					this.outer.mListener.onKeyUp(this.keyEvent.getKeyCode(),
							this.keyEvent);
				} else if (this.keyEvent.getAction() == -1) {
					this.outer.mListener.onKeyPressure(this.keyEvent.getKeyCode(),
							this.keyEvent.getPressure(), this.keyEvent);
				}
		}
	}

	static class MotionEventRunnable implements Runnable {
		final PadMotionEvent motionEvent;

		final PadServiceBinder outer;

		public MotionEventRunnable(
				PadServiceBinder binder,
				PadMotionEvent motionEvent) {
			outer = binder;

			this.motionEvent = motionEvent;
		}

		public void run() {
			if (this.outer.mListener != null)
				if (this.motionEvent.getKeyCode() == 200) {
					this.outer.mListener.onLeftStick(this.motionEvent.getX(),
							this.motionEvent.getY(), this.motionEvent);
				} else if (this.motionEvent.getKeyCode() == 201) {
					this.outer.mListener.onRightStick(this.motionEvent.getX(),
							this.motionEvent.getY(), this.motionEvent);
				}
		}
	}

	static class StateEventRunnable implements Runnable {
		final PadStateEvent stateEvent;

		final PadServiceBinder outer;

		public StateEventRunnable(
				PadServiceBinder binder,
				PadStateEvent stateEvent) {
			outer = binder;

			this.stateEvent = stateEvent;
		}

		public void run() {
			// Unlike key and motion events, every state event reaches the listener while one is
			// set.
			if (this.outer.mListener != null)
				this.outer.mListener.onStateEvent(this.stateEvent);
		}
	}
}
