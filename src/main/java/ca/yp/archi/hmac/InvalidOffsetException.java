/*
 * A SignatureException subtype with no message, built only through the implicit no-argument
 * constructor.
 */
package ca.yp.archi.hmac;

import java.security.SignatureException;

public class InvalidOffsetException extends SignatureException {
}
