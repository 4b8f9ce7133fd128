/*
 * Maps an RSException's numeric error code to a string resource, read through the application
 * context's resources.
 */
package app.error;

import android.content.Context;
import android.content.res.Resources;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rscommon.exception.RSException;

public class ErrorMessages
{
    public static String toErrorMessage(Context context, RSException rsException)
    {
        Context ac = context.getApplicationContext();
        Resources r = ac.getResources();

        // Each listed code has its own message except 63006, 63007 and 63008, which share one;
        // 63805 uses the network-or-proxy failure text.
        switch (rsException.getErrorCode()) {
            case 61003 :
                return r.getString(R.string.error_61003);
            case 61004 :
                return r.getString(R.string.error_61004);
            case 61101 :
                return r.getString(R.string.error_61101);
            case 63002 :
                return r.getString(R.string.error_63002);
            case 63004 :
                return r.getString(R.string.error_63004);
            case 63005 :
                return r.getString(R.string.error_63005);
            case 63805 :
                return r.getString(R.string.err_failnetwork_or_proxy);
            case 63006 :
            case 63007 :
            case 63008 :
                return r.getString(R.string.error_63006);
        }

        // Any other code yields null, so callers need their own fallback text.
        return null;
    }
}
