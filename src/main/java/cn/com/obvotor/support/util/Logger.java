/*
 * Writes to android.util.Log and puts the caller's thread, file, line and method in front of each
 * message, found by walking the current stack. Each walk also records the caller's class in
 * callerClass, which becomes the tag when none is given. A single static enabled flag gates every
 * log call and saveCrashLog, which writes a throwable's stack trace to a new file in the crash
 * directory.
 */
package cn.com.obvotor.support.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 本地异常日志
 */
public class Logger {

	/**
	 * Static, so setEnabled turns logging on or off for the whole process.
	 */
	private static boolean enabled = true;

	/** 调用者字串 */
	public static String callerClass = "";

	/** 本实例 */
	private static Logger instance = null;

	/**
	 * 获取自身实例
	 * 
	 * @return
	 */
	private static Logger getInstance() {
		// Lazily created; the instance is only used to run getCallerInfo and to give its own class
		// name for stack filtering.
		if (instance == null)
			instance = new Logger();
		return instance;
	}

	/**
	 * 存储崩溃异常<br>
	 * 导出异常信息到崩溃日志目录
	 * 
	 * @param ex
	 */
	public static void saveCrashLog(Context context, Throwable ex) {

		if (!enabled)
			return; // 没开启打印日志 直接返回
		// 导出异常信息到SD卡
		String crashInfo = null;
		PrintStream print = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			print = new PrintStream(baos);
			// The trace is captured in memory first so that it can be written to the file in one
			// go.
			ex.printStackTrace(print);
			byte[] data = baos.toByteArray();
			crashInfo = new String(data);
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			// 关闭IO
			try {
				if (print != null)
					print.close();
				if (baos != null)
					baos.close();
			} catch (Exception ex_) {
				ex_.printStackTrace();
			}
		}

		File appDir = FileUtils.getCrashDir(context);

		// The name is the version name followed by a timestamp from the "_yyyyMMdd_HHmmss" pattern
		// and ".log", one file per second.
		File crashFile = new File(appDir, AppUtils.getVersionName(context)
				+ DateUtils.formatNow("_yyyyMMdd_HHmmss") + ".log");
		FileOutputStream fos = null;
		try {
			// Opened in append mode, so a second crash in the same second is added to the same
			// file.
			fos = new FileOutputStream(crashFile, true);
			fos.write(crashInfo.getBytes());
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void logError(String s) {
		logError(null, s);
	}

	/**
	 * 记录常规数据
	 */
	public static void logDebug(String tag, String s) {
		logDebug(tag, s, null);
	}

	/**
	 * 记录常规数据
	 * 
	 * @param s
	 *            说明字符串
	 * @param throwable
	 *            异常
	 */
	public static void logDebug(String tag, String s, Throwable throwable) {
		if (!enabled)
			return; // 没开启打印日志
		// Must run before the tag fallback below, because it updates callerClass.
		String str = getInstance().getCallerInfo();
		if (str != null)
			s = (new StringBuilder(str)).append(" - ").append(s).toString();
		if (TextUtils.isEmpty(tag))
			tag = callerClass;
		if (throwable == null)
			Log.d(tag, s);
		else
			Log.d(tag, s, throwable);
	}

	/**
	 * 是否打开日志记录
	 * 
	 * @param b
	 */
	public static void setEnabled(boolean b) {
		enabled = b;
	}

	// 获取调用 信息
	private String getCallerInfo() {

		String s = null;
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

		if (stackTrace != null) {
			for (StackTraceElement element : stackTrace) {

				// Skips the getStackTrace frames on Thread and this class's own frames, so the
				// first frame left is the code that called the logger.
				if (!element.isNativeMethod()
						            && !element.getClassName().equals(Thread.class.getName())
						            && !element.getClassName().equals(getClass().getName())) {
					// Shared static state; each logging call overwrites it with its own caller.
					callerClass = element.getClassName();
					return "[ " + Thread.currentThread().getName() + ": " + element.getFileName() + ":"
							+ element.getLineNumber() + " " + element.getMethodName()
							+ " ]";
				}

			}
		}
		// Null only when no frame qualifies; then the message is logged without a prefix.
		return s;
	}

	public static void logError(String tag, String s) {
		logError(tag, s, null);
	}

	/**
	 * 记录出错数据
	 * 
	 * @param s
	 * @param throwable
	 */
	public static void logError(String tag, String s, Throwable throwable) {
		if (!enabled)
			return; // 没开启打印日志
		// Same caller prefix and tag fallback as logDebug, but logged at error level.
		String str = getInstance().getCallerInfo();
		if (str != null)
			s = (new StringBuilder(str)).append(" - ").append(s).toString();

		if (TextUtils.isEmpty(tag))
			tag = callerClass;

		if (throwable == null)
			Log.e(tag, s);
		else
			Log.e(tag, s, throwable);
	}

}
