/*
 * Runs the first two steps of the install chain on a new background thread: it fetches the device
 * id, then requests version data with that id and requestValue, and installs nothing. A step whose
 * CallResult value is not "Success" ends the chain with onResult carrying that result's code and
 * value. Success reports code 0 with the version result's message.
 */
package mdm.install2;

import agent.MdmClient;

import app.api.CallResult;

import app.device2.DeviceIdProvider;

import app.versioncheck.VersionCheckClient;

import download.DebugLog;

import message.LogMessages;

public class MdmInstaller {

	public void start(final MdmClient.ResultCallback resultCallback, final String requestValue) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CallResult deviceIdResult = new DeviceIdProvider().getDeviceId();
				if (!deviceIdResult.getValue().equals("Success")) {
					reportFailure(resultCallback, deviceIdResult);
					return;
				}

				CallResult versionResult = new VersionCheckClient().requestVersion(deviceIdResult.getMessage(), requestValue);
				if (!versionResult.getValue().equals("Success")) {
					reportFailure(resultCallback, versionResult);
					return;
				}

				reportSuccess(resultCallback, versionResult.getMessage());
			}
		}).start();
	}

	public void reportFailure(MdmClient.ResultCallback resultCallback, CallResult callResult) {
		DebugLog.error(LogMessages.formatError(callResult.getCode(), callResult.getValue()));
        resultCallback.onResult(callResult.getCode(), callResult.getValue());
	}

	public void reportSuccess(MdmClient.ResultCallback resultCallback, String message) {
		// Runs on the worker thread started in start, so the callback must not touch views
		// directly.
		DebugLog.debug(LogMessages.formatResult(0, message));
        resultCallback.onResult(0, message);
	}
}
