package mediaprojection;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.text.TextUtils;

import app.di.PermissionUtil;

import app.log.Logger2;

import com.raltetix.mediaprojection.VDMediaProjectionActivity;

/**
 * ScreenCaptureRequester 는 MediaProjection 을 생성하기 위해 권한을 요청합니다.
 * 권한 요청의 결과는 BroadcastReceiver 를 등록하여 받습니다.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCaptureRequester {
	// ScreenCapture 권한 요청 결과를 ScreenCaptureRequester 로 전달하기 위한 Action
	public static final String ACTION_SCREEN_CAPTURE_RESULT = "com.raltetix.action.SCREEN_CAPTURE_RESULT";
	// 권한 요청 결과값을 가져오기 위한 key
	public static final String EXTRA_SCREEN_CAPTURE_RESULT = "extra_screen_capture_result";
	// 권한 요청의 data 값을 가져오기 위한 key
	public static final String EXTRA_SCREEN_CAPTURE_DATA = "extra_screen_capture_data";

	/**
	 * ScreenCaptureRequester 를 통해 요청된 MediaProjection 의 결과를 통보받기 위한 Listener 입니다.
	 */
	public interface ProjectionListener {
		/**
		 * start 를 통해 요청된 MediaProjection 의 권한 요청이 성공한 경우
		 * MediaProjection 과 함께 호출되는 메서드 입니다.
		 *
		 * 이 메서드가 호출된 후 객체 사용이 완료되면 stop() 을 호출해서 Resource 를 해제해 주어야 합니다.
		 *
		 * @param mediaProjection 권한 요청이 성공한 경우 반환받은 MediaProjection 객체
		 */
		void onProjection(MediaProjection mediaProjection);

		/**
		 * start 를 통해 요청된 MediaProjection 권한 요청이 실패한 경우 호출되는 메서드
		 */
		void onFail();
	}

	public final Context context;
	/**
	 * Set by the receiver; stays true after a success until a later request fails.
	 */
	public boolean granted = false;
	/**
	 * Non-null only while a request is pending; cleared after each dispatch.
	 */
	public ProjectionListener listener;

	// ScreenCapture 권한요청의 결과를 전달 받기 위한 BroadcastReceiver
	public final BroadcastReceiver captureResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(ACTION_SCREEN_CAPTURE_RESULT, intent.getAction())) {
				// One-shot: the receiver is unregistered on the first matching broadcast, before
				// the result is read.
				unregisterReceiver();

				// A missing extra reads as 0, which is not RESULT_OK, so it counts as a failure.
				int result = intent.getIntExtra(EXTRA_SCREEN_CAPTURE_RESULT, 0);
				Intent data = intent.getParcelableExtra(EXTRA_SCREEN_CAPTURE_DATA);

				// MediaProjective를 받아오지 못하는 상황에 대한 처리
				if (result == Activity.RESULT_OK && data != null) {
					granted = true;
					// onProjection receives null when the projection service is unavailable.
					dispatchSuccess(createMediaProjection(context, result, data));
				} else {
					granted = false;
					dispatchFailure();
				}
			}
		}
	};

	public ScreenCaptureRequester(Context context) {
		this.context = context;
	}

	/**
	 * MediaProjection 생성 권한 요청
	 *
	 * @param listener 권한 요청이 완료되었을 때 MediaProjection 을 활용할 수 있는 Listener 명시
	 */
	public void start(ProjectionListener listener) {
		// listener 설정을 무조건 한 번만 하도록 처리.
		if (this.listener != null) {
			// A call while a request is pending is ignored, even with a different listener.
			return;
		}

		this.listener = listener;
		// Registered before the activity is launched so the result broadcast cannot arrive with no
		// receiver.
		registerReceiver();

		// VDMediaProjectionActivity 를 띄워 권한을 요청하고, 실패하면 receiver 를 해제합니다.
		io.reactivex.Completable
				.fromAction(() -> {
					// CANCEL_CURRENT drops any earlier PendingIntent for this activity; Android 12
					// and later require a mutability flag.
					int flag = PendingIntent.FLAG_CANCEL_CURRENT;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						flag |= PendingIntent.FLAG_IMMUTABLE;
					}

					PendingIntent.getActivity(context, 0, new Intent(context, VDMediaProjectionActivity.class), flag).send();
				})
				.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new NoopAction(), throwable -> {
					Logger2.errorTrace(throwable);
					// The launch failed, so no result broadcast will come; release the receiver
					// here.
					unregisterReceiver();
					dispatchFailure();
				});
	}

	public final void dispatchFailure() {
		if (listener != null) {
			listener.onFail();
		}

		// Clearing the listener lets start() be called again.
		listener = null;
	}

	public final void dispatchSuccess(MediaProjection projection) {
		if (listener != null) {
			listener.onProjection(projection);
		}

		listener = null;
	}

	public boolean isGranted() {
		return granted;
	}

	public final void registerReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SCREEN_CAPTURE_RESULT);
		// Only broadcasts carrying this app's package name as a category match.
		filter.addCategory(context.getPackageName());

		final String permission = PermissionUtil.getPermission(
				context,
				"broadcast.permission.ACTION_SCREEN_CAPTURE_RESULT"
		);

		// Android 13 added the export flag. Exported lets broadcasts from other apps that hold the
		// permission arrive.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(captureResultReceiver, filter, permission, null);
		} else {
			context.registerReceiver(captureResultReceiver, filter, permission, null, Context.RECEIVER_EXPORTED);
		}
	}

	public final void unregisterReceiver() {
		context.unregisterReceiver(captureResultReceiver);
	}

	/**
	 * MediaProjection 을 생성합니다
	 */
	public final MediaProjection createMediaProjection(Context context, int result, Intent data) {
		MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		if (manager != null) {
			return manager.getMediaProjection(result, data);
		}

		return null;
	}
}
