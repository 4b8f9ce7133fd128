package io.line;

import java.nio.charset.Charset;

/**
 * The one charset LineReader accepts.
 */
public final class CharsetConstants {
  public static final Charset CHARSET = Charset.forName("US-ASCII");
}
