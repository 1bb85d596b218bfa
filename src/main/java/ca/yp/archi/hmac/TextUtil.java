package ca.yp.archi.hmac;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Utility class used to provide consistent transformation.
 */
public final class TextUtil {
  /** The UTF-8 character set. */
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public static byte[] toUtf8Bytes(String value) {
    return value.getBytes(UTF_8);
  }

  public static String toUtf8String(byte[] value) {
    return new String(value, UTF_8);
  }

  /**
   * Transform a value in lowercase being independent to OS region. Used to
   * compare custom headers and HTTP headers.
   *
   * @param value the value to normalize
   */
  public static String normalize(final String value) {
    // A fixed locale keeps the lowercasing the same on every machine, whatever its default locale.
    // Null passes through, and surrounding spaces are trimmed first.
    return value == null ? null : value.trim().toLowerCase(Locale.CANADA_FRENCH);
  }

}
