package app.util2;

import android.os.Handler;
import android.os.Looper;

public class MainThread{
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public static final long mainThreadId = Looper.getMainLooper().getThread().getId();

	public static void cancel(Runnable task){
		mainHandler.removeCallbacks(task);
	}
	
	public static Handler getMainHandler(){
		return mainHandler;
	}
	
	public static boolean isMainThread(){
		return mainThreadId == Thread.currentThread().getId();
	}
	
	public static boolean post(Runnable task){
		return postDelayed(task, 0);
	}
	
	public static boolean postDelayed(Runnable task, long delayInMillis){
		return mainHandler.postDelayed(task, delayInMillis);
	}
	
	/**
	 * post the task that will be processed in first queue (not last).
	 * */
	public static boolean postAtFront(Runnable task){
		return mainHandler.postAtFrontOfQueue(task);
	}
	
	public static boolean runOrPost(Runnable task){
		boolean result = false;
		if (isMainThread()) {
			task.run();
			result = true;
		} else {
			result = post(task);
		}
		
		return result;
	}
}
