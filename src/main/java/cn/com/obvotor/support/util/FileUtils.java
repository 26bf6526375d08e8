/*
 * Finds app directories on external storage, or in internal storage when that is missing, and
 * recursively deletes, copies, moves and extracts files. The helpers build on each other: moveFile
 * tries a rename and falls back to copyFile and then a delete, and copyDirectory moves a whole
 * tree with moveFile and then removes the source with deleteDirectory. Most methods report failure
 * by returning false or null rather than throwing; unzip is the exception and throws IOException.
 * The static 1 MiB buffer is shared by every unzip call.
 */
package cn.com.obvotor.support.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

	/**
	 * Reused by unzip for full 1 MiB chunks so that large entries do not allocate a new megabyte
	 * each time.
	 */
	private static final byte[] buffer = new byte[1024 * 1024];

	/**
	 * 获取缓存目录文件夹
	 * <ul>
	 * <li>sd卡上面：SDCARD_ROOT/Android/data/<application package>/cache/</li>
	 * </ul>
	 * 
	 * @param context
	 *            上下文
	 * @return 缓存目录文件夹 or null（无SD卡）
	 */
	public static File getCacheDirectory(Context context) {

		// Stays null when external storage is not mounted, or when getExternalCacheDir returns
		// null.
		File appCacheDir = null;
		if (isExternalStorageMounted()) {
			// On API 8 and higher the platform gives the per-app external cache directory; older
			// builds make the same path by hand.
			if (isSdkAtLeastFroyo())
				appCacheDir = context.getExternalCacheDir();
			else {

				String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache";
				appCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
			}
			// Creates the directory on first use; the result of mkdirs is not checked.
			if (appCacheDir != null && !appCacheDir.exists())
				appCacheDir.mkdirs();
		}

		return appCacheDir;
	}

	/**
	 * 获取崩溃或日志目录文件夹
	 * <ul>
	 * <li>sd卡上面：SDCARD_ROOT/Android/data/<application package>/files/目录名</li>
	 * <li>内置空间：context.getDir("目录名")</li>
	 * </ul>
	 * 
	 * @param context
	 *            上下文
	 * @param logFileName
	 *            日志文件路径
	 * @return 缓存目录文件夹 or null（无SD卡）
	 */
	private static File getExternalDir(Context context, String logFileName) {

		File appCacheDir = null;
		if (isExternalStorageMounted()) {
			if (isSdkAtLeastFroyo())
				appCacheDir = context.getExternalFilesDir(logFileName);
			else {
				String cacheDirPath = "/Android/data/" + context.getPackageName() + logFileName;
				appCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
			}
		} else
			appCacheDir = context.getDir(logFileName, Context.MODE_PRIVATE);

		if (appCacheDir != null && !appCacheDir.exists())
			appCacheDir.mkdirs();
		return appCacheDir;
	}

	/**
	 * 外部存储是否已挂载
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 递归删除文件夹以及文件夹内的所有内容
	 * 
	 * @param directory
	 * @return
	 */
	public static boolean deleteDirectory(File directory) {

		// Null, missing or non-directory arguments return false.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			boolean success = false;
			File[] files = directory.listFiles();
			// listFiles gives null or an empty array for an empty or unreadable directory; either
			// way only the directory itself is deleted.
			if (AppUtils.isEmpty(files)) {
				success = true;
			} else {
				for (File file : files) {
					if (file.isFile())
						success = file.delete();
					else
						success = deleteDirectory(file);
					// Stops at the first child that cannot be deleted. Children already removed
					// stay removed.
					if (!success)
						return false;
				}
			}

			// Runs last because File.delete fails on a directory that is not empty.
			success = directory.delete();
			return success;
		}
		return false;

	}

	/**
	 * 拷贝文件
	 * 
	 * @param file
	 *            要拷贝的文件
	 * @param dist
	 *            目标文件夹
	 */
	public static boolean copyFile(File file, File dist) {

		boolean result = false;

		if (file == null || dist == null || !file.isFile())
			return result;

		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			// An existing plain file at dist makes mkdirs fail, which returns false.
			if (!dist.isDirectory() || !dist.exists()) {
				if (!dist.mkdirs())
					return result;
			}
			File outFile = new File(dist, file.getName());
			in = new BufferedInputStream(new FileInputStream(file));
			// FileOutputStream truncates an existing file of the same name in dist, so that file
			// is overwritten.
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
			out.flush();
			// True is set only after every byte has been written and flushed.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return result;

	}

	/***
	 * 功能:查找一个目录下以suffix结尾的所有文件 <br/>
	 * 
	 * @param dir
	 * @param suffix
	 * @return
	 */
	public static File[] listFilesWithSuffix(File dir, String suffix) {

		// listFiles returns null when dir is not a directory or cannot be read.
		return dir.listFiles(new SuffixFilter(suffix));
	}

	/***
	 * 获取SD卡根目录 <br/>
	 * 
	 * @return
	 */
	public static File getExternalStorageDir() {

		return isExternalStorageMounted() ? Environment.getExternalStorageDirectory() : null;
	}

	/***
	 * 获取app崩溃log目录<br/>
	 * 
	 * @return 日志目录
	 */
	public static File getCrashDir(Context context) {

		// Crash logs go under the external files directory "crash", or the internal fallback.
		return getExternalDir(context, "crash");
	}

	/**
	 * 将文件移动 到指定目录<br/>
	 * 
	 * @param file
	 * @param dist
	 * @return
	 */
	public static boolean moveFile(File file, File dist) {

		if (file == null || dist == null || !file.exists() || !file.isFile()
				|| (!dist.exists() && !dist.mkdirs()))
			return false;

		File outFile = new File(dist, file.getName());
		// 覆盖处理
		boolean success = true;

		// The old target is deleted first so that the rename does not meet an existing file.
		if (outFile.exists() && !outFile.delete())
			return false;
		// renameTo can fail, for example across file systems; the fallback below copies the file
		// and then deletes the source.
		success = file.renameTo(new File(dist, file.getName()));
		// 重命名失败则拷贝后删除原文件
		if (!success) {
			success = copyFile(file, dist);
			// If the copy succeeds but the delete fails, false is returned and the file exists in
			// both places.
			if (success)
				success = file.delete();
		}
		return success;
	}

	/***
	 * 根据给定的String，查找该dir下面的所有包含该String的文件夹或文件<br/>
	 * 
	 * @param dir
	 * @param needle
	 * @return
	 */
	public static File[] listFilesContaining(File dir, String needle) {

		return dir.listFiles(new NameContainsFilter(needle));
	}

	/**
	 * 获取文件夹下载路径
	 * 
	 * @return
	 */
	public static File getDownloadDir() {
		File file = null;
		if (isExternalStorageMounted()) {
			// This is the shared public Downloads directory, not an app-private one.
			file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			if (!(file.exists() && file.isDirectory())) {
				file.mkdirs();
			}
		}

		return file;
	}

	public static File getInternalCacheDir(Context context) {
		File cacheDir = null;
		if (context != null) {
			// getCacheDir is internal storage, so it is used even when no card is mounted.
			cacheDir = context.getCacheDir();
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}
		return cacheDir;
	}

	/**
	 * 将文件夹移动到指定目录（逐个移动内容后删除原文件夹）
	 * 
	 * @param file
	 * @param dist
	 * @return
	 */
	public static boolean copyDirectory(File file, File dist) {

		if (file == null || dist == null || !file.exists() || !file.isDirectory()) {
			return false;
		}
		boolean success = true;

		// The source directory's name is recreated under dist, so moving "a" into "b" gives "b/a".
		File outDir = new File(dist.getAbsolutePath() + File.separator + file.getName());
		if (!outDir.exists() && !outDir.mkdirs())
			return false;
		File[] files = file.listFiles();

		for (File f : files) {
			success = true;
			if (f.isFile())
				success = moveFile(f, outDir);
			else if (f.isDirectory()) {
				// Subdirectories recurse into the new directory. The first failure returns false
				// and leaves the parts already moved in place.
				success = copyDirectory(f, outDir);
			}
			if (!success)
				return false;
		}
		// By now every file has been moved out, so this deletes the empty source tree.
		success = deleteDirectory(file);

		return success;
	}

	public static File getDatabaseDir(Context context) {

		// getDir creates the directory if needed and adds the "app_" prefix to its name in the
		// app's data directory.
		return context.getApplicationContext().getDir("database", Context.MODE_PRIVATE);
	}

	public static void unzip(File fromFile, File toDir) throws IOException {
		ZipFile zipFile = new ZipFile(fromFile);
		// Closing the zip file also closes any entry stream still open after a failure.
		try {
			String targetDir = toDir.getAbsolutePath();

			// Only used in the progress log line.
			long totalLength = fromFile.length();
			Enumeration enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {

				ZipEntry zipEntry = null;

				zipEntry = (ZipEntry) enumeration.nextElement();
				Logger.logDebug("zwf", "unpack " + zipEntry.getName() + " isDirectory "
						+ zipEntry.isDirectory());
				// Directory entries are skipped; the directories needed are made from each file's
				// parent path.
				if (!zipEntry.isDirectory()) {
					// 2.2创建文件
					File file = new File(targetDir, zipEntry.getName());
					// 防止条目路径跳出目标目录
					if (!file.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator))
						throw new IOException("Illegal zip entry: " + zipEntry.getName());
					// Creates the parent only when the file does not yet exist; an existing file
					// is overwritten.
					if (!file.exists()) {
						new File(file.getParent()).mkdirs();
					}
					// 3.创建输出流
					FileOutputStream os = new FileOutputStream(file);
					try {
						// 4.创建输入流
						long length = zipEntry.getSize();

						long totalLen = 0;

						byte[] buffer = null;
						// An entry of at most 1 MiB gets a buffer of its exact size; larger
						// entries start with a new 1 MiB array.
						if (length <= 1024 * 1024)
							buffer = new byte[(int)length];
						else
							buffer = new byte[1024 * 1024];
						InputStream is = zipFile.getInputStream(zipEntry);
						// 5.把输入流写入输出流

						int read = 0;
						// Stops when the declared size has been written or the stream ends early.
						while (totalLen < length) {

							if ((read = is.read(buffer)) != -1) {

								os.write(buffer, 0, read);

								totalLen += read;

								long remaining = (length - totalLen);

								// The next buffer is cut to what is left. Example: for 2.5 MiB,
								// after the first 1 MiB the remaining 1.5 MiB uses the shared
								// buffer, and after the second 1 MiB a new 0.5 MiB buffer is made
								// for the rest.
								if (remaining < 1024 * 1024) {
									buffer = new byte[(int) remaining];
								} else {
									buffer = FileUtils.buffer;
								}

								Logger.logDebug("zwf", "unpacking " + totalLen + "/" + length+"/"+totalLength);
							} else
								break;

						}
						is.close();
					} finally {
						os.close();
					}
				}

			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * 检查当前SDK是否支持Froyo
	 * 
	 * @return
	 */
	public static boolean isSdkAtLeastFroyo() {
		// API level 8 is Android 2.2.
		return Build.VERSION.SDK_INT >= 8;
	}

	/**
	 * 获取应用内部存储中的 cache 目录（context.getDir("cache")）
	 * 
	 * @param context
	 *            上下文
	 * @return 缓存目录文件夹
	 */
	public static File getAppCacheDir(Context context) {

		// This is a private internal directory made through getDir, separate from getCacheDir and
		// from getCacheDirectory.
		return context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE);
	}
}
