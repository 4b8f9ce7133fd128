package com.raltetix.vdo;

import android.os.SystemClock;

/**
 * 프레임 전송 타이밍을 관리한다.
 *
 * <p>{@code frameRate} 개의 프레임을 한 묶음으로 보고 각 프레임의 목표 전송 시간을 미리 계산한다.
 * 묶음이 끝나면 걸린 시간을 기준으로 너무 느렸는지({@link FrameListener#onFrameLate()}) 또는
 * 너무 빨랐는지({@link FrameListener#onFrameEarly()}) 리스너에 알린다.</p>
 */
public class FrameTimer {
    public final long maxIntervalMs;
    public final long minIntervalMs;
    public final int frameRate;
    public final FrameListener listener;
    public final long[] frameTimes;
    public final float frameIntervalMs;
    public long lastStartTime;
    public int frameIndex;

    public interface FrameListener {
        void onFrameEarly();

        void onFrameLate();
    }

    /**
     * FrameTimer 생성자.
     *
     * @param frameRate 초당 프레임 수
     * @param listener 프레임 묶음 전송이 너무 빠르거나 느릴 때 {@link #onFrameSent()}에서 호출되는 리스너
     */
    public FrameTimer(int frameRate, FrameListener listener) {
        // frameRate must be positive; the interval, thresholds and array size all derive from it.
        this.frameRate = frameRate;
        this.listener = listener;

        // For frameRate 30: maxIntervalMs = 1500, minIntervalMs = 30000 / 29 = 1034 by integer
        // division, and frameIntervalMs is about 33.3. A batch of 30 frames is late above 1500 ms
        // and early below 1034 ms.
        this.maxIntervalMs = 1000L * frameRate / 20;
        this.minIntervalMs = 1000L * frameRate / 29;
        this.frameIntervalMs = 1000.0f / frameRate;
        // Has one slot more than frameRate, because frameIndex reaches frameRate after the last
        // frame and getDelayUntilNextFrame may read it before resetIfDone.
        this.frameTimes = new long[frameRate + 1];
    }

    /**
     * 새 프레임 묶음을 시작하고 각 프레임의 목표 전송 시간을 미리 계산한다.
     */
    public void start() {
        long now = SystemClock.elapsedRealtime();
        for (int i = 0; i < frameTimes.length; i++) {
            // Targets are rounded up from the batch start. At 30 fps, slot 1 is now + 34 and slot
            // 2 is now + 67.
            frameTimes[i] = now + (long) Math.ceil(i * frameIntervalMs);
        }
        lastStartTime = now;
        frameIndex = 0;
    }

    /**
     * 다음 프레임이 전송되어야 할 시간까지 남은 시간(ms) 반환.
     *
     * @return 다음 프레임 예약 전송까지 남은 시간(ms), 이미 지났으면 0.
     */
    public long getDelayUntilNextFrame() {
        // frameIndex must stay at or below frameRate. A second onFrameSent without resetIfDone
        // moves it past the end of the array.
        return Math.max(0L, frameTimes[frameIndex] - SystemClock.elapsedRealtime());
    }

    /**
     * 프레임이 전송완료될 때마다 사용.
     */
    public void onFrameSent() {
        frameIndex++;
        // 프레임 묶음이 완료되었는지 확인.
        if (frameIndex >= frameRate) {
            // 현재 시간과 묶음 시작 시간의 차이
            long elapsed = SystemClock.elapsedRealtime() - lastStartTime;
            // This check runs on every onFrameSent while frameIndex is at or above frameRate. The
            // listener fires once per batch only if resetIfDone runs between sends.
            if (elapsed > maxIntervalMs) {
                // 허용 최대 시간보다 큰 경우
                listener.onFrameLate();
            } else if (elapsed < minIntervalMs) {
                // 허용 최소 시간보다 작은 경우
                listener.onFrameEarly();
            }
        }
    }

    /** 묶음의 모든 프레임이 전송되었으면 새 묶음을 시작한다. */
    public void resetIfDone() {
        if (frameIndex >= frameRate) {
            start();
        }
    }
}
