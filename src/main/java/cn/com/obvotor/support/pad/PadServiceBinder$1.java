package cn.com.obvotor.support.pad;

import android.os.Handler;

import com.obvotor.pad.IPadCallback$Stub;
import com.obvotor.pad.PadKeyEvent;
import com.obvotor.pad.PadMotionEvent;
import com.obvotor.pad.PadStateEvent;

/**
 * Events from the service are posted to mHandler when set, or run directly on the calling thread.
 * mHandler is read once per event, so removeListener affects later events at once.
 */
class PadServiceBinder$1 extends IPadCallback$Stub {
	final PadServiceBinder outer;

	PadServiceBinder$1(PadServiceBinder binder)
	{
		outer = binder;
	}

	public void onKeyEvent(PadKeyEvent event)
	{
		PadServiceBinder$KeyEventRunnable runnable = new PadServiceBinder$KeyEventRunnable(outer, event);

		Handler handler = this.outer.mHandler;
		if (handler != null)
			handler.post(runnable);
		else
			runnable.run();
	}

	public void onMotionEvent(PadMotionEvent event)
	{
		PadServiceBinder$MotionEventRunnable runnable = new PadServiceBinder$MotionEventRunnable(outer, event);

		Handler handler = this.outer.mHandler;
		if (handler != null)
			handler.post(runnable);
		else
			runnable.run();
	}

	public void onStateEvent(PadStateEvent event)
	{
		PadServiceBinder$StateEventRunnable runnable = new PadServiceBinder$StateEventRunnable(outer, event);

		Handler handler = this.outer.mHandler;
		if (handler != null)
			handler.post(runnable);
		else
			runnable.run();
	}
}
