/*
 * Static helpers for an Android app: they read this package's version data, build progress dialogs
 * and toasts, format durations, byte sizes and the current time, and start system screens to
 * install, uninstall or launch packages. The methods are independent and keep no state; the only
 * one used elsewhere in this code is isEmpty(Object[]), which FileUtils calls when deleting
 * directories. Methods that start activities add FLAG_ACTIVITY_NEW_TASK, so a non-Activity Context
 * such as the application context can be passed.
 */
package cn.com.obvotor.support.util;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AppUtils {

    /**
     * 获取软件的版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        PackageInfo info;
        try {
            // Flag 0 asks for no extra package data; only versionCode is read.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails, so -1 means the version is unknown.
        return -1;
    }

    /**
     * 创建进度条
     *
     * @param context
     * @param message
     * @return
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        // The dialog is only built and configured; the caller must call show() and later dismiss
        // it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * <p>将毫秒数格式化为带冒号的时长字符串（如 1:05:09、05:09）</p>
     *
     * @param msec
     * @return String
     */
    public static String formatDuration(int msec) {
        String duration = "";
        int h;
        int m;
        int s;
        // Example: msec = 3909000 gives h = 3909000 / 3600000 = 1, m = 309000 / 60000 = 5 and s =
        // 9000 / 1000 = 9, so the result is "1:05:09".
        h = msec / (1000 * 60 * 60);
        m = msec % (1000 * 60 * 60) / (1000 * 60);
        s = msec % (1000 * 60 * 60) % (1000 * 60) / 1000;
        String hour = "";
        // The hour part and its colon are left out under one hour, so 309000 ms gives "05:09".
        if (h > 0) {
            hour = h + ":";
        }
        if (m >= 0) {
            // Minutes and seconds are zero-padded to two digits.
            if (m > 9) {
                duration = hour + m + ":";
            } else {
                duration = hour + "0" + m + ":";
            }
        }
        if (s > 9) {
            duration = duration + s;
        } else {
            duration = duration + "0" + s;
        }
        return duration;
    }

    /**
     * 字节转人读
     *
     * @param b
     * @return
     */
    public static String formatFileSize(long b) {

        // The "#.00" pattern keeps two decimals, so 1536 bytes gives 1536 / 1024 = 1.5, formatted
        // as "1.50K".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = null;
        // Zero and negative sizes both print as "0B".
        if (b < 1024) {
            fileSizeString = b <= 0 ? 0 + "B" : b + "B";
        } else if (b < 1048576) {
            fileSizeString = df.format((double) b / 1024) + "K";
        } else if (b < 1073741824) {
            fileSizeString = df.format((double) b / 1024 / 1024) + "M";
        } else {
            fileSizeString = df.format((double) b / 1024 / 1024 / 1024) + "G";
        }
        return fileSizeString;
    }

    public static String getDataPath(Intent intent) {

        if (intent != null) {
            String dataString = intent.getDataString();
            if (!TextUtils.isEmpty(dataString))
                return dataString.substring(dataString.indexOf(":") + 1);
        }
        return null;
    }

    public static String formatCurrentTime(String pattern) {
        // A new formatter is created for each call in the default locale; an invalid pattern makes
        // the constructor throw IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static void showToast(Context context, int resId, boolean... isShortTime) {
        // The toast is long unless a first flag is passed and is true; an empty varargs array
        // counts as long.
        Toast.makeText(context, resId, isShortTime.length <= 0 || !isShortTime[0]
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 安装apk
     *
     * @param context
     * @param file    apk路径
     */
    public static void installApk(Context context, File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This MIME type makes the system package installer handle the file URI.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showToast(Context context, String message, boolean... isShortTime) {
        Toast.makeText(context, message, isShortTime.length <= 0 || !isShortTime[0]
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断集合为空
     *
     * @param collection
     * @return
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * 判断数组为空
     *
     * @param array
     * @return
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 查找制定包名的安装信息
     *
     * @param context
     * @param packageName
     * @return
     */
    public static PackageInfo findInstalledPackage(Context context, String packageName) {

        // Flag 0 lists packages without extra data. The scan is linear and returns the first exact
        // name match, or null if none matches.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        PackageInfo result = null;
        for (PackageInfo packageInfo : installedPackages) {
            if (packageInfo.packageName.equals(packageName)) {
                result = packageInfo;
                break;
            }
        }
        return result;
    }

    /**
     * 获取App版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        PackageInfo info;
        try {
            // Same lookup as getVersionCode, but failure gives null instead of -1.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 启动指定包名的app
     *
     * @param context
     * @param pkgName
     * @throws PackageManager.NameNotFoundException
     */
    public static void launchApp(Context context, String pkgName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the package is not installed. Only the first launcher
        // activity found is started; without one, nothing is.
        final PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        // This query is limited to launcher activities of the target package, so another package's
        // activity is never started.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pkgInfo.packageName);
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        ResolveInfo resolveinfo = resolveInfoList.isEmpty() ? null : resolveInfoList.get(0);
        if (resolveinfo != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An explicit component starts exactly the activity that was resolved.
            ComponentName componentName = new ComponentName(resolveinfo.activityInfo.packageName,
                    resolveinfo.activityInfo.name);
            intent.setComponent(componentName);
            context.startActivity(intent);
        }
    }

    /**
     * 获取手机中用户安装的所有程序
     *
     * @param context
     * @return
     */
    public static List<PackageInfo> getUserInstalledPackages(Context context) {

        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
        List<PackageInfo> result = new ArrayList<PackageInfo>();
        for (PackageInfo packageInfo : list) {
            // Packages with FLAG_SYSTEM set are left out; updated system apps keep that flag, so
            // they are left out too.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                result.add(packageInfo);
            }
        }
        return result;

    }

    /**
     * 打开卸载应用界面
     *
     * @param context
     * @param packageName
     */
    public static void uninstallPackage(Context context, String packageName) {
        // The "package:" URI names the package for the system uninstall screen; the user still has
        // to confirm.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
                Uri.parse("package:" + packageName));
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

}
