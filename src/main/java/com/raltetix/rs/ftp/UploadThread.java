package com.raltetix.rs.ftp;

import android.app.Notification;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.util.Logger;

import events.AgentEventFactory;

public class UploadThread
  implements Runnable
{
  private final String className = "UploadThread";
  private FTPMapInfo ftpInfo;
  private String m_filefullname;
  private String m_filename;
  private int m_id;
  private Notification m_notification;
  private int m_progress;

  public UploadThread(int id, String fileName, String fileFullName)
  {
    init(id, fileName, fileFullName, null);
  }

  public UploadThread(int id, String fileName, String fileFullName, Notification notification)
  {
    init(id, fileName, fileFullName, notification);
  }

  private void clearThread()
  {
    RsFTPTrans.removeUploadToMap(this.m_id);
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
    try
    {
      while (!RsFTPTrans.isFinish())
      {
        Thread.sleep(1500L);
        FTPMapInfo localFTPMapInfo = RsFTPTrans.getUploadFTPInfoToMap(this.m_id);
        this.ftpInfo = localFTPMapInfo;
        if (localFTPMapInfo == null)
        {
          break;
        }
        this.m_progress = this.ftpInfo.progress;
        if (this.ftpInfo.canceled)
        {
          Logger.i("UploadThread", "RsFTP UploadThread cancel thread inside : " + this.m_filename);
          RsFTPTrans.cancelUploadNotification(this.m_id, this.m_filefullname, this.m_filename);
          AgentEventFactory.getInstance().sendFileFailEventTo(19, this.m_filename);
          break;
        }
        if (this.m_progress >= 100)
        {
          Logger.i("UploadThread", "RsFTP UploadThread end thread inside : " + this.m_filename);
          RsFTPTrans.endUploadNotification(this.m_id, this.m_filefullname, this.m_filename);
          break;
        }
        RsFTPTrans.remoteViewUp.setProgressBar(R.id.progressftp, 100, this.m_progress, false);
        RsFTPTrans.remoteViewUp.setTextViewText(R.id.content, "Upload : " + this.m_filename);
        RsFTPTrans.notificationManager.notify(this.m_id, this.m_notification);
      }
      RsFTPTrans.sendPathList(this.m_filefullname);
      clearThread();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
