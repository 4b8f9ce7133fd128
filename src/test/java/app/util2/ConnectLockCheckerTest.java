package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectLockCheckerTest {

    private SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences("connect_lock", Context.MODE_PRIVATE);
    }

    @Test
    public void threeWrongCodesLockConnectingUntilTheLockExpires() {
        ConnectLockChecker<Integer> checker = new ConnectLockChecker<>(prefs(), Arrays.asList(61003), 3, 60000);
        assertFalse(checker.tryAttempt(61003));
        assertFalse(checker.tryAttempt(61003));
        assertTrue(checker.canConnect());
        assertFalse(checker.tryAttempt(61003));
        assertFalse(new ConnectLockChecker<>(prefs(), Arrays.asList(61003), 3, 60000).canConnect());
        // a minute later
        prefs().edit().putLong(ConnectLockChecker.LOCK_TIME_KEY, System.currentTimeMillis() - 61000).commit();
        assertTrue(checker.canConnect());
        assertTrue(checker.tryAttempt(0));
    }

    @Test
    public void aSuccessResetsTheFailureCount() {
        ConnectLockChecker<Integer> checker = new ConnectLockChecker<>(prefs(), Arrays.asList(61003), 2, 60000);
        assertFalse(checker.tryAttempt(61003));
        assertTrue(checker.tryAttempt(0));
        assertFalse(checker.tryAttempt(61003));
        assertTrue(checker.canConnect());
    }
}
