package app.api;

import com.raonsecure.touchen_mguard_4_0.process.exception.utils.CountDownLatchException;
import com.raonsecure.touchen_mguard_4_0.process.exception.utils.CountDownLatchInterruptedException;
import com.raonsecure.touchen_mguard_4_0.process.exception.utils.CountDownLatchTimeOutException;

import download.DebugLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waits for a reply signalled through a latch; the replying side fills result and then counts
 * down.
 */
public class LatchWaiter {
        public CountDownLatch latch;
        public CallResult result = new CallResult();

        public void countDown() {
            latch.countDown();
        }

        /**
         * Must run before await or countDown, since latch starts null. Each call replaces the
         * latch and the result rather than reusing them.
         */
        public void resetLatch(int count) {
            result = new CallResult();
            latch = new CountDownLatch(count);
        }

        public void await(long waitSec, String functionString) throws CountDownLatchException {
            try {
                latch.await(waitSec, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                DebugLog.error(e.getMessage());
                throw new CountDownLatchInterruptedException(e.getMessage() + " - " + functionString);
            }

            // The latch's own timeout result is ignored, so a result value still equal to its
            // initial default is reported as a timeout.
            if (result.getValue().equals(""))
                throw new CountDownLatchTimeOutException(functionString);
        }

    }
