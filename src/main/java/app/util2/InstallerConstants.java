package app.util2;

public final class InstallerConstants {

	public static final String TAG = "Installer";
	public static final String INSTALL_ACTION = "raltetix.install.application";
}
