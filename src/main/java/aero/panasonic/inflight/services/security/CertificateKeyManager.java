/*
 * Static entry point that returns the TrustManagerFactory held by the
 * CertificateKeyManagerInternal singleton.
 */
package aero.panasonic.inflight.services.security;

import javax.net.ssl.TrustManagerFactory;

public class CertificateKeyManager {

    public static TrustManagerFactory getTrustManagerFactory() {
        return CertificateKeyManagerInternal.getInstance().getTrustManagerFactory();
    }
    
}
