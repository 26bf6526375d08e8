package cn.com.obvotor.support.pad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.RemoteException;

import com.obvotor.pad.IPadCallback$Stub;
import com.obvotor.pad.IPadCommand;
import com.obvotor.pad.PadInfo;

import java.util.List;

/**
 * The PadService Binder
 * 
 * 
 */
public class PadServiceBinder {
	/**
	 * Process-wide singleton around the gamepad service. mPadCmd is null until connected and after
	 * a disconnect, and each command then returns its default.
	 */
	private static final String TAG = "PadServiceBinder";
	Context mContext;
	IPadCommand mPadCmd = null;
	Handler mHandler = null;
	ControllerListener mListener = null;
	/**
	 * Volatile for the double-checked locking in getInstance.
	 */
	static volatile PadServiceBinder mInstance = null;

	/**
	 * Registered with the service in onServiceConnected.
	 */
	IPadCallback$Stub mPadCallback = new PadServiceBinder$1(this);

	private ServiceConnection svcConn = new PadServiceBinder$2(this);

	private PadServiceBinder(Context context) {
		mContext = context.getApplicationContext();
	}

	private void bind() {
		// bind the remote service resolved from the IPadCommand action
		Intent it = getExplicitService(mContext, new Intent(
				IPadCommand.class.getName()));
		if (it != null) {
			try {
				mContext.bindService(it, svcConn, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * bindService needs an explicit intent on newer Android versions. Exactly one matching service
	 * is required; none or several give null, and then nothing is bound.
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

	/**
	 * Returns 0 when not connected or when the call throws.
	 */
	public int ota(String mac, byte[] in) {
		int ret = 0;
		try {
			if (mPadCmd != null)
				ret = mPadCmd.execCommand(9, mac, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Handler and listener are cleared first, so runnables already posted find no listener and
	 * drop their event. Unbinding happens only while the service still resolves.
	 */
	public void removeListener() {

		if (mListener == null)
			return;
		mHandler = null;
		mListener = null;

		try {
			if (mPadCmd != null)
				mPadCmd.unRegisterCallback(mPadCallback,
						mContext.getPackageName());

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

	/**
	 * The same listener again is a no-op; each different listener triggers another bind().
	 */
	public void setListener(ControllerListener listener, Handler handler) {
		if (mListener == listener)
			return;
		bind();
		mHandler = handler;
		mListener = listener;
	}

	public boolean setName(String mac, byte[] name) {
		// Names longer than 32 bytes, or null, are rejected. Success requires the command to
		// return 1.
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

}
