/*
 * Checks that the app's crash handling and analytics calls take effect. A thread throws an
 * uncaught exception while NoExit blocks the process exit, so the test JVM keeps running. The test
 * then expects one crash log holding the message and the crash toast. The analytics calls are read
 * back as log lines under the MobclickAgent tag. They must show a page start, a click event, a
 * page end on leaving and an error report with its fields.
 */
package cn.com.obvotor.gamestore.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import cn.com.obvotor.gamestore.tv.download.ErrorReporter;
import cn.com.obvotor.gamestore.tv.ui.AboutActivity;
import cn.com.obvotor.gamestore.tv.ui.HelpActivity;
import cn.com.obvotor.support.util.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

public class CrashAndAnalyticsTest extends AppTestCase {

    /** Stands in for the process's end, which would end the tests too. */
    private static class NoExit extends SecurityManager {
        /**
         * Turns a call to System.exit from the crash path into a SecurityException on the crashing
         * thread instead of ending the JVM.
         */
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }

        /**
         * Left empty so every other permission check passes and only exit is blocked.
         */
        @Override
        public void checkPermission(Permission permission) {
        }
    }

    @Test
    public void anUncaughtExceptionWritesACrashLogAndShowsTheCrashMessage() throws Exception {
        // Installed only around the crashing thread, and the finally removes it even if join is
        // interrupted.
        System.setSecurityManager(new NoExit());
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash for the test");
            });
            crashing.start();
            // Joining waits for the handler to finish before the logs and toast are read.
            crashing.join();
        } finally {
            System.setSecurityManager(null);
        }
        File[] logs = FileUtils.getCrashDir(app).listFiles();
        // Exactly one crash file is expected, holding the exception's message.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("crash for the test"));
        assertEquals(app.getString(R.string.crash_msg), ShadowToast.getTextOfLatestToast());
    }

    private static List<String> analytics() {
        List<String> calls = new ArrayList<String>();
        // Each log line under this tag is taken as one analytics call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void pagesEventsAndErrorReportsReachTheAnalytics() {
        AboutActivity about = launch(AboutActivity.class, null);
        assertTrue(analytics().contains("page start AboutActivity"));
        ((ViewGroup) about.findViewById(R.id.layoutOption)).getChildAt(1).performClick();
        assertTrue(analytics().contains("event help"));
        // Launching the started HelpActivity pauses AboutActivity, which logs its page end.
        launchStarted(HelpActivity.class);
        assertTrue(analytics().contains("page end AboutActivity"));
        ErrorReporter.report(new Exception("broken"));
        // The report is the latest call and must carry the message first, then the sdk and version
        // fields.
        String report = analytics().get(analytics().size() - 1);
        assertTrue(report, report.startsWith("error broken;when:") && report.contains(";sdk:35;ver:1.0;"));
    }
}
