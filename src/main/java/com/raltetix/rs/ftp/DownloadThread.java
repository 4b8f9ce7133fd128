package com.raltetix.rs.ftp;

import android.app.Notification;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.util.Logger;

import app.device.EngineController;
import events.AgentEventFactory;

public class DownloadThread
  implements Runnable
{
  private final String className = "DownloadThread";
  private FTPMapInfo ftpInfo;
  private String m_filefullname;
  private String m_filename;
  private int m_id;
  private Notification m_notification;
  private int m_progress;

  public DownloadThread(int id, String fileName, String fileFullName)
  {
    init(id, fileName, fileFullName, null);
  }

  public DownloadThread(int id, String fileName, String fileFullName, Notification notification)
  {
    init(id, fileName, fileFullName, notification);
  }

  private void clearThread()
  {
    RsFTPTrans.removeDownloadToMap(this.m_id);
    this.m_id = 0;
    this.m_filename = null;
    this.m_filefullname = null;
    this.m_notification = null;
  }

  private void init(int id, String fileName, String fileFullName, Notification notification)
  {
    this.m_id = id;
    this.m_filename = fileName;
    this.m_filefullname = fileFullName;
    this.m_notification = notification;
  }

  @Override
  public void run()
  {
    // set once the loop body has run at least once
    boolean bool = false;
    try
    {
      while (!RsFTPTrans.isFinish())
      {
        Thread.sleep(1500L);
        FTPMapInfo localFTPMapInfo = RsFTPTrans.getDownloadFTPInfoToMap(this.m_id);
        this.ftpInfo = localFTPMapInfo;
        if (localFTPMapInfo != null)
        {
          int progress = localFTPMapInfo.progress;
          this.m_progress = progress;
          if (localFTPMapInfo.canceled)
          {
            Logger.i("DownloadThread", "RsFTP DownloadThread cancel thread inside : " + this.m_filename);
            RsFTPTrans.cancelDownloadNotification(this.m_id, this.m_filefullname, this.m_filename);
            AgentEventFactory.getInstance().sendFileFailEventTo(19, this.m_filename);
            EngineController.getInstance().controller.onDownloadCanceled();
          }
          else
          {
            if (progress < 100)
            {
              RsFTPTrans.remoteViewDown.setProgressBar(R.id.progressftp, 100, progress, false);
              RsFTPTrans.remoteViewDown.setTextViewText(R.id.content, "Download : " + this.m_filename);
              RsFTPTrans.notificationManager.notify(this.m_id, this.m_notification);
              bool = true;
              continue;
            }
            Logger.i("DownloadThread", "RsFTP DownloadThread end thread inside : " + this.m_filename);
            RsFTPTrans.endDownloadNotification(this.m_id, this.m_filefullname, this.m_filename);
          }
        }
        bool = true;
        break;
      }
      if (!bool)
      {
        int i = RsFTPTrans.getDownloadProgressToMap(this.m_id);
        this.m_progress = i;
        if (i >= 100)
        {
          Logger.i("DownloadThread", "RsFTP DownloadThread end thread : " + this.m_filename);
          RsFTPTrans.endDownloadNotification(this.m_id, this.m_filefullname, this.m_filename);
        }
      }
      clearThread();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
