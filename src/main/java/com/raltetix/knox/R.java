package com.raltetix.knox;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 0x7f0e0034;

    public static final int enterprise_device_admin = 0x7f0e00c3;

    public static final int enterprise_device_admin_description = 0x7f0e00c4;

    private string() {}
  }

  public static final class xml {
    public static final int device_admin_receiver = 0x7f110001;

    private xml() {}
  }
}
