package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rscommon.exception.RSException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {
    @Test
    public void codesOfOneGroupShareAMessageAndUnknownCodesHaveNone() {
        Context context = RuntimeEnvironment.getApplication();
        String expected = context.getString(R.string.error_63006);
        assertEquals(expected, ErrorMessages.toErrorMessage(context, new RSException(63008, null, null)));
        assertNull(ErrorMessages.toErrorMessage(context, new RSException(63001, "bad url", null)));
    }
}
