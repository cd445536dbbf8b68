package aero.panasonic.inflight.services.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CertificateKeyManagerTest {

    /** The SDK's connections trust the pinned server certificate that ships with it, and no authority. */
    @Test
    public void onlyThePinnedCertificateIsTrusted() {
        // the platform's authorities, in place of the stand-in's certificate that the tests' JVM trusts
        String store = System.setProperty("javax.net.ssl.trustStore", System.getProperty("java.home") + "/lib/security/cacerts");
        String password = System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        TrustManager[] managers;
        try {
            managers = CertificateKeyManager.getTrustManagerFactory().getTrustManagers();
        } finally {
            System.setProperty("javax.net.ssl.trustStore", store);
            System.setProperty("javax.net.ssl.trustStorePassword", password);
        }
        X509Certificate[] trusted = ((X509TrustManager) managers[0]).getAcceptedIssuers();
        assertEquals(1, trusted.length);
        assertEquals("CN=airservices.example", trusted[0].getSubjectX500Principal().getName());
    }
}
