package download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import download.FileDownloader.DownloadHandler;
import download.FileDownloader.DownloadTask;

import java.text.DecimalFormat;

/**
 * Drives a horizontal ProgressDialog from a FileDownloader and forwards cancel, error and
 * completion to the caller's handler.
 */
public class ProgressController
{
	public static final String TAG = "c";
	
	public static double KB_SIZE = 1024;
	public static double MB_SIZE = KB_SIZE * KB_SIZE;
	public static double GB_SIZE = MB_SIZE * KB_SIZE;
	public static double TB_SIZE = GB_SIZE * KB_SIZE;
	/**
	 * Binary units: 1536 gives "1.5 KB" and 1048576 gives "1 MB". Negative sizes fall into the
	 * bytes branch.
	 */
	public static String formatSize(int size)
	{
		DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        
		try
		{	
			if(KB_SIZE > size)
				return df.format(size) + " Byte(s)";
	        else if(MB_SIZE > size)
	            return new StringBuilder().append(df.format(size / KB_SIZE)).append(" KB").toString();
	        else if(GB_SIZE > size)
	            return new StringBuilder().append(df.format(size / MB_SIZE)).append(" MB").toString();
	        else if(TB_SIZE > size)
	            return new StringBuilder().append(df.format(size / GB_SIZE)).append(" GB").toString();
	        else
	            return new StringBuilder().append(df.format(size / TB_SIZE)).append(" TB").toString();	
		}
		catch(Exception e)
		{
			return size + " Byte(s)";
		}
        
    }
	
	public Activity activity;
	public int taskCount = 0;
	public int completedCount = 0;
	public FileDownloader downloader;
	public int totalSize;
	public int downloadedSize;
	public ProgressDialog progressDialog;
	public DownloadHandler listener;
	
	public ProgressController(Activity context, DownloadHandler listener)
	{
		this.activity = context;
		this.listener = listener;
		// progressDialog is still null here, so this call does nothing.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}
	
	/**
	 * Overrides the notify methods, so the work happens directly in the caller's thread instead of
	 * through posted messages.
	 */
	public DownloadHandler handler = new DownloadHandler(Looper.getMainLooper())
	{
		public final static int STEP_COUNT = 50;
		public int stepCount = 0;
		public int stepSize = 0;
		
		@Override
		public void notifyCancelled()
		{			
			dismissProgressDialog();
			
			if(listener != null)
			{
				listener.notifyCancelled();
			}
		}
		
		@Override
		public void notifyFileDone(DownloadTask task)
		{
			++completedCount;
			
			if(progressDialog != null)
				progressDialog.setSecondaryProgress(100 * taskCount / completedCount);
		}
		
		@Override
		public void notifyError(String error)
		{
			dismissProgressDialog();
			
			if(listener != null)
			{				
				listener.notifyError(error);
			}
		}

		@Override
		public void notifyComplete()
		{
			dismissProgressDialog();
			
			if(listener != null)
				listener.notifyComplete();
		}

		@Override
		public void notifyProgress(long progress)
		{
			downloadedSize = (int) progress;
			
			// Throttles updates to roughly STEP_COUNT steps. For example, a total of 1,000,000
			// gives stepSize 20000, and updates happen after 0, 20000, and so on. Each call
			// advances at most one step. With stepSize 0, every positive progress updates.
			if(progressDialog != null && progress > stepSize * stepCount)
			{
				++stepCount;
				progressDialog.setProgress(downloadedSize);
				progressDialog.setProgressNumberFormat(formatSize(downloadedSize) + "/" + formatSize(totalSize));
			}
		}

		@Override
		public void notifyTotalSize(long size)
		{
			// The cast to int truncates sizes above Integer.MAX_VALUE.
			totalSize = (int) size;
			
			downloadedSize = 0;
			
			if(progressDialog != null)
			{
				progressDialog.setMax(totalSize);				
				progressDialog.setProgress(downloadedSize);
				progressDialog.setSecondaryProgress(0);
			}
			
			stepSize = totalSize / STEP_COUNT;
		}
	};
	
	public void closeDialog()
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * The dialog must still exist, because a dismissal nulls progressDialog. The cancel button
	 * only sets the downloader's flag.
	 */
	public void startDownload(int mode, String[] urls, String[] paths, boolean cancelable, String strCookie)
	{
		completedCount = 0;
		
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(cancelable);
		progressDialog.setMessage("Download...");
		if(cancelable)
		{
			progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "취소", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(downloader != null)
					{
						downloader.cancel();
					}
				}
			});
		}
		
		progressDialog.show();			
		
		downloader = FileDownloader.startDownload(activity, handler, mode, urls, paths, strCookie);
		
		if(downloader != null)
			this.taskCount = downloader.getTaskCount();
	}

	
	/**
	 * Dismisses and drops the dialog. Later updates skip it through their null checks.
	 */
	public final void dismissProgressDialog()
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	

}
