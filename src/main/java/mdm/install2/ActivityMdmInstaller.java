/*
 * Runs a three-step chain on a new background thread. It fetches the device id, requests version
 * data using that id and requestValue, then installs using the activity, the version result's
 * message and installValue. Each step returns a CallResult whose value must equal "Success" to
 * continue. The first step that does not stops the chain and calls onFailure; only a full pass
 * calls onSuccess. Both callbacks run on that worker thread, not the main thread.
 */
package mdm.install2;

import android.app.Activity;

import agent.MdmClient;

import app.api.CallResult;

import app.device2.DeviceIdProvider;

import app.install.AgentInstaller;

import app.versioncheck.VersionCheckClient;

import download.DebugLog;

import message.LogMessages;

public class ActivityMdmInstaller {

	public void start(final Activity activity, final MdmClient.InstallCallback installCallback, final String requestValue, final String installValue) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CallResult deviceIdResult = new DeviceIdProvider().getDeviceId();
				if (!deviceIdResult.getValue().equals("Success")) {
					reportFailure(installCallback, deviceIdResult);
					return;
				}

				CallResult versionResult = new VersionCheckClient().requestVersion(deviceIdResult.getMessage(), requestValue);
				if (!versionResult.getValue().equals("Success")) {
					reportFailure(installCallback, versionResult);
					return;
				}

				CallResult installResult = new AgentInstaller().install(activity, versionResult.getMessage(), installValue);
				if (!installResult.getValue().equals("Success")) {
					reportFailure(installCallback, installResult);
					return;
				}

				reportSuccess(installCallback);
			}
		}).start();
	}

	public void reportFailure(MdmClient.InstallCallback installCallback, CallResult callResult) {
		DebugLog.error(LogMessages.formatMessage(callResult.getValue()));
		installCallback.onFailure();
	}

	public void reportSuccess(MdmClient.InstallCallback installCallback) {
		DebugLog.debug(LogMessages.formatMessage("최신버전 MDM 설치 완료"));
		installCallback.onSuccess();
	}
}
