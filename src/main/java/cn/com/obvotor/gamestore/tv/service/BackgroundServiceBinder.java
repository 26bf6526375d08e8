/*
 * Binder that hands a bound client the same BackgroundService instance it was constructed with,
 * through getService.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.os.Binder;

public class BackgroundServiceBinder extends Binder {

    final BackgroundService service;

    public BackgroundServiceBinder(BackgroundService service) {
        this.service = service;
    }

    public BackgroundService getService() {
        return service;
    }

}
