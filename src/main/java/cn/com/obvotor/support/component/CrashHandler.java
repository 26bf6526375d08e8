/*
 * Replaces the default uncaught-exception handler with one that logs the crash, saves a crash log,
 * shows a toast on a new thread and then kills the process. install builds it. The constructor
 * records the previous default handler, which is called only for a null throwable.
 */
package cn.com.obvotor.support.component;

import android.content.Context;

import cn.com.obvotor.support.util.Logger;

import java.util.concurrent.TimeUnit;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	Context context;
	private static CrashHandler instance;

	private CrashHandler(Context context) {
		this.context = context.getApplicationContext();
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static void install(Context context) {
		instance = new CrashHandler(context.getApplicationContext());
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		Logger.logError("CrashHandler", "crash : ", ex);
		Logger.saveCrashLog(context, ex);	
		new CrashToastThread(this).start();
		return true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// One second lets the toast thread show its message before the process is killed.
				TimeUnit.SECONDS.sleep(1);
			} catch (InterruptedException e) {
				Logger.logError("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}

	}

}
