package cn.com.obvotor.support.pad;

import com.obvotor.pad.PadMotionEvent;

class PadServiceBinder$MotionEventRunnable implements Runnable {
	final PadMotionEvent motionEvent;

	final PadServiceBinder outer;

	public PadServiceBinder$MotionEventRunnable(
			PadServiceBinder binder,
			PadMotionEvent motionEvent) {
		outer = binder;

		this.motionEvent = motionEvent;
	}

	public void run() {
		// Key code 200 goes to the left stick and 201 to the right stick; any other code is
		// dropped, as is any event once the listener is gone.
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
