package com.raltetix.rs.ftp;

public class FTPMapInfo
{
  String filefullname;
  String filename;
  int notiID;
  int progress = 0;
  boolean canceled = false;

  public FTPMapInfo(String paramString1, String paramString2, int paramInt)
  {
    this.filename = paramString1;
    this.filefullname = paramString2;
    this.notiID = paramInt;
  }
}
