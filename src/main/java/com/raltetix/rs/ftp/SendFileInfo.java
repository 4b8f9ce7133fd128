package com.raltetix.rs.ftp;

public class SendFileInfo
{
  String fullfilename;
  String foldername;

  public SendFileInfo(String paramString1, String paramString2)
  {
    this.fullfilename = paramString1;
    this.foldername = paramString2;
  }
}
