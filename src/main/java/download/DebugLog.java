package download;

import android.util.Log;

/**
 * All output is gated by enabled, which starts off.
 */
public class DebugLog
{
	public static final String TAG = "[MGuard]";
	public static boolean enabled = false;
	
	public static String formatMessage(String message)
	{
		StackTraceElement trace[] = Thread.currentThread().getStackTrace();
		// Index 4 skips the stack capture frames, formatMessage and the level method, as on
		// Android. It names the method that called DebugLog, and a direct call to formatMessage
		// shifts it by one.
		StackTraceElement st = trace[4]; 
		
		return "[" + st.getFileName() + "::" + st.getMethodName() + "] " + message;
	}
	
	static public void debug(String message)
	{
		if(!enabled)
			return;
		
		Log.d(TAG, formatMessage(message));
	}
	
	static public void error(String message)
	{
		if(!enabled)
			return;
		
		Log.e(TAG, formatMessage(message));
	}
	
	static public void info(String message)
	{
		if(!enabled)
			return;
		
		Log.i(TAG, formatMessage(message));
	}
	
	/**
	 * The Boolean is unboxed, so null throws NullPointerException.
	 */
	public static void setEnabled(Boolean enabled)
	{
		DebugLog.enabled = enabled;
	}

	static public void verbose(String message)
	{
		if(!enabled)
			return;
		
		Log.v(TAG, formatMessage(message));
	}
	
	static public void warn(String message)
	{
		if(!enabled)
			return;
		
		Log.w(TAG, formatMessage(message));
	}	
}
