package app.util2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import app.codec.ReflectionAccess;

public class RootUtil {

	public static int getFilePermissions(String path) {
		int perm = 0;
		File f = new File(path);

		if (f.exists()) {
			if (f.canWrite()) {
				perm = perm | 546;
			}

			if (f.canRead()) {
				perm = perm | 1092;
			}
		}
		return perm;
	}

	public static boolean isRooted() {
		return checkRootAccess();
	}

	public static boolean checkRootAccess() {
		boolean result = false;

		try {
			result = fileExists(EncryptedStrings.decrypt(""))
					|| fileExists(EncryptedStrings.decrypt(""));

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	public static boolean fileExists(String filename) {
		boolean result = false;
		try {
			result = new File(filename).exists();
		} catch (Exception e) {
		}

		return result;
	}

	public static boolean runShellCommand(String command, boolean isRoot) {
		boolean result = false;

		OutputStream os = null;
		try {
			Object process;
			if (isRoot) {
				process = ReflectionAccess.getValueByMethod(EncryptedStrings.decrypt(""));
			} else {
				process = ReflectionAccess.getValueByMethod(command);
			}

			if (isRoot) {
				os = ReflectionAccess.getOutputStream(process);

				writeCommand(os, command);

				writeCommand(os, "exit"); // 종료
			}

			result = true;
		} catch (Exception e) {
			return false;
		}

		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
			}
		}
		return result;
	}

	public static String getCallerLocation() {
		StackTraceElement e = new Throwable().getStackTrace()[1];

		return String.format("", e.getFileName(), e.getLineNumber(), e.getMethodName());
	}
	
	public static void writeCommand(OutputStream os, String command) throws Exception {
		os.write((command + "\n").getBytes("ASCII"));
	}
}
