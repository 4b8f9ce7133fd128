/*
 * Starts a HandlerThread as soon as it is constructed and lets other threads post, delay, repeat
 * and cancel work on it. Every scheduling method first blocks in awaitHandler until
 * onLooperPrepared has created the Handler on the new thread and released the latch, so calls made
 * right after construction wait instead of being dropped. DelayedRunnable reschedules itself
 * before each run, which gives repeats tagged with a what code.
 */
package app.util2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.CountDownLatch;

public class SafeHandlerThread extends HandlerThread {
    /**
     * Null until onLooperPrepared runs on the new thread.
     */
    public Handler handler;
    public final CountDownLatch ready = new CountDownLatch(1);

    public SafeHandlerThread(String name) {
        super(name);
        start();
    }

    public void removeAllCallbacks() {
        Handler handler = awaitHandler();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public void quitLooper() {
        Handler handler = awaitHandler();
        if (handler != null) {
            Looper looper = handler.getLooper();
            if (looper != null)
                looper.quitSafely();
        }
    }

    public Handler awaitHandler() {
        if (handler == null) {
            try {
                // If interrupted, the flag is restored and the handler may still be null; every
                // caller checks for null and drops the request.
                ready.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        return handler;
    }

    public void post(Runnable runnable) {
        Handler handler = awaitHandler();
        // A zero delay queues the runnable behind messages already waiting.
        if (handler != null)
            handler.postDelayed(runnable, 0L);
    }

    public void postDelayed(Runnable runnable, long durationMs) {
        Handler handler = awaitHandler();
        if (handler != null)
            handler.postDelayed(runnable, durationMs);
    }

    public void sendDelayed(Runnable runnable, long delayMs, int what) {
        Handler handler = awaitHandler();
        if (handler != null) {
            // Obtaining the Message with a Runnable makes the handler run it as the callback, and
            // the what code lets cancelMessages remove it.
            final Message msg = Message.obtain(handler, runnable);
            msg.what = what;
            handler.sendMessageDelayed(msg, delayMs);
        }
    }

    public void postWithWhat(Runnable runnable, long delayMs, int what) {
        // The first run happens after delayMs, and each later run is also delayMs apart.
        postRepeating(runnable, delayMs, delayMs, what);
    }

    public void postRepeating(Runnable runnable, long initialDelayMs, long repeatDelayMs, int what) {
        Handler handler = awaitHandler();
        if (handler != null)
            new DelayedRunnable(handler, runnable, repeatDelayMs, what).schedule(initialDelayMs);
    }

    public void cancelMessages(int what) {
        Handler handler = awaitHandler();
        if (handler != null)
            handler.removeMessages(what);
    }

    public void cancel(Runnable runnable) {
        Handler handler = awaitHandler();
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    public void onLooperPrepared() {
        // Assigned before countDown, so threads released from await see the handler.
        handler = new Handler(getLooper());
        ready.countDown();
    }

    public void runOnThread(Runnable runnable) {
        // Runs inline when already on this thread; otherwise it is queued with no delay.
        if (Process.myTid() == getThreadId())
            runnable.run();
        else
            postDelayed(runnable, 0L);
    }

    public static class DelayedRunnable implements Runnable {
        public final Handler handler;
        public final long interval;
        public final int what;
        public final Runnable task;

        public DelayedRunnable(Handler handler, Runnable task, long interval, int what) {
            this.handler = handler;
            this.task = task;
            this.interval = interval;
            this.what = what;
        }

        public void schedule(long delayMs) {
            Message msg = Message.obtain(handler, this);
            msg.what = what;
            handler.sendMessageDelayed(msg, delayMs);
        }

        @Override
        public final void run() {
            // The next run is queued before task runs, so each interval counts from the start of
            // the previous run, and an exception from task still leaves the next run queued.
            schedule(interval);
            task.run();
        }
    }
}
