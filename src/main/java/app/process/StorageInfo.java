package app.process;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import app.log.Logger2;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Use to get storage information.
 */
public class StorageInfo {
	public static final String EMPTY_VALUE = "EMPTY";

	public static final StorageInfo INSTANCE = new StorageInfo();

	/**
	 * Returns instance of this object.
	 * 
	 * @return singleton of StorageInfo
	 */
	public static StorageInfo getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the size of available directory
	 * 
	 * @param path
	 *            the path of the directory
	 * @return the size of available directory
	 */
	public long getAvailableSize(String path) {
		long availableSize = 0L;
		if (path != null) {
			try {
				availableSize = new StatFs(path).getAvailableBytes();
			} catch (Exception e) {
				Logger2.debug(Log.getStackTraceString(e));
			}
		}
		return availableSize;
	}

	/**
	 * Returns the percent of used storage
	 * 
	 * @param availableSize
	 *            the available size of storage
	 * @param totalSize
	 *            the total size of storage
	 * @return the percent of used storage
	 */
	public int usagePercent(long availableSize, long totalSize) {
		double percent = totalSize - availableSize;
		percent = percent / totalSize * 100;
		int usagePercent = (int) percent;
		if (usagePercent < 1)
			usagePercent = 1;
		return usagePercent;
	}

	/**
	 * Returns data directory path
	 * 
	 * @return data directory path
	 */
	public String getDataPath() {
		return Environment.getDataDirectory().getAbsolutePath();
	}

	/**
	 * Get secondary storage path
	 * 
	 * @return secondary storage path
	 */
	public String findSecondaryStoragePath(Context context) {
		String ex_state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED_READ_ONLY.equals(ex_state)
				&& !Environment.MEDIA_MOUNTED.equals(ex_state)) {
			return null;
		}
		try {
			Class class_instance = context.getClass();
			Method getExternalFilesDirsMethod = class_instance.getMethod(
					"getExternalFilesDirs", String.class);

			File[] files = (File[]) getExternalFilesDirsMethod.invoke(
					context, "");
			for (File file : files) {
				Logger2.debug("M OS STORAGE : " + file);
			}

			if (files.length > 1) {

				if (files[1] != null) {
					Logger2.debug("SECONDARY_STORAGE : " + files[1].getPath());
					return files[1].getPath();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the first entry of the colon-separated environment variable
	 * that looks like an SD card path.
	 */
	public final String findSdCardPath(String envName) {
		try {
			String[] paths = System.getenv(envName).split(":");
			for (String ePath : paths) {
				if (ePath.toLowerCase().contains("sdcard") || ePath.toLowerCase().contains("sd_card") || ePath.toLowerCase().contains("legacy") || ePath.toLowerCase().contains("sd-card") && !ePath.toLowerCase().contains("extsdcard")) {
					return ePath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the first entry of the colon-separated environment variable
	 * that looks like an external SD card path.
	 */
	public final String findExternalSdPath(String envName) {
		try {
			String[] paths = System.getenv(envName).split(":");
			for (String ePath : paths) {
				if (ePath.toLowerCase().contains("sdcard") || ePath.toLowerCase().contains("_externalsd") || ePath.toLowerCase().contains("external_sd")
						|| ePath.toLowerCase().contains("extsdcard")) {
					return ePath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the total size of directory
	 * 
	 * @param path
	 *            the path of the directory
	 * @return the total size of directory
	 */
	public long getTotalSize(String path) {
		long totalSize = 0L;

		if (path != null) {
			try {
				totalSize = new StatFs(path).getTotalBytes();
			} catch (Exception e) {
				Logger2.debug(Log.getStackTraceString(e));
			}
		}
		return totalSize;
	}
}
