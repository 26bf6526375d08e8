package cn.com.obvotor.gamestore.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.input.InputManagerGlobal;
import android.os.Environment;
import android.view.InputEvent;
import android.view.KeyEvent;

import cn.com.obvotor.gamestore.tv.service.BackgroundService;
import cn.com.obvotor.support.pad.PadServiceBinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvotor.library.ngdsdownload.DownloadHelper;
import com.obvotor.library.ngdsdownload.download.Downloader;
import com.obvotor.pad.IPadCommand;
import com.obvotor.pad.PadService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import store.stub.StoreServer;

/**
 * Runs the app with its own Application against the store server replacement, doing the host's
 * part that a device does: external storage mounted, the pad service of the pad maker's app,
 * started and bound services run, and a fresh process for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.KeyRecorder.class)
public abstract class AppTestCase {
    protected static StoreServer server;

    protected Application app;
    protected PadService padService;
    protected BackgroundService backgroundService;
    private final List<ActivityController<?>> activities = new ArrayList<ActivityController<?>>();
    private ActivityController<?> resumed;
    private final Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();

    /**
     * Records the key events injected into the system, as the gamepad looper does.
     */
    @Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
    public static class KeyRecorder extends ShadowInputManagerGlobal {
        public static final List<KeyEvent> keys = new CopyOnWriteArrayList<KeyEvent>();

        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode) {
            if (event instanceof KeyEvent) {
                keys.add((KeyEvent) event);
            }
            return true;
        }
    }

    /**
     * Before the first Application starts, so the app takes this server as its API address.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StoreServer.start(0);
            System.setProperty("gamestore.api.url", server.apiUrl());
        }
    }

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Animations off, as a TV's accessibility setting has them: the focused card's endless
        // shine would otherwise move the test's clock on with every frame.
        ValueAnimator.setDurationScale(0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComponentName pad = new ComponentName(app, PadService.class);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(pad);
        shadowOf(app.getPackageManager()).addIntentFilterForService(pad, new IntentFilter(IPadCommand.class.getName()));
        padService = (PadService) startService(PadService.class, null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IPadCommand.class.getName()).setComponent(pad), pad, padService.onBind(null));
        backgroundService = (BackgroundService) startService(BackgroundService.class, null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BackgroundService.class),
                new ComponentName(app, BackgroundService.class), backgroundService.onBind(null));
        runStartedServices();
        KeyRecorder.keys.clear();
    }

    @After
    public void tearDownHost() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = activities.get(i);
            if (controller == resumed) {
                controller.pause();
            }
            if (!controller.get().isDestroyed()) {
                controller.stop().destroy();
            }
        }
        for (ServiceController<?> service : services.values()) {
            service.destroy();
        }
        ImageLoader.getInstance().destroy();
        ReflectionHelpers.setStaticField(DownloadHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(Downloader.class, "instance", null);
        ReflectionHelpers.setStaticField(PadServiceBinder.class, "mInstance", null);
    }

    private Service startService(Class<? extends Service> cls, Intent intent) {
        ServiceController<?> controller = services.get(cls.getName());
        if (controller == null) {
            controller = Robolectric.buildService(cls, intent).create();
            services.put(cls.getName(), controller);
        }
        if (intent != null) {
            controller.withIntent(intent).startCommand(0, 1);
        }
        return controller.get();
    }

    /**
     * Runs the services the app started, as the system would.
     */
    @SuppressWarnings("unchecked")
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                startService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Starts an activity the way the launcher or another screen does, its window focused for the
     * remote's keys; the one on top is paused.
     */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (resumed != null) {
            resumed.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
        activities.add(controller);
        resumed = controller;
        runStartedServices();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Leaves a started activity as the back key does: paused, stopped and destroyed.
     */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : activities) {
            if (controller.get() == activity) {
                if (controller == resumed) {
                    controller.pause();
                    resumed = null;
                }
                controller.stop().destroy();
            }
        }
    }

    /**
     * Starts the activity the app asked for last, which must be of the given class.
     */
    protected <T extends Activity> T launchStarted(Class<T> cls) {
        Intent intent = nextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    protected Intent nextStartedActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        return intent;
    }

    /**
     * Installs a package of the given version, as the system installer does.
     */
    protected void installPackage(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Lets the main looper, the app's threads and the server work until the condition holds.
     */
    protected void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            runStartedServices();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the app to start an activity, and returns its intent.
     */
    protected Intent waitForStartedActivity(String what) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(what, () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Moves the app's clock on, running what was posted for that time.
     */
    protected void advanceClock(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
