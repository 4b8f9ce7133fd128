package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Thread that downloads its tasks one after another and reports through a DownloadHandler.
 * cancel() is only observed between reads and between tasks.
 */
public class FileDownloader extends Thread
{
	public static final String TAG = "b"; 	
	
	/**
	 * startDownload skips existing files in MODE_FRESH. MODE_RESUME backs up and deletes the
	 * target before downloading. MODE_OVERWRITE keeps the existing bytes, which become the Range
	 * offset.
	 */
	public static final int MODE_FRESH = 0;
	public static final int MODE_RESUME = 1;
	public static final int MODE_OVERWRITE = 2;
	
	public String cookie;
	
	/**
	 * Static, so each new FileDownloader replaces the instance that installTrustManager()
	 * installs.
	 */
	public static SystemTrustManager trustManager;
	
	public static class DownloadHandler extends Handler
	{
		public static final int MSG_TOTAL_SIZE = 0;
		public static final int MSG_PROGRESS = 1;
		public static final int MSG_COMPLETE = 2;
		public static final int MSG_ERROR = 3;
		public static final int MSG_CANCELLED = 4;
		public static final int MSG_FILE_DONE = 5;
		
		public DownloadHandler()
		{
		}
		
		public DownloadHandler(Looper looper)
		{
			super(looper);
		}
		
		public void notifyCancelled()
		{
			sendMessage(obtainMessage(MSG_CANCELLED));
		}
		
		public void notifyFileDone(DownloadTask task)
		{
			sendMessage(obtainMessage(MSG_FILE_DONE, task));
		}
		
		public void notifyError(String error)
		{
			sendMessage(obtainMessage(MSG_ERROR, error));
		}
		
		public void notifyComplete()
		{
			sendMessage(obtainMessage(MSG_COMPLETE));
		}
		
		public void notifyProgress(long downloaded)
		{
			sendMessage(obtainMessage(MSG_PROGRESS, (Long)downloaded));
		}
		
		public void notifyTotalSize(long total)
		{
			sendMessage(obtainMessage(MSG_TOTAL_SIZE, (Long)total));
		}
	}
	
	public static class DownloadTask
	{
		public int mode;
		public URL url;
		public File target;
		public File backupFile;
		public long downloadedBytes;
		public boolean isDirectory;
		public String fileName;
		
		/**
		 * Creates only the last missing parent level of the target, using mkdir. When the target
		 * is an existing directory, the file name comes from the last URL path segment.
		 */
		public DownloadTask(URL u, File t, int m)
		{
			url = u;
			target = t;
			mode = m;
			
			// Drops the last path segment to get the parent. For example, "/sdcard/a/b.apk" splits
			// to ["", "sdcard", "a", "b.apk"], depth is 3, and the result is "/sdcard/a".
			String paths[] = t.getAbsolutePath().split(File.separator);
			
			int depth = paths.length;
			if(paths.length > 0)
				--depth;

			String extractPath = "";
			for(int i = 0; i < depth; i++)
			{
				if(i == 0)
					extractPath = paths[i];
				else
					extractPath = extractPath + File.separator + paths[i];
			}

			File extractDir = new File(extractPath);
			if(!extractDir.exists())
				extractDir.mkdir();

			isDirectory = t.isDirectory();
			
			if(!isDirectory)
			{
				paths = u.getPath().split(File.separator);
			
				depth = paths.length;
				if(paths.length > 0)
					--depth;
				
				// split drops trailing empty strings, so "/files/" yields "files". An empty URL
				// path leaves fileName null.
				if(paths[depth].length() > 0)
					fileName = paths[depth];
			}
		}
		
		/**
		 * RESUME restores the pre-download copy, OVERWRITE leaves the partial file in place, and
		 * FRESH deletes the target.
		 */
		public void rollback()
		{
			if(mode == MODE_RESUME)
			{
				restoreBackup();
			}
			else if(mode == MODE_OVERWRITE)
				return;
			else
				getTargetFile().delete();
		}
		
		public void backup()
		{
			try
			{
				if(getTargetFile() != null && getTargetFile().exists())
				{
					// createTempFile throws IllegalArgumentException for a prefix under 3
					// characters. The catch below then leaves backupFile null, so restoreBackup
					// does nothing.
					this.backupFile = File.createTempFile(getTargetFile().getName(), ".backup");
					
					ApkInstaller.copyFile(getTargetFile(), backupFile);
					backupFile.deleteOnExit();
				}
			}
			catch(Exception e)
			{
				DebugLog.error(e.getMessage());
			}
		}
		
		public File getTargetFile()
		{
			if(isDirectory)
			{
				return new File(target.getAbsolutePath() + File.separator + fileName);
			}
			
			return target;
		}
		
		public void restoreBackup()
		{
			//	백업 파일이 존재하면 백업파일을 복원한다.
			try
			{
				if(backupFile != null && backupFile.exists())
				{
					getTargetFile().createNewFile();
					
					ApkInstaller.copyFile(backupFile, getTargetFile());
					// Deleting the backup after restoring makes a second restore a no-op.
					backupFile.delete();
				}
			}
			catch(Exception e)
			{
				DebugLog.error(e.getMessage());
			}
		}
	}
	
	public DownloadHandler listener;
	public DownloadTask[] tasks;
	
	public FileDownloader(DownloadTask[] t, DownloadHandler l, String strSession)
	{
		tasks = t;
		listener = l;
		cookie = strSession;

		try
		{
			// A failure is only logged, and the static trustManager keeps its previous value.
			trustManager = new SystemTrustManager(null);
		} 
		catch (NoSuchAlgorithmException e)
		{
			DebugLog.error(e.getMessage());
		} 
		catch (KeyStoreException e)
		{
			DebugLog.error(e.getMessage());
		}
	}
	
	public volatile boolean cancelled = false;
	
	/**
	 * Returns true only for 200 or 206. Any exception or other code gives false, and the
	 * connection is always disconnected.
	 */
	public static boolean checkUrl(String url)
	{
		URL u = null;
		HttpURLConnection conn = null;
		try
		{
			u = new URL(url);
			conn = openConnection(u);
			
			if(conn != null)
			{
				// This limits connecting only; reads use the default timeout.
				conn.setConnectTimeout(10000);
				conn.setUseCaches(false);

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL)
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			DebugLog.error(e.getMessage());
			return false;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}

		return false;
	}
	
	public static class HostMatchVerifier implements HostnameVerifier
	{
		public URL url;
		public HostMatchVerifier(URL u)
		{
			url = u;
		}
		
		@Override
	    public boolean verify(String host, SSLSession session)
	    {
	        // Exact, case-sensitive comparison with the host of the given URL.
	        return host != null && host.equals(url.getHost());
	    }
	}
	
	public static final HostnameVerifier allowAllHosts = new HostnameVerifier()
	{
		@Override
		public boolean verify(String host, SSLSession session)
		{
			// Every check is delegated to the default hostname verifier of HttpsURLConnection.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
		}
	};
	
	/**
	 * Returns null for a null URL or when opening throws IOException. No socket factory or
	 * verifier is set here, so the current defaults apply.
	 */
	public static HttpURLConnection openConnection(URL u)
	{
		HttpURLConnection conn = null;
		
		if(u == null)
			return conn;
		
		try
		{
			if (u.getProtocol().toLowerCase(Locale.getDefault()).equals("https"))
			{
				HttpsURLConnection httpsConn = (HttpsURLConnection) u.openConnection();
				conn = httpsConn;
			}
			else
			{
				conn = (HttpURLConnection) u.openConnection();
			}
		}
		catch (IOException e)
		{
			DebugLog.error(e.getMessage());
		}

		return conn;
	}

	public static SSLSocketFactory createTrustAllSocketFactory() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");  // TLS 사용
			// With null arguments, init uses the installed default key and trust managers.
			sslContext.init(null, null, null);
			return sslContext.getSocketFactory();   // 신뢰하는 SSL 소켓 팩토리 반환
		} catch (Exception e) {
			DebugLog.error(e.getMessage());
			return null; // 예외 발생 시 null 반환
		}
	}

	/**
	 * Returns null when the arrays are null, empty or of unequal length, when no task remains, or
	 * when any URL is malformed. A single bad URL aborts the whole batch. Otherwise the thread is
	 * already started on return.
	 */
	public static FileDownloader startDownload(Context context, DownloadHandler listener, int mode, String[] urls, String[] paths, String strSession)
	{
		if(urls == null || urls.length == 0 || paths == null || paths.length < 1 || urls.length != paths.length)
			return null;

		FileDownloader downloader = null;

		try
		{
			ArrayList<DownloadTask> filteredFiles = new ArrayList<DownloadTask>();
			for(int i = 0; i < paths.length; i++)
			{
				File file = new File(paths[i]);
				if(!file.exists() || mode == MODE_RESUME || mode == MODE_OVERWRITE)
				{
					filteredFiles.add(new DownloadTask(new URL(urls[i]), file, mode));
				}
			}

			if(filteredFiles.size() > 0)
			{
				DownloadTask[] tasks = filteredFiles.toArray(new DownloadTask[0]);
				downloader = new FileDownloader(tasks, listener, strSession);
				downloader.start();
			}
		}
		catch (IOException e)
		{
			DebugLog.error(e.getMessage());
		}

		return downloader;
	}
	
	public static FileDownloader createDownloader(Context context, DownloadHandler listener, int mode, String strUrl, String[] urls, String destFolder, String[] paths)
	{
		// Not supported: always returns null.
		return null;
	}
	
	/**
	 * Replaces the process-wide default SSL socket factory for every HttpsURLConnection opened
	 * afterwards. Errors are only logged.
	 */
	public static void installTrustManager()
	{
		try
		{
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] {trustManager}, null);
		    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		}
		catch(Exception e)
		{
			DebugLog.error(e.getMessage());
		}
	}
	
	public void cancel()
	{
		cancelled = true;
	}
	
	public void download(DownloadTask task)
	{
		InputStream in = null;
		RandomAccessFile out = null;
		try
		{
			URL u = task.url;
			HttpURLConnection conn = openConnection(u);
			
			if(conn == null)
				return;
			
			long length = 0;
			
			if(FileDownloader.MODE_RESUME == task.mode)
			{
				// Backing up first lets rollback restore the old file. The delete makes the length
				// below 0, so the download restarts from byte zero.
				task.backup();
									
				task.getTargetFile().delete();
			}

			length = task.getTargetFile().length();
			// For example, 1000 bytes on disk sends "bytes=1000-" so the server returns only the
			// rest.
			if(length > 0)
				conn.setRequestProperty("Range", "bytes=" + length + "-");

			conn.setConnectTimeout(10000);
			
			DebugLog.debug("strSession " + (cookie != null && !cookie.isEmpty() ? "<set>" : "<none>"));
			
			if(cookie != null && !cookie.isEmpty())
			{
				conn.setRequestProperty("Cookie", cookie);
			}

			conn.setUseCaches(false);
	        
			// This call sends the request, so every request property must be set before it.
			int responseCode = conn.getResponseCode();
			if(responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL)
			{
				String errMsg = null;

				if(!cancelled)
				{
					// 416: requested range not satisfiable
					if(responseCode == 416)
					{
						// A 416 means the offset is at or past the end. A second request without
						// Range reads the full size, and an equal length means the file is already
						// complete. An unknown size (-1) counts as an error.
						HttpURLConnection tempConn = null;
						if (u.getProtocol().toLowerCase(Locale.getDefault()).equals("https"))
						{
							// Installed before opening, since the default factory only affects
							// connections created afterwards.
							installTrustManager();
							HttpsURLConnection httpsConn = (HttpsURLConnection) u.openConnection();
							tempConn = httpsConn;
						}
						else
						{
							tempConn = (HttpURLConnection) u.openConnection();
						}

						int totalSize = tempConn.getContentLength();
						tempConn.disconnect();

						if(length == totalSize)
						{
							if(!cancelled && listener != null)
								listener.notifyFileDone(task);
						}
						else
						{
							errMsg = "conn.getResponseCode() : " + responseCode;
							if(!cancelled && listener != null)
								listener.notifyError(errMsg);
						}
					}
					else
					{
						errMsg = "conn.getResponseCode() : " + responseCode;
						if(!cancelled && listener != null)
							listener.notifyError(errMsg);
					}
				}
			}
			else
			{
				// Bytes already on disk plus the remaining length. For example, 1000 plus 4000
				// gives 5000. With nothing on disk and an unknown length (-1), the total is
				// negative and is not reported.
				long totalSize = length + conn.getContentLength();
				if(totalSize >= 0 && !cancelled && listener != null)
				{
					listener.notifyTotalSize(totalSize);
				}

				in = conn.getInputStream();				
				// "rw" keeps the existing content, and the seek below appends after it. Without
				// the seek, writing would start at offset 0.
				out = new RandomAccessFile(task.getTargetFile().getAbsolutePath(), "rw");
				
				if(length > 0)
				{
					if(!cancelled && listener != null)
					{
						listener.notifyProgress(length);
					}
					out.seek(length);
				}

				byte[] buf = new byte[2048];			
				int len = 0;
				// Cancellation is checked before each read, so a chunk already read is still
				// written.
				while (!cancelled && (len = in.read(buf)) >= 0)
				{
					length += len;
					
					if(!cancelled && listener != null)
					{
						listener.notifyProgress(length);
					}
					
					out.write(buf, 0, len);
				}

				if(!cancelled && listener != null)
					listener.notifyFileDone(task);
			}
			
			conn.disconnect();
		}
		catch (Exception e)
		{
			// On cancel this path neither rolls back nor reports. The finally block rolls back
			// once the output file is closed.
			if(!cancelled)
			{
				task.rollback();
				
				if(listener != null)
				{
					listener.notifyError(e.getLocalizedMessage());
				}

				DebugLog.error(e.getMessage());
			}
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					listener.notifyError(e.getLocalizedMessage());
				}
			}

			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					if(!cancelled && listener != null)
						listener.notifyError("Error writing output: " + e.getLocalizedMessage());
					
					// Returning here skips the cancelled rollback below.
					return;
				}
				
				if(cancelled)
					task.rollback();
			}
		}
	}
	
	public int getTaskCount()
	{
		return tasks != null ? tasks.length : 0;
	}

	/**
	 * A failing task does not stop later ones. Resume backups are removed after each task whatever
	 * its result. Exactly one of notifyCancelled or notifyComplete ends the run, even after
	 * errors.
	 */
	public void run()
	{
		for(DownloadTask task : tasks)
		{
			if(!cancelled)
			{
				download(task);
				
				if(FileDownloader.MODE_RESUME == task.mode)
				{										
					if(task.backupFile != null && task.backupFile.exists())
					{
						task.backupFile.delete();
					}
				}
			}
		}
		
		if(cancelled)
		{
			if(listener != null)
				listener.notifyCancelled();
		}
		else
		{
			if(listener != null)
				listener.notifyComplete();
		}
	}
}
