/*
 * Formats errors of several known types into one-line messages, appends the time and device
 * details, then logs each message and sends it to analytics. init must run first: it stores the
 * context used for analytics and fills the device template once; before it, the template is sent
 * with its placeholders unfilled.
 */
package cn.com.obvotor.gamestore.tv.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.com.obvotor.support.util.AnalyticsUtils;
import cn.com.obvotor.support.util.AppUtils;
import cn.com.obvotor.support.util.Logger;

import com.nostra13.universalimageloader.core.assist.FailReason;

import retrofit.RetrofitError;

public class ErrorReporter {


    private static Context appContext;

    private static String deviceInfo = "device:%s;sdk:%d;ver:%s;";

    public static void init(Context context) {
        appContext = context;
        deviceInfo = String.format(deviceInfo, Build.MODEL, Build.VERSION.SDK_INT, AppUtils.getVersionName(appContext));
    }

    public static void report(Object extraData) {
        String error = null;

        // RetrofitError is checked before the generic Exception branch because it is itself an
        // exception and would otherwise be reported only by its message.
        if (extraData instanceof RetrofitError) {
            Throwable cause = ((RetrofitError) extraData).getCause();
            if (cause != null) {
                error = String.format("api_error:%s;url:%s", cause.getClass().getName(), ((RetrofitError) extraData).getUrl());
            }
        }
        else if (extraData instanceof DownloadError) {
            error = String.format("download_error:%s;url:%s", ((DownloadError) extraData).errorType, ((DownloadError) extraData).url);
        }
        else if (extraData instanceof FailReason) {
            Throwable cause = ((FailReason) extraData).getCause();
            if (cause != null) {
                error = String.format("imageloader_error:%s;msg:%s", cause.getClass().getName(), cause.getMessage());
            }
        }
        else if (extraData instanceof Exception) {
            error = ((Exception) extraData).getMessage();
        }

        // Null or empty results, such as a cause-less RetrofitError or FailReason, an unrecognized
        // type or an exception without a message, are dropped silently.
        if (!TextUtils.isEmpty(error)) {
            error = String.format("%s;when:%s;%s", error, AppUtils.formatCurrentTime("yyyyMMdd_HHmmss"), deviceInfo);
            Logger.logError(error);
            AnalyticsUtils.reportError(appContext, new Exception(error));
        }
    }
}
