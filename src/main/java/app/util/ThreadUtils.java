/*
 * Wait helpers that do nothing for a non-positive duration, or for a null or already released
 * latch, and swallow interrupts without restoring the thread's interrupt flag.
 */
package app.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    public static void sleep(long millis) {
        if (millis > 0) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                //ignore
            }
        }
    }



    public static void awaitLatch(CountDownLatch latch, long millis) {
        if (latch != null && latch.getCount() > 0 && millis > 0) {
            try {
                latch.await(millis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
        }
    }


}
