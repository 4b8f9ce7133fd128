/*
 * Shows a small centered, non-touchable overlay window that reports dumpstate file creation,
 * transfer or error. Starting the service inflates the overlay and shows the creation message.
 * Other code then switches the text through the static show methods, and destroying the service
 * removes the window. The window, view and layout parameters are held in static fields, so every
 * call acts on the same single overlay.
 */
package com.raltetix.rs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.util.Logger;

import app.util2.AppUtils;

/**
 * Dumpstate 파일 생성과 전송 진행 상황을
 * 화면 위에 표시하는 서비스
 */
public class DumpStateService extends Service {
	private String logTag = "DUMPSTATE SERVICE";
	static LayoutInflater inflater;
	static WindowManager windowManager;
	static WindowManager.LayoutParams layoutParams;
	static View progressView;
	static TextView messageView;
	
	
    @Override
    public void onCreate() {
    	Logger.i(logTag, "Service Create");
    	super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startid) {
    	Logger.i(logTag, "Start Service");
    	setupDumpView();
    	showFileCreationView();
    	super.onStart(intent, startid);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	Logger.i(logTag, "Service End");
    	removeDumpView();
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Dump 파일 생성, 전송시 표시할 View를 설정
	 */
	private void setupDumpView(){
		Logger.d("TAG","dump_setDumpStateTopView");
		// Any overlay left from an earlier start is removed first, so starting again replaces the
		// window rather than stacking a second one.
		removeDumpView();
		inflater = (LayoutInflater)this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No parent is passed because the window manager, not a view hierarchy, hosts this view.
		progressView = inflater.inflate(R.layout.progress_notification, null);
		layoutParams = new WindowManager.LayoutParams();
		messageView = (TextView) progressView.findViewById(R.id.message);

		layoutParams.gravity = Gravity.CENTER;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		// Touches pass through to the windows below, so the overlay never blocks the user.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(progressView, layoutParams);
	}
	
	/**
	 * The show methods rely on setupDumpView having run and removeDumpView not yet having cleared
	 * windowManager.
	 */
	public static void showFileCreationView(){
		Logger.d("TAG","dump_fileCreationView");
		messageView.setText(AppUtils.getString(R.string.dumpstate_filecreation_progress));
		windowManager.updateViewLayout(progressView,layoutParams);
	}
	
	public static void showFileTransView(){
		Logger.d("TAG","dump_fileTransView");
		messageView.setText(AppUtils.getString(R.string.dumpstate_filetrans_progress));
		windowManager.updateViewLayout(progressView,layoutParams);
	}
	
	public static void showErrorView(){
		Logger.d("TAG","dump_errorView");
		messageView.setText(AppUtils.getString(R.string.dumpstate_filecreation_error));
		windowManager.updateViewLayout(progressView,layoutParams);
	}
	
	private static void removeDumpView(){
		if(windowManager != null){
			Logger.d("TAG","dump_removeDumpView");
			windowManager.removeView(progressView);
			// Clearing the reference makes later calls no-ops, so removal from both setupDumpView
			// and onDestroy is harmless.
			windowManager = null;
		}
	}
}
