/*
 * Single-method contract that takes an X.509 certificate and returns one.
 */
package app.security;

import java.security.cert.X509Certificate;

public interface CertificateValidator {
    X509Certificate validate(X509Certificate certificate);
}
