package cn.com.obvotor.support.pad;

import android.annotation.TargetApi;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;

import cn.com.obvotor.support.util.Logger;

import com.obvotor.pad.PadKeyEvent;
import com.obvotor.pad.PadMotionEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 处理event的类，添加event时若线程未运行则启动线程，并在loop中处理事件
 * 
 * 
 */

public class ControllerLooper extends Thread {
	/**
	 * A stick axis counts only at |value| >= 0.99; weaker nonzero deflections never enter the
	 * queue.
	 */
	private static final float MOTION_VALID_VALUE = 0.99f;
	private static final long LONG_PRESS_FLAG = 500;// 认为是长按的阀值
	private static final long KEY_DOWN_INTERVAL = 150; // 长按时重复上报的最小间隔
	private static final int KEYCODE_UNKNOWN = -1;
	private static final String TAG = "ControllerLooper";
	private Context mContext;
	private Instrumentation inst = new Instrumentation();
	private long mKeyDownTime = 0;
	private boolean mLongPressing = false;
	private Set<Integer> mDelKeyCode = new HashSet<Integer>();// 记录按键抬起后需要从列表中删除的keycode
	private List<PadKeyEvent> mDelEventList = new ArrayList<PadKeyEvent>();// 记录需要从列表中删除的Event对象
	private long mStickDownTime = 0;
	private boolean mStickLongPressing = false;
	private boolean mStickLongPressRelease = false;
	/**
	 * The direction last sent as DOWN, so the stick release can send the matching UP. Stays -1
	 * until a direction is sent.
	 */
	private int mLastStickKeyCode = KEYCODE_UNKNOWN;
	private ArrayList<PadKeyEvent> mPadKeyEventList = new ArrayList<PadKeyEvent>();
	private ArrayList<PadMotionEvent> mPadMotionEventList = new ArrayList<PadMotionEvent>();
	/**
	 * Volatile, so the looping thread sees stopLooping and, on each pass, the events added by other
	 * threads.
	 */
	private volatile boolean isLooping;

	public ControllerLooper(Context context) {
		mContext = context;
		setName(TAG);
	}

	// 将手柄按键映射为普通界面可处理的按键
	private int convertKeyCode(int code) {
		// A and X become DPAD_CENTER, B and Y become BACK; other codes pass through unchanged.
		switch (code) {
		case KeyEvent.KEYCODE_BUTTON_A:
			code = KeyEvent.KEYCODE_DPAD_CENTER;
			break;
		case KeyEvent.KEYCODE_BUTTON_B:
			code = KeyEvent.KEYCODE_BACK;
			break;
		case KeyEvent.KEYCODE_BUTTON_X:
			code = KeyEvent.KEYCODE_DPAD_CENTER;
			break;
		case KeyEvent.KEYCODE_BUTTON_Y:
			code = KeyEvent.KEYCODE_BACK;
			break;
		}
		return code;
	}

	/**
	 * Removes every event of this pass whose key code was released during it; events added since
	 * stay queued. Timing state is reset only when something was removed.
	 */
	private void delKeyEvent(List<PadKeyEvent> events) {
		if (mDelKeyCode.isEmpty())
			return;

		for (PadKeyEvent event : events) {
			if (mDelKeyCode.contains(event.getKeyCode())) {
				mDelEventList.add(event);
			}
		}

		if (!mDelEventList.isEmpty()) {
			mPadKeyEventList.removeAll(mDelEventList);
			mDelKeyCode.clear();
			mDelEventList.clear();
			mKeyDownTime = 0;
			mLongPressing = false;
		}
	}

	/**
	 * A direction key's DOWN event stays queued until an UP with the same code arrives, so every
	 * loop pass looks at it again; that is what produces repeats. Other keys are sent down once.
	 * For a held direction key: sent at t=0, suppressed until t=500, sent there as a long press,
	 * then again after each gap of more than 150 ms. mKeyDownTime is shared by all keys.
	 */
	private void doKeyEvent(PadKeyEvent padkeyevent) {
		boolean send = true;
		long now = SystemClock.uptimeMillis();
		int action = padkeyevent.getAction();
		int keyCode = padkeyevent.getKeyCode();

		if (action != KeyEvent.ACTION_UP && isDirectionKey(keyCode)) // 方向键特殊处理
			send = false;

		// 方向键：首次立即上报，长按后按间隔重复上报
		if (!send) {
			if (mKeyDownTime == 0) {
				send = true;
			} else if (now - mKeyDownTime >= LONG_PRESS_FLAG) {
				mLongPressing = true;
				send = true;
			} else if (mLongPressing) {
				if (now - mKeyDownTime > KEY_DOWN_INTERVAL) {
					send = true;
				}
			}
		}

		if (send) {
			sendKeyEvent(action, keyCode, padkeyevent.getControllerId());
			mKeyDownTime = now;

			// Marks the key so that both its DOWN and its UP leave the queue after this pass. A
			// key other than a direction is sent down once, so its DOWN leaves the queue too.
			if (padkeyevent.getAction() == KeyEvent.ACTION_UP || !isDirectionKey(keyCode))
				mDelKeyCode.add(keyCode);
		}
	}

	/**
	 * Same timing as doKeyEvent: a release (0,0) is always sent, the first deflection at once, and
	 * after 500 ms repeats follow every 150 ms or more.
	 */
	private void doStickEvent(PadMotionEvent padmotionevent) {
		boolean send = true;
		long uptimeMillis = SystemClock.uptimeMillis();
		boolean released = isStickRelease(padmotionevent);
		if (released) {
			send = released;
		} else if (mStickDownTime != 0) {
			if (uptimeMillis - mStickDownTime >= LONG_PRESS_FLAG) {
				mStickLongPressing = true;
			} else if (!mStickLongPressing
					|| uptimeMillis - mStickDownTime <= KEY_DOWN_INTERVAL) {
				send = released;
			}
		}

		if (send) {
			// Y is negated first, so a raw y of 1.0 arrives as -1.0 and maps to DPAD_UP.
			sendMotionEvent(padmotionevent.getX(), -1 * padmotionevent.getY(),
					padmotionevent.getControllerId());
			mStickDownTime = uptimeMillis;
		}
	}

	private void handlePadKeyEvent() {
		if (mPadKeyEventList.isEmpty())
			return;

		// A copy is walked, so the callback thread can add events meanwhile.
		List<PadKeyEvent> events;
		synchronized (ControllerLooper.this) {
			events = new ArrayList<PadKeyEvent>(mPadKeyEventList);
		}
		for (PadKeyEvent event : events) {
			doKeyEvent(event);
		}

		synchronized (ControllerLooper.this) {
			delKeyEvent(events);
		}
	}

	private void handlePadMotionEvent() {
		if (mPadMotionEventList.isEmpty())
			return;

		List<PadMotionEvent> motionEvents;
		synchronized (ControllerLooper.this) {
			motionEvents = new ArrayList<PadMotionEvent>(mPadMotionEventList);
		}
		for (PadMotionEvent motionEvent : motionEvents) {
			doStickEvent(motionEvent);
		}

		// This pass's events leave the motion queue only after a release was sent; until then,
		// queued deflections are replayed every pass to drive the repeats.
		synchronized (ControllerLooper.this) {
			if (mStickLongPressRelease) {
				mPadMotionEventList.removeAll(motionEvents);
				mStickDownTime = 0;
				mStickLongPressing = false;
			}
		}

	}

	private boolean isDirectionKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
	}

	private boolean isStickRelease(PadMotionEvent motionEvent) {
		// Only the exact centre counts as a release.
		return motionEvent.getX() == 0.0f && motionEvent.getY() == 0.0f;
	}

	private boolean isValidMotionEvent(PadMotionEvent motionEvent) {
		float x = motionEvent.getX();
		float y = motionEvent.getY();

		// Accepts full deflection on either axis or the exact centre; anything in between is
		// dropped.
		return (y >= MOTION_VALID_VALUE)
				|| (y < 0 && -1 * y >= MOTION_VALID_VALUE)
				|| (x >= MOTION_VALID_VALUE)
				|| (x < 0 && -1 * x >= MOTION_VALID_VALUE)
				|| (x == 0.0f && y == 0.0f);
	}

	/**
	 * Y is checked before X, so a diagonal at full deflection on both axes reports vertical.
	 */
	private void sendKeyEvent(float x, float y) {
		int code = KEYCODE_UNKNOWN;
		if (y >= MOTION_VALID_VALUE)
			code = KeyEvent.KEYCODE_DPAD_DOWN;
		else if (y < 0 && -1 * y >= MOTION_VALID_VALUE)
			code = KeyEvent.KEYCODE_DPAD_UP;
		else if (x >= MOTION_VALID_VALUE)
			code = KeyEvent.KEYCODE_DPAD_RIGHT;
		else if (x < 0 && -1 * x >= MOTION_VALID_VALUE)
			code = KeyEvent.KEYCODE_DPAD_LEFT;

		if (code != KEYCODE_UNKNOWN) {
			mLastStickKeyCode = code;
			inst.sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			mStickLongPressRelease = false;
		} else if (x == 0.0f && y == 0.0f) {
			// If no direction has been sent yet, the UP carries KEYCODE_UNKNOWN (-1).
			inst.sendKeySync(new KeyEvent(KeyEvent.ACTION_UP, mLastStickKeyCode));
			mStickLongPressRelease = true;
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void sendKeyEvent(int action, int keyCode, int deviceId) {
		inst.sendKeySync(new KeyEvent(action, convertKeyCode(keyCode)));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void sendMotionEvent(float x, float y, int controllerId) {
		sendKeyEvent(x, y);
	}

	/* 线程启动的地方 */
	public void addEvent(PadKeyEvent padkeyevent) {
		synchronized (ControllerLooper.this) {
			mPadKeyEventList.add(padkeyevent);
		}

		// A Thread can be started only once. Once run() has ended after stopLooping, this instance
		// cannot loop again, and a new ControllerLooper is needed.
		if (!isAlive())
			start();
	}

	/* 线程启动的地方 */
	public void addEvent(PadMotionEvent padmotionevent) {
		if (!isValidMotionEvent(padmotionevent))
			return;

		synchronized (ControllerLooper.this) {
			mPadMotionEventList.add(padmotionevent);
		}

		if (!isAlive())
			start();
	}

	public void clearEvent() {
		if (mPadKeyEventList == null || mPadMotionEventList == null)
			return;

		synchronized (ControllerLooper.this) {
			mPadKeyEventList.clear();
			mPadMotionEventList.clear();
		}
	}

	@Override
	public void run() {
		Logger.logError(TAG, "start handler loop");
		// Exceptions are logged and the loop continues with the next pass.
		while (isLooping) {
			try {
				handlePadMotionEvent();
				handlePadKeyEvent();
			} catch (Exception e) {
				Logger.logError(TAG, e.toString());
			}
		}
	}

	@Override
	public void start() {
		// Set before super.start() so run() sees true on entry.
		isLooping = true;
		super.start();
	}

	public void stopLooping() {
		// run() exits after its current pass, and both queues are emptied.
		isLooping = false;
		clearEvent();
	}

}
