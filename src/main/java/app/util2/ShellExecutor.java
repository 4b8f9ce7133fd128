package app.util2;

import app.context.AppContext;
import app.device.EngineController;
import app.log.Logger2;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellExecutor {

	public interface OutputLineListener{
		void onLine(String line);
	}
	
	public static void execute(String command, OutputLineListener listener){
		executeCommand(command, listener, false);
	}
	
	public static void executeAsRoot(String command, OutputLineListener listener){
		executeCommand(command, listener, true);
	}
	
	public static void executeCommand(String command, OutputLineListener listener, boolean isRoot) {
		Process process = null;
		BufferedReader mReader = null;

		try {
			Context ctx = AppContext.Holder.instance.getContext();

			if (isRoot && !SignatureUtil.isOwnPackageSigned(ctx)) {
				String enginePkgName = EngineController.getInstance().getEngineName();
				String shellPath = EncryptedStrings.decrypt("") + enginePkgName + EncryptedStrings.decrypt("");

				EngineController.instance.openDescriptor(shellPath);
				String command2Exe = command + EncryptedStrings.decrypt("") + enginePkgName + EncryptedStrings.decrypt("");
				
				ParcelFileDescriptor pfd = EngineController.instance.openDescriptor(command2Exe);
				mReader = new BufferedReader(new InputStreamReader(new ParcelFileDescriptor.AutoCloseInputStream(pfd)));
			} else {

				process = Runtime.getRuntime().exec(command);

				mReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			}

			String line;
			while ((line = mReader.readLine()) != null) {
				listener.onLine(line);
			}

		} catch (Exception e) {
			Logger2.error("Failed to execute command :: " + e.getMessage());
			Logger2.warnTrace(e);
		} finally {
			if (mReader != null) {
				try {
					mReader.close();
				} catch (IOException e) {
				}
			}

			if (process != null) {
				process.destroy();
			}
		}
	}
}
