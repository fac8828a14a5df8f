/*
 * Builds the TLS socket factory and trust manager for HttpManager's client, presenting the PKCS12
 * client key from the asset pos1.pfx. The constructor first tries init, which trusts only
 * certificates in the BKS store app.bks. If either field is still null, reInit retries with the
 * same client key and the system's default trust store. Any exception in either path sets both
 * fields to null, which HttpManager checks.
 */
package com.calvavel.module.requset.manager;

import com.calvavel.module.MainApplication;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SSLBean {

    /**
     * Read directly by HttpManager; after construction both are set or both are null.
     */
    SSLSocketFactory factory;
    X509TrustManager x509TrustManager;

    SSLBean() {
        init();
        if (factory == null || x509TrustManager == null) {
            reInit();
        }
    }

    private void reInit() {
        X509TrustManager trustManager;
        KeyStore keyStore;

        try {
            keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(MainApplication.getIns().getResources().getAssets().open("pos1.pfx"), "YOUR_KEYSTORE_PASSWORD".toCharArray());
            // fall back to the system trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // The first manager is cast to X509TrustManager; a failed cast is caught below like
            // any other exception.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, "YOUR_KEYSTORE_PASSWORD".toCharArray());
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(keyManagerFactory.getKeyManagers(), new TrustManager[]{trustManager}, new SecureRandom());
            factory = sslContext.getSocketFactory();
            x509TrustManager = trustManager;
        } catch (Exception e) {
            factory = null;
            x509TrustManager = null;
        }
    }

    private void init() {
        KeyStore keyStore;
        try {
            SSLContext context = SSLContext.getInstance("SSL");

            keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(MainApplication.getIns().getResources().getAssets().open("pos1.pfx"), "YOUR_KEYSTORE_PASSWORD".toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, "YOUR_KEYSTORE_PASSWORD".toCharArray());
            // This trust manager factory uses the "X509" algorithm, not the platform default used
            // by reInit.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            KeyStore trustStore = KeyStore.getInstance("BKS");
            trustStore.load(MainApplication.getIns().getResources().getAssets().open("app.bks"), "YOUR_KEYSTORE_PASSWORD".toCharArray());
            trustManagerFactory.init(trustStore);
            TrustManager[] managers = trustManagerFactory.getTrustManagers();
            context.init(keyManagerFactory.getKeyManagers(), managers, new SecureRandom());
            factory = context.getSocketFactory();
            // factory was already set above, but a failure of this cast reaches the catch, which
            // clears both fields and sends the constructor on to reInit.
            x509TrustManager = (X509TrustManager) managers[0];
        } catch (Exception exception) {
            factory = null;
            x509TrustManager = null;
        }
    }
}
