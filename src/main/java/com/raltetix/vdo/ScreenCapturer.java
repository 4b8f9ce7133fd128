/*
 * Runs screen capture on a single handler thread, captureThread. startCaptureAsync posts the
 * consent request. Because the result receiver is registered with that thread's handler, the grant
 * callback and everything it starts run on the same thread. On a grant, startCapturing measures
 * the screen, builds a VideoEncoder, points a virtual display at the encoder's input surface, and
 * starts a self-rescheduling task that drains encoded frames into the FrameSink, along with a
 * repeating screen-size check that rebuilds the pipeline when the size changes. stopCapturing
 * cancels messages tagged STOP_THREAD_VDO and STOP_THREAD_ENCODER and releases the codec; stopAll
 * also releases the display, the projection and the thread.
 */
package com.raltetix.vdo;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.os.SystemClock;

import app.util2.DisplayUtils;
import app.util2.SafeHandlerThread;
import app.context.AppContext;
import app.device.EngineController;
import app.log.Logger2;

import vdo.FrameSink;
import vdo.ScreenSize;
import vdo.VDOSource;

/**
 * MediaProjection 가상 디스플레이로 화면을 캡처하고, 인코딩된 프레임을 {@link FrameSink}로 전송한다.
 */
@TargetApi(21)
public class ScreenCapturer {
	public static final String          TAG = "RsupVDO";
	public final static  int             STOP_THREAD_VDO     = 1;
	public final static  int             STOP_THREAD_ENCODER = 2;
	public static final  int             DISPLAY_FLAGS       = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 16 : 1;

	public VideoEncoder encoderPipeline;
	public final ProjectionManager                         projectionManager;
	public VirtualDisplay      virtualDisplay;
	public final ScreenSize screenSizeProvider;
	public final Context context;
	public final FrameSink   frameSink;
	public final SafeHandlerThread captureThread = new SafeHandlerThread("VDOThread");
	public VDOSource surface;
	public final static int        DISPLAY_FLAGS_EXT   = DISPLAY_FLAGS | 4;

	public ScreenCapturer(Context context, boolean isPowerScreen) {
		this.context = context;
		this.screenSizeProvider = new ScreenSize();
		this.frameSink = new FrameSink(isPowerScreen);
		this.projectionManager = new ProjectionManager((granted) -> handleProjectionResult(granted));
	}

	/**
	 * 캡처 스레드에서 MediaProjection 권한 요청을 시작한다.
	 */
	public void startCaptureAsync() {
		captureThread.post(ScreenCapturer.this::attachSurface);
	}

	public ScreenCapturer(boolean isPowerScreen) {
		this(AppContext.Provider.INSTANCE.getContext(), isPowerScreen);
	}

	public boolean isProjectionActive() {
		return projectionManager.isProjectionActive();
	}

	public void attachSurface() {
		// Blocks until captureThread has a handler and passes it in, so the result receiver runs
		// on the capture thread.
		projectionManager.startProjection(context, captureThread.awaitHandler());
	}

	public void setupVirtualDisplay(int width, int height) {
		// Needs encoderPipeline to be set already, which is why it is only called from
		// createEncoderPipeline.
		surface = new VDOSource(width, height, encoderPipeline.getInputSurface());
		// Virtual display is an easiest way to capture screen
		virtualDisplay = projectionManager.createVirtualDisplay(context, TAG, width, height, DISPLAY_FLAGS, surface.getSurface());
	}

	public void createEncoderPipeline(int width, int height) {
		encoderPipeline = new VideoEncoder(width, height);
		setupVirtualDisplay(width, height);
	}

	/**
	 * onCaptureStarted runs only if encoderPipeline is still non-null after startCapturing; its
	 * failure path calls stopCapturing, which sets the field to null.
	 */
	public void handleProjectionResult(boolean granted) {
		if (granted) {
			startCapturing();
			if (encoderPipeline != null) {
				EngineController.getInstance().controller.onCaptureStarted();
			}
		} else {
			frameSink.onProjectionDenied();
		}
	}

	/**
	 * Each check posts exactly one follow-up: either the next check, or a resizeDisplay call whose
	 * rebuild schedules its own check.
	 */
	public void onDisplayCheck() {
		if(screenSizeProvider.isChanged(context)){
			resizeDisplay();
		} else {
			scheduleResizeCheck();
		}
	}

	/**
	 * 캡처를 멈추고 화면 리소스, 미디어 프로젝션, 캡처 스레드를 해제한다.
	 * @see ScreenCapturer#stopCapturing()
	 */
	public void stopAll() {
		// Stop Capturing and Encoding
		stopCapturing();
		// Capture is stopped before the surface and display are released, then the projection, and
		// the thread is stopped last.
		releaseEncoder();
		releaseVirtualDisplay();
		projectionManager.stopProjection(context);
		// Pending callbacks are removed before quit so that queued frame or resize tasks do not
		// run against released objects.
		captureThread.removeAllCallbacks();
		captureThread.quit();
	}

	public void releaseVirtualDisplay() {
		if(virtualDisplay != null){
			virtualDisplay.release();
			virtualDisplay = null;
		}
	}

	public void releaseEncoder() {
		// Closes only the VDOSource surface; the codec itself is released in stopCapturing.
		if(surface!=null) {
			surface.close();
			surface = null;
		}
	}

	public void stopCapturingAsync() {
		captureThread.post(ScreenCapturer.this::stopAll);
	}

	public void scheduleResizeCheck() {
		captureThread.postWithWhat(ScreenCapturer.this::onDisplayCheck, 100, 2);
	}

	public void scheduleFrameSending() {
		// The encoder is kept in a local variable, so the loop keeps using this instance even
		// after encoderPipeline is replaced; stopCapturing ends the loop by cancelling
		// STOP_THREAD_VDO.
		final VideoEncoder encoder = encoderPipeline;
		captureThread.sendDelayed(new Runnable() {
			private final VideoEncoder.FrameConsumer consumer = (codec, buffer) -> {
				frameSink.sendBuffer(buffer);
			};
			@Override
			public void run() {
				try {
					encoder.sendFrame(consumer);
					// The next run waits until the next frame slot, or runs at once when the loop
					// is behind.
					captureThread.sendDelayed(this, encoder.getFrameDelay(), STOP_THREAD_VDO);
				} catch (Exception e) {
					Logger2.error("Failed to send a frame :: " + e);
					// Any failure stops the whole pipeline, not just the current frame.
					stopCapturing();
				}
			}
		}, 0, STOP_THREAD_VDO);
	}

	// Recreate the capture pipeline for the current screen size
	public void resizeDisplay() {
		// Get information about current screen
		final ScreenSize vsrcInfo = screenSizeProvider.measure(context);
		Logger2.debug("Resize screen to " + vsrcInfo.width + "/" + vsrcInfo.height);
		stopCapturing();
		releaseEncoder();
		// On SDK 31 and later an existing display is resized and pointed at a new encoder surface,
		// keeping the same virtual display. In other cases the display is released and rebuilt
		// through startCapturing, but only while a projection exists.
		if (Build.VERSION.SDK_INT >= 31 && virtualDisplay!=null) {
			//screen encoding pipe reopen
			encoderPipeline = new VideoEncoder(vsrcInfo.width, vsrcInfo.height);

			surface = new VDOSource(vsrcInfo.width, vsrcInfo.height, encoderPipeline.codec.createInputSurface());
			virtualDisplay.resize(vsrcInfo.width, vsrcInfo.height, DisplayUtils.getDensityDpi(context));
			virtualDisplay.setSurface(surface.getSurface());
			startEncoder();
			attachProjection();
			scheduleFrameSending();
			scheduleResizeCheck();
		} else {
			releaseVirtualDisplay();
			if (projectionManager.isProjectionActive()) {
				startCapturing();
			}
		}
	}

	public void attachProjection() {
		frameSink.attach(screenSizeProvider, encoderPipeline.getOutput());
	}

	/** 현재 화면 크기로 캡처를 시작한다. */
	public void startCapturing() {
		final ScreenSize vsrcInfo = screenSizeProvider.measure(context);
		Logger2.info("Start Capturing = ["+vsrcInfo.width+"x"+vsrcInfo.height+"/"+vsrcInfo.density+"]");

		try {
			// 넘어온 width, height 값으로 인코더와 가상 디스플레이를 만든다.
			createEncoderPipeline(vsrcInfo.width, vsrcInfo.height);
			// Polls every 10 ms, blocking the capture thread until the sink has finished starting.
			while (frameSink.isStarting()) {
				SystemClock.sleep(10L);
			}
			// The encoder starts before its output is attached to the sink and before the frame
			// loop drains it.
			startEncoder();
			attachProjection();
			scheduleFrameSending();
			scheduleResizeCheck();
		} catch(Exception e){
			Logger2.error("Failed to start capturing :: " + e);
			stopCapturing();
			releaseEncoder();
			releaseVirtualDisplay();
		}
	}

	public void startEncoder() {
		encoderPipeline.startEncoding();
	}
	/** 프레임 전송을 멈추고 인코더를 해제한다. */
	public void stopCapturing() {
		Logger2.info("Stop Capturing");
		captureThread.cancelMessages(STOP_THREAD_VDO);
		captureThread.cancelMessages(STOP_THREAD_ENCODER);
		if(encoderPipeline != null) {
			// The field is set to null after the codec is released, so a later stopCapturing call
			// skips this step.
			encoderPipeline.stopEncoding();
			encoderPipeline = null;
		}
	}
}
