package cn.com.obvotor.support.pad;

import com.obvotor.pad.PadKeyEvent;

class PadServiceBinder$KeyEventRunnable implements Runnable {
	final PadKeyEvent keyEvent;

	final PadServiceBinder outer;

	public PadServiceBinder$KeyEventRunnable(PadServiceBinder binder,
			PadKeyEvent keyEvent) {
		outer = binder;

		this.keyEvent = keyEvent;
	}

	/**
	 * Action 0 goes to onKeyDown, 1 to onKeyUp and -1 to onKeyPressure; other actions are dropped.
	 * A removed listener drops the event.
	 */
	public void run() {
		if (this.outer.mListener != null)
			if (this.keyEvent.getAction() == 0) {
				this.outer.mListener.onKeyDown(this.keyEvent.getKeyCode(),
						this.keyEvent);
			} else if (this.keyEvent.getAction() == 1) {
				this.outer.mListener.onKeyUp(this.keyEvent.getKeyCode(),
						this.keyEvent);
			} else if (this.keyEvent.getAction() == -1) {
				this.outer.mListener.onKeyPressure(this.keyEvent.getKeyCode(),
						this.keyEvent.getPressure(), this.keyEvent);
			}
	}
}
