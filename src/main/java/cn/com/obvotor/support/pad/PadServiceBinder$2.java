package cn.com.obvotor.support.pad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.obvotor.pad.IPadCommand$Stub;

class PadServiceBinder$2 implements ServiceConnection {
	final PadServiceBinder outer;

	PadServiceBinder$2(PadServiceBinder binder) {
		outer = binder;
	}

	public void onServiceConnected(ComponentName name,
			IBinder binder) {
		// Failures below are only logged, and mPadCmd stays set. The callback is registered before
		// command 99 is sent.
		outer.mPadCmd = IPadCommand$Stub.asInterface(binder);
		if (this.outer.mPadCmd != null)
			try {
				this.outer.mPadCmd.registerCallback(outer.mPadCallback,
						this.outer.mContext.getPackageName());
				this.outer.mPadCmd.execCommand(99, null,
						null);
			} catch (Exception e) {
				Log.e("PadServiceBinder",
						"registerCallback fail: " + e.toString());
			}
	}

	public void onServiceDisconnected(ComponentName name) {
		// Commands fall back to their defaults until the next connect registers the callback
		// again.
		outer.mPadCmd = null;
	}
}
