/*
 * Signals bad content as a SignatureException with the fixed message "Invalid content".
 */
package ca.yp.archi.hmac;

import java.security.SignatureException;

public class InvalidContentException extends SignatureException {
  public InvalidContentException() {
    super("Invalid content");
  }
}
