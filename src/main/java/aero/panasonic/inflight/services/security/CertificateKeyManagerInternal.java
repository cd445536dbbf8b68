package aero.panasonic.inflight.services.security;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.TrustManagerFactory;

/**
 * Holds the trust managers the SDK's HTTPS connections use. The pinned certificates are not part
 * of this tree, so the factory trusts the platform's certificate authorities.
 */
final class CertificateKeyManagerInternal {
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
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                mTrustManagerFactory = factory;
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }
        return mTrustManagerFactory;
    }
}
