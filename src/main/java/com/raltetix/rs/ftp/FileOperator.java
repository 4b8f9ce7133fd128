package com.raltetix.rs.ftp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.receiver.InstallStatusReceiver;
import com.raltetix.rs.service.AgentService;

import app.util2.ApkInstaller;
import app.util2.AppUtils;
import app.util2.SignatureUtil;

import java.io.File;
import java.io.FileInputStream;

public class FileOperator
{
  static void callConfirmActivity()
  {
    Intent intent = new Intent(AppUtils.context, AgentService.class);
    intent.putExtra("type", "userconfirm");
    intent.setFlags(268435456);
    AppUtils.context.startService(intent);
  }

  public static boolean openFile(String path, Context context)
  {
    boolean bool;
    try
    {
      File file = new File(path);
      if (!file.exists())
      {
        bool = false;
      }
      else
      {
        String extension = replaceExtension(path.substring(1 + path.lastIndexOf('.')));
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if ((extension.isEmpty()) || (mimeType == null) || (mimeType.isEmpty()))
        {
          ApplicationLockActivity.recordRequest(13);
          callConfirmActivity();
          bool = false;
        }
        else
        {
          if ((extension.equals("apk")) && (SignatureUtil.isOwnPackageSigned(context)) && (context.checkPermission("android.permission.INSTALL_PACKAGES", android.os.Process.myPid(), android.os.Process.myUid()) == 0) && (Build.VERSION.SDK_INT >= 21))
          {
            ApkInstaller.INSTANCE.install(context, InstallStatusReceiver.class, new FileInputStream(file));
            return true;
          }
          Intent intent = new Intent("android.intent.action.VIEW");
          Uri uri;
          if (Build.VERSION.SDK_INT >= 23)
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".content.ftp.provider", file);
          else
            uri = Uri.fromFile(file);
          intent.setDataAndType(uri, mimeType);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          context.startActivity(intent);
          bool = true;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ApplicationLockActivity.recordRequest(13);
      callConfirmActivity();
      bool = false;
    }
    return bool;
  }

  // .ini files are opened as plain text
  private static String replaceExtension(String extension)
  {
    if (!extension.equals("ini"))
      return extension;
    return "txt";
  }
}
