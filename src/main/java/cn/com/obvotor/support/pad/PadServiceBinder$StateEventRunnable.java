package cn.com.obvotor.support.pad;

import com.obvotor.pad.PadStateEvent;

class PadServiceBinder$StateEventRunnable implements Runnable {
	final PadStateEvent stateEvent;

	final PadServiceBinder outer;

	public PadServiceBinder$StateEventRunnable(
			PadServiceBinder binder,
			PadStateEvent stateEvent) {
		outer = binder;

		this.stateEvent = stateEvent;
	}

	public void run() {
		// Passed through unfiltered, but dropped if the listener was removed before this ran.
		if (this.outer.mListener != null)
			this.outer.mListener.onStateEvent(this.stateEvent);
	}
}
