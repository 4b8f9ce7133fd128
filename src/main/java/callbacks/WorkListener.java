package callbacks;

public interface WorkListener {
    public void onStart();

    public void onPause();

    public void onResume();

    public void onFinish();

    public void onCancel();

    public void onProgress(boolean condition);

    public void onStep(int step, boolean param);

    /**
     * No-op adapter, so users override only the callbacks they need.
     */
    public class WorkListenerAdapter implements WorkListener {
        public Thread thread = null;

        @Override
        public void onStart() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onProgress(boolean condition) {
        }

        @Override
        public void onStep(int step, boolean param) {
        }

        /**
         * Until a thread is set, wakeOrInterrupt does nothing.
         */
        public final void setThread(Thread thread) {
            this.thread = thread;
        }

        /**
         * Wakes the waiting thread when true, interrupts it otherwise.
         */
        public final void wakeOrInterrupt(boolean paused) {
            if (this.thread == null)
                return;

            // notify requires holding the thread object's monitor, otherwise it throws
            // IllegalMonitorStateException. It wakes a thread waiting on that same object.
            if (paused == true) {
                synchronized (this.thread) {
                    this.thread.notify();
                }
            } else {
                // Interrupt wakes the thread from wait or sleep with an InterruptedException.
                synchronized (this.thread) {
                    this.thread.interrupt();
                }
            }
        }
    }
}
