/*
 * Builds, on first use, a trust manager factory whose key store holds a single X.509 certificate
 * read from a resource beside this class, and hands that same factory to every later caller. Both
 * the singleton and the factory are created under a lock, so concurrent first calls build them
 * only once.
 */
package aero.panasonic.inflight.services.security;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManagerFactory;

/**
 * Holds the trust managers the SDK's HTTPS connections use. They trust only the pinned server
 * certificate that ships with the SDK (airserver.crt beside this class), not the platform's
 * certificate authorities.
 */
final class CertificateKeyManagerInternal {
    private static final String PINNED_CERTIFICATE = "airserver.crt";

    private static CertificateKeyManagerInternal sInstance;

    private TrustManagerFactory mTrustManagerFactory;

    private CertificateKeyManagerInternal() {
    }

    static synchronized CertificateKeyManagerInternal getInstance() {
        if (sInstance == null) {
            sInstance = new CertificateKeyManagerInternal();
        }
        return sInstance;
    }

    synchronized TrustManagerFactory getTrustManagerFactory() {
        if (mTrustManagerFactory == null) {
            // A name without a leading slash resolves in this class's package; a missing resource
            // is raised as an IOException so it shares the failure path below.
            try (InputStream in = CertificateKeyManagerInternal.class.getResourceAsStream(PINNED_CERTIFICATE)) {
                if (in == null) {
                    throw new IOException(PINNED_CERTIFICATE + " is missing");
                }
                KeyStore pinned = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty store for the one entry.
                pinned.load(null, null);
                pinned.setCertificateEntry("pinned", CertificateFactory.getInstance("X.509").generateCertificate(in));
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(pinned);
                mTrustManagerFactory = factory;
            } catch (GeneralSecurityException | IOException e) {
                // A failure leaves the field null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        return mTrustManagerFactory;
    }
}
