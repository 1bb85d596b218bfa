/*
 * A SignatureException subtype with no message, told apart from other signing failures by its
 * type.
 */
package ca.yp.archi.hmac;

import java.security.SignatureException;

public class InvalidSignatureException extends SignatureException {
}
