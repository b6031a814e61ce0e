/*
 * Builds TLS settings: an SSLSocketFactory paired with the X509TrustManager used to create it.
 * Every public factory funnels into buildSettings. That method can load a BKS client key store
 * into key managers and turn certificate streams into a trust store, then picks a trust manager by
 * precedence. SYSTEM_TRUST_MANAGER and HOSTNAME_VERIFIER delegate each check to the platform
 * defaults looked up at call time.
 */
package com.galdetix.gamezonesdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {
    /**
     * Keeps the socket factory and the trust manager it was initialized with side by side, so both
     * can be installed on a client together.
     */
    public static class SslSettings {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Each check looks up the platform trust manager anew instead of caching it. When none can be
     * obtained, a CertificateException is thrown, so the certificate is rejected rather than
     * accepted.
     */
    public static X509TrustManager SYSTEM_TRUST_MANAGER = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            requireSystemTrustManager().checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            requireSystemTrustManager().checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509TrustManager systemTrustManager = getSystemTrustManager();
            // With no platform manager available, the accepted issuer list is empty rather than
            // null.
            return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
        }
    };

    private static X509TrustManager requireSystemTrustManager() throws CertificateException {
        X509TrustManager systemTrustManager = getSystemTrustManager();
        if (systemTrustManager == null) {
            throw new CertificateException("No system trust manager available");
        }
        return systemTrustManager;
    }

    public static HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            // Delegates to whatever default verifier HttpsURLConnection holds when verify runs, so
            // a later change to that default also applies here.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
    };

    public static SslSettings createDefaultSettings() {
        return buildSettings(null, null, null);
    }

    /**
     * Returns null when no streams are given or on any failure. Each stream is parsed as one X.509
     * certificate and stored in an empty in-memory key store under an alias counting up from "0";
     * for example, two streams give aliases "0" and "1".
     */
    private static TrustManager[] createTrustManagers(InputStream... certificates) {
        if (null != certificates && certificates.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) initializes an empty key store, which must happen before entries can
                // be set.
                keyStore.load(null);
                int index = 0;

                for (InputStream certificate : certificates) {
                    keyStore.setCertificateEntry(Integer.toString(index++),
                            certificateFactory.generateCertificate(certificate));
                    // Closing follows a successful parse; a parse exception jumps to the outer
                    // catch and the method returns null.
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                return trustManagerFactory.getTrustManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static SslSettings createWithTrustManager(X509TrustManager trustManager) {
        return buildSettings(trustManager, null, null);
    }

    public static SslSettings createWithTrustStreams(InputStream... certificates) {
        return buildSettings(null, null, null, certificates);
    }

    public static SslSettings createWithKeyStore(InputStream keyStore, String password, InputStream... certificates) {
        return buildSettings(null, keyStore, password, certificates);
    }

    public static SslSettings createWithKeyStoreAndTrust(InputStream keyStore, String password, X509TrustManager trustManager) {
        return buildSettings(trustManager, keyStore, password);
    }

    private static SslSettings buildSettings(X509TrustManager trustManager, InputStream keyStoreIn, String keyStorePassword, InputStream... certificates) {
        SslSettings sslSettings = new SslSettings();
        try {
            final KeyManager[] keyManagers = createKeyManagers(keyStoreIn, keyStorePassword);
            final TrustManager[] trustManagers = createTrustManagers(certificates);
            // Precedence: a trust manager passed by the caller wins, then the first X509 manager
            // built from the given certificates, then the platform default.
            if (trustManager == null) {
                trustManager = trustManagers != null ? findX509TrustManager(trustManagers) : getSystemTrustManager();
            }
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // The context trusts only the chosen manager, so when custom certificates are given,
            // the platform CAs are not consulted.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslSettings.socketFactory = sslContext.getSocketFactory();
            sslSettings.trustManager = trustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
        return sslSettings;
    }

    // Trust manager backed by the platform's trusted CA certificates
    private static X509TrustManager getSystemTrustManager() {
        // Initializing with a null KeyStore selects the platform's default store. Any failure is
        // printed and null is returned, which the callers turn into a rejected check or an empty
        // issuer list.
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            return findX509TrustManager(trustManagerFactory.getTrustManagers());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Without both a stream and a password no key managers are made, and SSLContext.init then
     * falls back to the provider's default key managers. The same password unlocks the store and
     * its keys.
     */
    private static KeyManager[] createKeyManagers(InputStream keyStoreIn, String keyStorePassword) {
        if (null != keyStoreIn && null != keyStorePassword) {
            try {
                KeyStore keyStore = KeyStore.getInstance("BKS");
                keyStore.load(keyStoreIn, keyStorePassword.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, keyStorePassword.toCharArray());
                return keyManagerFactory.getKeyManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager in array order, or null when there is none.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }
}
