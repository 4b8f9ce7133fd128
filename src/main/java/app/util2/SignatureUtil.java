package app.util2;

import app.norveno.BuildFlags;
import app.log.Logger2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;
import java.util.Collections;

public class SignatureUtil {

	public static final int SIGN_KEY_HASHCODE_SONY = -1726779735;
	public static final int SIGN_KEY_HASHCODE_SAMSUNG_AA_SECOND = -1283921572;
	public static final int SIGN_KEY_HASHCODE_RALTETIX = 971023670;
	public static final int SIGN_KEY_HASHCODE_TEST = -1263674583;

	public static int[] cachedSignatureHashes;

	public static int[] getSignatureHashes(Context context, String targetPackageName) {
		int[] resultHashes = null;

		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(targetPackageName, PackageManager.GET_SIGNATURES);
			resultHashes = extractHashes(pi);
		} catch (Exception e) {
			Logger2.error("Failed to get Signature HashCode :: pkg = " + targetPackageName + ", msg = " + e.getMessage());
		}

		return resultHashes;
	}
	
	public static int[] extractHashes(PackageInfo pi){
		Signature[] signatures = pi.signatures;
		int[] hashes;

		if (signatures == null) {
			hashes = new int[0];
		} else {
			hashes = new int[signatures.length];

			for (int loop = 0; loop < signatures.length; loop++) {
				hashes[loop] = signatures[loop].hashCode();
			}
		}

		return hashes;
	}
	
	public static int[] getAppSignatureHashes(Context context) {
		if (cachedSignatureHashes == null) {
			cachedSignatureHashes = getSignatureHashes(context, PackageNameProvider.getSystemPackageName(context));
			if (cachedSignatureHashes != null) {
				for (int b : cachedSignatureHashes) {
					Logger2.verbose("system-hc : " + b);
				}
			}
		}

		return cachedSignatureHashes;
	}

	public static boolean containsHash(int[] src, int target) {
		int[] b = new int[1];
		b[0] = target;
		return containsAnyHash(src, b);
	}

	public static boolean containsAnyHash(int[] src, int[] targets) {
		boolean result = false;

		if (src != null && targets != null) {
			for (int a : src) {
				if (result) {
					break;
				}

				for (int b : targets) {
					if (a == b) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}
	
	public static boolean isOwnPackageSigned(Context context) {
		return matchesPackageNamed(context, context.getPackageName());
	}

	public static boolean matchesPackageSignature(Context context, PackageInfo pi){
		int[] appHashes = getAppSignatureHashes(context);
		int[] targetHashes = extractHashes(pi);
		
		String targetPackageName = pi.packageName;
		for(int b:targetHashes){
			Logger2.verbose(targetPackageName + "-hc : " + b);
		}
		return containsAnyHash(appHashes, targetHashes) && sharesSignature(context, pi.signatures);
	}
	
	public static boolean matchesPackageNamed(Context context, String targetPackageName) {
		int[] appHashes = getAppSignatureHashes(context);
		int[] targetHashes = getSignatureHashes(context, targetPackageName);

		if (targetHashes != null) {
			for (int b : targetHashes) {
				Logger2.verbose(targetPackageName + "-hc : " + b);
			}
		}

		return containsAnyHash(appHashes, targetHashes) && sharesSignature(context, getSignatures(context, targetPackageName));
	}

	private static Signature[] getSignatures(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
		} catch (Exception e) {
			return null;
		}
	}

	// Equal hash codes do not prove equal certificates, so the full bytes must also match.
	private static boolean sharesSignature(Context context, Signature[] targets) {
		Signature[] system = getSignatures(context, PackageNameProvider.getSystemPackageName(context));
		return system != null && targets != null && !Collections.disjoint(Arrays.asList(system), Arrays.asList(targets));
	}

	public static boolean hasTestSignKey(Context context) {
		return containsHash(getAppSignatureHashes(context), SIGN_KEY_HASHCODE_TEST);
	}

	public static boolean hasSamsungSignKeyOrDebug(Context context) {
		int[] hashes = getAppSignatureHashes(context);

		return containsHash(hashes, SIGN_KEY_HASHCODE_SAMSUNG_AA_SECOND) || (BuildFlags.debug && containsHash(hashes, SIGN_KEY_HASHCODE_TEST));
	}

	public static boolean hasSonySignKey(Context context) {
		return containsHash(getAppSignatureHashes(context), SIGN_KEY_HASHCODE_SONY);
	}
}
