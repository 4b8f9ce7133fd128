package com.raltetix.vdo;

import android.media.MediaFormat;
import android.view.Surface;

import media.encoder.AvcEncoder;

import vdo.EncoderOutput;
import vdo.FrameSizer;

/**
 * VDO 스트리밍을 위한 비디오 인코딩.
 *
 * <p>{@link AvcEncoder}를 기반으로 한다. Surface 입력 방식이므로 프레임 데이터를 직접 전달하지 않고,
 * {@link AvcEncoder#createInputSurface()}로 얻은 Surface에
 * {@link android.hardware.display.VirtualDisplay}가 렌더링한다.</p>
 */
public class VideoEncoder {
    public static final int I_FRAME_INTERVAL = 10;
    /**
     * Also the FrameTimer batch size: 30 frames per batch, late above 1500 ms and early below 1034
     * ms.
     */
    public static final int FRAME_RATE = 30;

    public AvcEncoder codec;
    public final EncoderOutput encoderOutput;
    public final FrameTimer frameTimer;
    public final FrameSizer frameSizer = new FrameSizer();

    public interface FrameConsumer extends AvcEncoder.OutputBufferCallback {
    }

    public VideoEncoder(int width, int height) {
        // The size must be set before getBitrate, whose result is the starting bitrate in the
        // format.
        frameSizer.setSize(width, height, FRAME_RATE);
        MediaFormat format = AvcEncoder.createVideoFormat(width, height, frameSizer.getBitrate(), FRAME_RATE, I_FRAME_INTERVAL);
        encoderOutput = new EncoderOutput(format);
        codec = new AvcEncoder();
        codec.configureCodec(format);

        frameTimer = new FrameTimer(FRAME_RATE, new FrameTimer.FrameListener() {
            @Override
            public void onFrameEarly() {
                if (frameSizer.isEarlyReady()) {
                    int newBitrate = frameSizer.getBitrate();
                    // The new bitrate goes to both the output and the codec so they stay in step.
                    // It changes only when frameSizer reports it is ready.
                    encoderOutput.applyBitrate(newBitrate);
                    codec.setBitrate(newBitrate);
                }
            }

            @Override
            public void onFrameLate() {
                if (frameSizer.isLateReady()) {
                    int newBitrate = frameSizer.getBitrate();
                    encoderOutput.applyBitrate(newBitrate);
                    codec.setBitrate(newBitrate);
                }
            }
        });
    }

    /** @return VirtualDisplay가 렌더링할 Surface. */
    public Surface getInputSurface() {
        // Creates a surface on each call; ScreenCapturer calls this once per encoder, before
        // startEncoding.
        return codec.createInputSurface();
    }

    /**
     * 인코딩된 프레임을 출력 버퍼에서 꺼내어 콜백으로 전달한다.
     * 프레임 타이머 관리도 한다.
     */
    public void sendFrame(FrameConsumer consumer) {
        // resetIfDone runs first so frameIndex returns to 0 after a full batch, which keeps
        // getFrameDelay inside the timer's array.
        frameTimer.resetIfDone();
        codec.drainOutput(consumer);
        frameTimer.onFrameSent();
    }

    /** @return 전송에 사용할 출력 객체 */
    public EncoderOutput getOutput() {
        return encoderOutput;
    }

    /** @return 다음 프레임을 보내기 전 대기해야 하는 시간(ms) */
    public long getFrameDelay() {
        return frameTimer.getDelayUntilNextFrame();
    }

    /** 인코딩을 시작한다. */
    public void startEncoding() {
        codec.start();
        frameTimer.start();
    }

    /** 인코딩을 중지한다. */
    public void stopEncoding() {
        // After release this object cannot be restarted; ScreenCapturer builds a new VideoEncoder
        // for every capture start or resize.
        codec.release();
    }

}
