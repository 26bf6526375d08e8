/*
 * Receives the binding to the background service for the game detail screen, storing the service
 * in the activity when the binder is a BackgroundServiceBinder and then asking the activity to
 * load the game.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.obvotor.gamestore.tv.service.BackgroundServiceBinder;
import cn.com.obvotor.support.util.Logger;

/**
 * the connection with background service
 *
 */
class DownloadServiceConnection implements ServiceConnection {
	final GameDetailActivity activity;
	
	DownloadServiceConnection(GameDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.logDebug("debug", "onServiceConnected");
		if(service instanceof BackgroundServiceBinder){
			this.activity.backgroundService = ((BackgroundServiceBinder)service).getService();
		}
		
		// This runs even when the binder is of another type, in which case this call has not set
		// backgroundService.
		this.activity.loadGame();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.logDebug("debug", "onServiceDisconnected");
	}
}
