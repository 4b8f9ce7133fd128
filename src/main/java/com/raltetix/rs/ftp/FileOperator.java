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
    Intent localIntent = new Intent(AppUtils.context, AgentService.class);
    localIntent.putExtra("type", "userconfirm");
    localIntent.setFlags(268435456);
    AppUtils.context.startService(localIntent);
  }

  public static boolean openFile(String paramString, Context paramContext)
  {
    boolean bool;
    try
    {
      File localFile = new File(paramString);
      if (!localFile.exists())
      {
        bool = false;
      }
      else
      {
        String str1 = replaceExtension(paramString.substring(1 + paramString.lastIndexOf('.')));
        String str2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(str1);
        if ((str1.isEmpty()) || (str2 == null) || (str2.isEmpty()))
        {
          ApplicationLockActivity.recordRequest(13);
          callConfirmActivity();
          bool = false;
        }
        else
        {
          if ((str1.equals("apk")) && (SignatureUtil.isOwnPackageSigned(paramContext)) && (paramContext.checkPermission("android.permission.INSTALL_PACKAGES", android.os.Process.myPid(), android.os.Process.myUid()) == 0) && (Build.VERSION.SDK_INT >= 21))
          {
            ApkInstaller.INSTANCE.install(paramContext, InstallStatusReceiver.class, new FileInputStream(localFile));
            return true;
          }
          Intent localIntent = new Intent("android.intent.action.VIEW");
          Uri localUri;
          if (Build.VERSION.SDK_INT >= 23)
            localUri = FileProvider.getUriForFile(paramContext, paramContext.getPackageName() + ".content.ftp.provider", localFile);
          else
            localUri = Uri.fromFile(localFile);
          localIntent.setDataAndType(localUri, str2);
          localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          paramContext.startActivity(localIntent);
          bool = true;
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      ApplicationLockActivity.recordRequest(13);
      callConfirmActivity();
      bool = false;
    }
    return bool;
  }

  // .ini files are opened as plain text
  private static String replaceExtension(String paramString)
  {
    if (!paramString.equals("ini"))
      return paramString;
    return "txt";
  }
}
