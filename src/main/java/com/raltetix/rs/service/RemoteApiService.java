/*
 * Hands bound clients a single API binder, built once in the constructor with this service. Every
 * onBind call returns that same instance. A start request returns START_STICKY, asking the system
 * to recreate the service if it is killed.
 */
package com.raltetix.rs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.raltetix.rs.util.Logger;

/**
 * 바인딩 시 원격 API 바인더를 제공하는 서비스
 */

public class RemoteApiService extends Service {
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;

	
	private static ServiceHandle sInstance;
	RemoteListener listener;
	private ApiStub binder;
	
	private final String tag = "RemoteApiService";
	
	public RemoteApiService() {
		listener  = null;
		// The binder exists before any bind, so onBind never has to create it.
		binder = new ApiStubImpl(this);
	}
	
	private static void releaseState() {
	}

	private static void clearState() {
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.d(tag, "binded");
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.d(tag, "onUnbind");
		return super.onUnbind(intent);
	}
	
	private static void initState() {
	}
	
	private static void resetState() {
	}

}
