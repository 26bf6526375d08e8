/*
 * Launcher screen that starts a background service when it is created, stops it when it is
 * destroyed, and schedules an update check five seconds after start.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.service.BackgroundService;
import cn.com.obvotor.gamestore.tv.service.UpdateChecker;
import cn.com.obvotor.support.GamepadActivity;

public class MainActivity extends GamepadActivity {

    UpdateChecker updateChecker;

    private Intent serviceIntent;

    private final Handler handler = new Handler();

    private void scheduleUpdateCheck() {
        if (updateChecker == null) {
            updateChecker = new UpdateChecker(this);
        }

        // Runs MainActivityRunnable 5000 ms later on this thread's Handler; onDestroy removes it.
        handler.postDelayed(new MainActivityRunnable(this), 5 * 1000);
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so onDestroy does not
        // run and the service is not stopped here.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("MainActivity");
        setContentView(R.layout.activity_main);

        serviceIntent = new Intent(this, BackgroundService.class);
        startService(serviceIntent);

        scheduleUpdateCheck();
    }


    // clean up the service
    @Override
    protected void onDestroy() {
        stopService(serviceIntent);
        // Drops the pending delayed check so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
