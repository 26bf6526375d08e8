/*
 * Tests how gamepad input turns into Android key events and how pad commands are answered. Events
 * go in through padService or straight into a ControllerLooper, and the resulting key events are
 * read from KeyRecorder.keys; waitForKeys polls until it holds at least as many folded entries as
 * expected, then compares them in order. Since a held key may be injected again and again,
 * injectedKeys folds runs of the same action and code into one entry, so expectations list each
 * change once. The tests check button A becoming DPAD_CENTER, B becoming BACK, stick motions
 * becoming DPAD keys, and a state event of 0 stopping further keys.
 */
package cn.com.obvotor.support.pad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import cn.com.obvotor.gamestore.tv.AppTestCase;
import cn.com.obvotor.gamestore.tv.ui.AboutActivity;

import com.obvotor.pad.PadKeyEvent;
import com.obvotor.pad.PadMotionEvent;
import com.obvotor.pad.PadStateEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class GamepadTest extends AppTestCase {

    private static final int DOWN = KeyEvent.ACTION_DOWN;
    private static final int UP = KeyEvent.ACTION_UP;

    /** Action and key code of each injected key event, repeats of the same one counted once. */
    private static List<String> injectedKeys() {
        List<String> keys = new ArrayList<String>();
        for (KeyEvent event : KeyRecorder.keys) {
            String key = key(event.getAction(), event.getKeyCode());
            // Compares only with the last kept entry, so down, down, up gives two entries while
            // down, up, down keeps three.
            if (keys.isEmpty() || !keys.get(keys.size() - 1).equals(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    private static String key(int action, int keyCode) {
        // Any action other than ACTION_DOWN is written as up.
        return (action == DOWN ? "down " : "up ") + keyCode;
    }

    private void waitForKeys(final String... expected) throws Exception {
        // Waits for at least the expected count, so extra events show up as a mismatch in the
        // array check instead of an endless wait.
        waitFor("the key events", () -> injectedKeys().size() >= expected.length);
        assertArrayEquals(expected, injectedKeys().toArray());
    }

    @Test
    public void padKeysReachTheResumedActivityAsKeyEvents() throws Exception {
        launch(AboutActivity.class, null);
        padService.pushKeyEvent(new PadKeyEvent(0, DOWN, KeyEvent.KEYCODE_BUTTON_A, 0));
        waitForKeys(key(DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The pause gives any repeat 300 ms to appear; the raw list, not the folded one, must
        // still hold a single event.
        Thread.sleep(300);
        assertEquals("a held button goes down once", 1, KeyRecorder.keys.size());
        padService.pushKeyEvent(new PadKeyEvent(0, UP, KeyEvent.KEYCODE_BUTTON_A, 0));
        waitForKeys(key(DOWN, KeyEvent.KEYCODE_DPAD_CENTER), key(UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    @Test
    public void padStateZeroDropsQueuedEvents() throws Exception {
        launch(AboutActivity.class, null);
        // This motion event is expected to come out as a DPAD_RIGHT down.
        padService.pushMotionEvent(new PadMotionEvent(0, 200, 1f, 0f));
        waitForKeys(key(DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        padService.pushStateEvent(new PadStateEvent(0));
        // Idling first lets whatever the state event posts to the main thread run before the
        // timing starts.
        ShadowLooper.idleMainLooper();
        Thread.sleep(600);
        // After a 600 ms settle, the count must not grow over the next 300 ms, so nothing queued
        // earlier is still being injected.
        int count = KeyRecorder.keys.size();
        Thread.sleep(300);
        assertEquals(count, KeyRecorder.keys.size());
    }

    @Test
    public void theLooperMapsButtonsAndSticksToKeys() throws Exception {
        // Built straight on the application, without an activity or padService; stopLooping in
        // finally ends it so it does not outlive the test.
        ControllerLooper looper = new ControllerLooper(app);
        try {
            looper.addEvent(new PadKeyEvent(0, UP, KeyEvent.KEYCODE_BUTTON_B, 0));
            waitForKeys(key(UP, KeyEvent.KEYCODE_BACK));
            // Y and X are sent together, and only one up DPAD_CENTER entry is expected after BACK;
            // equal neighbouring entries would fold into one.
            looper.addEvent(new PadKeyEvent(0, UP, KeyEvent.KEYCODE_BUTTON_Y, 0));
            looper.addEvent(new PadKeyEvent(0, UP, KeyEvent.KEYCODE_BUTTON_X, 0));
            waitForKeys(key(UP, KeyEvent.KEYCODE_BACK), key(UP, KeyEvent.KEYCODE_DPAD_CENTER));
            // Of these three motions, only a DPAD_UP press and release is expected in the output.
            looper.addEvent(new PadMotionEvent(0, 200, 0.5f, 0f));
            looper.addEvent(new PadMotionEvent(0, 200, 0f, 1f));
            looper.addEvent(new PadMotionEvent(0, 200, 0f, 0f));
            waitForKeys(key(UP, KeyEvent.KEYCODE_BACK), key(UP, KeyEvent.KEYCODE_DPAD_CENTER), key(DOWN, KeyEvent.KEYCODE_DPAD_UP), key(UP, KeyEvent.KEYCODE_DPAD_UP));
        } finally {
            looper.stopLooping();
        }
    }

    @Test
    public void padCommandsAreAnsweredByThePadService() throws Exception {
        launch(AboutActivity.class, null);
        // Idling lets the activity's launch finish before the binder is taken; the pad service is
        // then expected to list two pads.
        ShadowLooper.idleMainLooper();
        PadServiceBinder pads = PadServiceBinder.getInstance(app);
        assertEquals(2, pads.getPadList().length);
        String mac = pads.getPadList()[0].getMac();
        padService.pushKeyEvent(new PadKeyEvent(0, DOWN, KeyEvent.KEYCODE_BUTTON_A, 0));
        // isKeysDown holds only when every listed key is down: A alone passes, A with B does not.
        assertTrue(pads.isKeysDown(0, new int[] {KeyEvent.KEYCODE_BUTTON_A}));
        assertFalse(pads.isKeysDown(0, new int[] {KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B}));
        // ota returns 1 for a listed pad's mac and 0 for an address no pad has.
        assertEquals(1, pads.ota(mac, new byte[] {1, 2, 3}));
        assertEquals(0, pads.ota("00:00:00:00:00:00", new byte[] {1}));
        // The name goes in as UTF-8 bytes and is read back from a fresh pad list, while a 33-byte
        // name is refused.
        assertTrue(pads.setName(mac, "客厅手柄".getBytes("UTF-8")));
        assertEquals("客厅手柄", pads.getPadList()[0].getName());
        assertFalse(pads.setName(mac, new byte[33]));
    }
}
