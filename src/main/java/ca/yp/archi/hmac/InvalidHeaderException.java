/*
 * A SignatureException that getSingleHeader throws when a header holds more than one value.
 */
package ca.yp.archi.hmac;

import java.security.SignatureException;

public class InvalidHeaderException extends SignatureException {
  public InvalidHeaderException(String message) {
    super(message);
  }
}
