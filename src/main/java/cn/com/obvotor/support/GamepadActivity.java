/*
 * Base activity that ties gamepad input and page analytics to resume and pause. onResume starts
 * tracking and registers: it creates and starts a ControllerLooper if needed and sets this
 * activity as PadServiceBinder's listener. onPause ends tracking, removes the listener, stops the
 * looper and drops it. Key and stick callbacks only queue their events on the looper, and pressure
 * is ignored.
 */
package cn.com.obvotor.support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.obvotor.support.pad.ControllerListener;
import cn.com.obvotor.support.pad.ControllerLooper;
import cn.com.obvotor.support.pad.PadServiceBinder;

import com.obvotor.pad.PadKeyEvent;
import com.obvotor.pad.PadMotionEvent;
import com.obvotor.pad.PadStateEvent;
import com.umeng.analytics.MobclickAgent;

public abstract class GamepadActivity extends Activity implements ControllerListener {

    private ControllerLooper controllerLooper;
    private String pageName;

    /**
     * 注册手柄服务
     */
    private void registerController() {
        if (controllerLooper == null) {
            controllerLooper = new ControllerLooper(this.getApplicationContext());
        }
        // start runs only when isAlive reports false, so a looper kept from an earlier
        // registration is not started again.
        if (!controllerLooper.isAlive()) {
            controllerLooper.start();
        }
        // The no-argument Handler binds to the looper of the thread that calls registerController.
        PadServiceBinder.getInstance(this).setListener(this, new Handler());
    }

    /**
     * 注销手柄服务
     */
    private void unregisterController() {
        PadServiceBinder.getInstance(this).removeListener();

        if (controllerLooper != null) {
            controllerLooper.stopLooping();
            // Clearing the field makes the next registration create a new looper instead of
            // reusing the stopped one.
            controllerLooper = null;
        }
    }

    private void clearEvents() {
        if (controllerLooper != null) {
            controllerLooper.clearEvent();
        }
    }

    protected void setPageName(String pageName){
        this.pageName = pageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onKeyDown(int keyCode, PadKeyEvent padKeyEvent) {
        controllerLooper.addEvent(padKeyEvent);
    }

    @Override
    public void onKeyPressure(int keyCode, float pressure, PadKeyEvent padKeyEvent) {

    }

    @Override
    public void onKeyUp(int keyCode, PadKeyEvent padKeyEvent) {
        controllerLooper.addEvent(padKeyEvent);
    }

    @TargetApi(12)
    @Override
    public void onLeftStick(float xValue, float yValue, PadMotionEvent padMotionEvent) {
        controllerLooper.addEvent(padMotionEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking runs only after a subclass has set a non-empty name with setPageName;
        // session tracking runs on every pause and resume.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(this);
        unregisterController();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(this);
        registerController();
    }

    @TargetApi(12)
    @Override
    public void onRightStick(float xValue, float yValue, PadMotionEvent padMotionEvent) {
        controllerLooper.addEvent(padMotionEvent);
    }

    @Override
    public void onStateEvent(PadStateEvent padStateEvent) {
        if (null != padStateEvent) {
            // State 0 clears queued events and state 1 registers again. Other values and a null
            // event are ignored.
            switch (padStateEvent.getState()) {
                case 0:
                    clearEvents();
                    break;
                case 1:
                    registerController();
                    break;
                default:
                    break;
            }
        }
    }
}
