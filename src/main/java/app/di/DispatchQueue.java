/*
 * Background thread with its own looper that runs posted Runnables and Messages in order. Both
 * constructors start the thread at once. The Handler is created on that thread in
 * onLooperPrepared, which then opens the latch. Every post, send and cancel method first calls
 * awaitHandler, so a caller may block until the looper is ready.
 */
package app.di;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.log.Logger2;

import java.util.concurrent.CountDownLatch;

public class DispatchQueue extends HandlerThread {

    /**
     * Volatile so that the null check in awaitHandler sees the handler published by the looper
     * thread without waiting on the latch.
     */
    public volatile Handler handler = null;
    public CountDownLatch mCountDownLatch = new CountDownLatch(1);

    public DispatchQueue() {
        // The thread name includes the name of the thread that constructs the queue.
        super("DispatchQueue(" + Thread.currentThread().getName() + ")");
        start();
    }

    // Blocks until the looper thread has created the handler.
    public final void awaitHandler() {
        if (handler == null) {
            boolean interrupted = false;
            while (true) {
                try {
                    // After an interrupt the wait starts again. The interrupt flag is restored
                    // only once the latch opens, so the caller still sees it.
                    mCountDownLatch.await();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                    Logger2.errorTrace(e);
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public final void sendDelayed(Message msg, int delay) {
        awaitHandler();
        handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public boolean quitSafely() {
        return super.quitSafely();
    }


    public DispatchQueue(String name) {
        super(name);
        start();
    }

    public void cancelRunnable(Runnable r) {
        awaitHandler();
        handler.removeCallbacks(r);
    }

    public void cancelAll() {
        awaitHandler();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void post(Runnable r) {
        postDelayed(r, 0);
    }

    public void postDelayed(Runnable r, long delay) {
        awaitHandler();
        handler.postDelayed(r, delay);
    }

    @Override
    public void onLooperPrepared() {
        handler = new Handler(getLooper());
        mCountDownLatch.countDown();
    }


}
