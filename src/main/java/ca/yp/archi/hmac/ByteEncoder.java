package ca.yp.archi.hmac;

import android.util.Base64;

/**
 * Encodes the HMAC bytes for the Authorization header: Base64 on one line.
 */
public final class ByteEncoder {
  private static final ByteEncoder INSTANCE = new ByteEncoder();

  public static ByteEncoder getInstance() {
    return INSTANCE;
  }

  public String encode(byte[] bytes) {
    // NO_WRAP leaves out line breaks, so the encoded value stays on one line as a header value
    // must.
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }
}
