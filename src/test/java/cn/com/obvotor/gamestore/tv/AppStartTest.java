package cn.com.obvotor.gamestore.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.tv.ui.MainActivity;
import cn.com.obvotor.support.ResourceIds;
import cn.com.obvotor.support.component.CrashHandler;

import org.junit.Test;

public class AppStartTest extends AppTestCase {

    @Test
    public void mainActivityStartsOnTheAppsOwnSetUp() {
        assertTrue(app instanceof GameStoreApplication);
        launch(MainActivity.class, null);
        assertNotNull(ApiClient.getApi());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void pinnedCrashMessageIdResolves() {
        assertEquals(0x7f0c002a, ResourceIds.crash_msg);
        assertEquals(app.getString(R.string.crash_msg), app.getString(ResourceIds.crash_msg));
    }
}
