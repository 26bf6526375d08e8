/*
 * Callbacks for gamepad events: two sticks with x and y values, key down, key up, key pressure and
 * controller state. PadServiceBinder calls them through its event runnables.
 */
package cn.com.obvotor.support.pad;

import com.obvotor.pad.PadKeyEvent;
import com.obvotor.pad.PadMotionEvent;
import com.obvotor.pad.PadStateEvent;

public interface ControllerListener {
	/*摇杆1通知*/
	void onLeftStick(float x, float y,PadMotionEvent event);	
	/*摇杆2通知*/
	void onRightStick(float x, float y,PadMotionEvent event);
	/*按键弹起通知*/
	void onKeyUp(int keyCode,PadKeyEvent event);
	/*按键按下通知*/
	void onKeyDown(int keyCode,PadKeyEvent event);
	/*按键压感值的通知*/
	void onKeyPressure(int key,float value,PadKeyEvent event);
	/*手柄状态通知*/
	void onStateEvent(PadStateEvent state);	
}
