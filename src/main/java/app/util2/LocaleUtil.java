package app.util2;

import java.util.Locale;

public class LocaleUtil {
	public static String getSystemLanguage() {
		String s = Locale.getDefault().getLanguage();
		if (s.equals("zh")) s += "_" + Locale.getDefault().getCountry();

		if (!isSupportedLanguage(s)) {
			s = "en";
		}

		return s;
	}

	public static boolean isSupportedLanguage(String s) {
		String supportedLang[] = new String[8];
		supportedLang[0] = "en";
		supportedLang[1] = "es";
		supportedLang[2] = "fr";
		supportedLang[3] = "ja";
		supportedLang[4] = "ko";
		supportedLang[5] = "pt";
		supportedLang[6] = "zh_CN";
		supportedLang[7] = "zh_TW";

		for (int i = 0; i < supportedLang.length; i++) {
			if (supportedLang[i].equals(s)) {
				return true;
			}
		}

		return false;
	}
}
