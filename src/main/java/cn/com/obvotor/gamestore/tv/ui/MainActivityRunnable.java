package cn.com.obvotor.gamestore.tv.ui;

/**
 * Calls activity.serviceManager.refresh() when run, holding the activity until then.
 */
class MainActivityRunnable implements Runnable {
    final MainActivity activity;

    MainActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.serviceManager.refresh();
    }
}
