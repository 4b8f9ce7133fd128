package app.util2;

import android.content.Context;

/**
 * Names the package whose signing key is the device platform key.
 */
public class PackageNameProvider {

	public static String getSystemPackageName(Context context) {
		return "android";
	}
}
