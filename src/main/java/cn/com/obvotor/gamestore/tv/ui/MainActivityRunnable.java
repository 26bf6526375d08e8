package cn.com.obvotor.gamestore.tv.ui;

/**
 * Runs the silent update check when run, holding the activity until then.
 */
class MainActivityRunnable implements Runnable {
    final MainActivity activity;

    MainActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateChecker.checkUpdateSilently();
    }
}
