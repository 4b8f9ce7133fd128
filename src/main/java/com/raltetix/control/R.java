package com.raltetix.control;

public final class R {
  private R() {}

  public static final class color {
    public static final int colorAccent = 0x7f050040;

    public static final int colorPrimary = 0x7f050044;

    public static final int colorPrimaryDark = 0x7f050045;

    private color() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0e0034;

    public static final int re_try = 0x7f0e0160;

    public static final int sony_device_admin_agree_dialog_message = 0x7f0e01d3;

    public static final int sony_device_admin_agree_dialog_ok = 0x7f0e01d4;

    public static final int sony_device_admin_agree_dialog_title = 0x7f0e01d5;

    public static final int sony_device_admin_receiver_description = 0x7f0e01d6;

    public static final int sony_device_admin_receiver_label = 0x7f0e01d7;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 0x7f0f0007;

    public static final int Theme_Transparent = 0x7f0f0121;

    private style() {}
  }

  public static final class xml {
    public static final int device_admin = 0x7f110000;

    private xml() {}
  }
}
