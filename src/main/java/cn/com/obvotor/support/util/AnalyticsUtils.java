package cn.com.obvotor.support.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具类
 */
public class AnalyticsUtils {

	/**
	 * 记录事件
	 * 
	 * @param context
	 *            上下文
	 * @param eventId
	 *            事件id
	 */
	public static void logEvent(Context context, String eventId) {
		// A null context or empty event id drops the event without any error.
		if (context != null && !TextUtils.isEmpty(eventId))
			MobclickAgent.onEvent(context, eventId);
	}

	/**
	 * 记录事件
	 * 
	 * @param context
	 *            上下文
	 * @param eventId
	 *            事件id
	 */
	public static void logEventWithParam(Context context, String eventId, String paramKey,
			String value) {

		if (context != null && !TextUtils.isEmpty(eventId)) {
			// An empty paramKey falls back to a plain event; the value itself may be null.
			if (!TextUtils.isEmpty(paramKey)) {
				Map<String, String> param = new HashMap<String, String>();
				param.put(paramKey, value);
				MobclickAgent.onEvent(context, eventId, param);
			} else
				MobclickAgent.onEvent(context, eventId);
		}
	}

	/**
	 * 发送异常日志
	 * 
	 * @param context
	 *            上下文
	 * @param e
	 *            异常
	 */
	public static void reportError(Context context, Throwable e) {
		MobclickAgent.reportError(context, e);
	}

	/**
	 * 初始化统计类
	 * 
	 * @param appKey
	 * @param disableActivityDurationTrack
	 *            为 true 时关闭自动的 activity 时长统计
	 */
	public static void init(String appKey, boolean disableActivityDurationTrack) {

		// The app key is set in code here, and this should run before any event is logged.
		AnalyticsConfig.setAppkey(appKey);
		// A false flag leaves the library's default activity duration tracking unchanged.
		if (disableActivityDurationTrack) {
			MobclickAgent.openActivityDurationTrack(false);
		}
	}
}
