/*
 * Checks the app's start-up on the host that AppTestCase sets up. Launching MainActivity with the
 * app's own Application leaves an API client and the crash handler in place. The image disk cache
 * stays at 100 files after one more is saved. A pinned resource id resolves to the same string as
 * the generated one.
 */
package cn.com.obvotor.gamestore.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.tv.ui.MainActivity;
import cn.com.obvotor.support.ResourceIds;
import cn.com.obvotor.support.component.CrashHandler;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class AppStartTest extends AppTestCase {

    @Test
    public void mainActivityStartsOnTheAppsOwnSetUp() {
        assertTrue(app instanceof GameStoreApplication);
        launch(MainActivity.class, null);
        assertNotNull(ApiClient.getApi());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void theImageDiskCacheKeepsItsHundredFileLimit() throws Exception {
        final DiskCache cache = ImageLoader.getInstance().getDiskCache();
        // Saves 101 images, one over the limit.
        for (int i = 0; i <= 100; i++) {
            cache.save("http://img.example/" + i, new ByteArrayInputStream(new byte[] {1}), null);
        }
        // Journal files are left out of the count, and the newest image must still be there.
        waitFor("the cache to keep 100 images", () -> cache.getDirectory().list((dir, name) -> !name.startsWith("journal")).length == 100);
        assertNotNull(cache.get("http://img.example/100"));
    }

    @Test
    public void pinnedCrashMessageIdResolves() {
        // Pins the id to a fixed value and then checks that it reads the same text as the
        // generated R id.
        assertEquals(0x7f0c002a, ResourceIds.crash_msg);
        assertEquals(app.getString(R.string.crash_msg), app.getString(ResourceIds.crash_msg));
    }
}
