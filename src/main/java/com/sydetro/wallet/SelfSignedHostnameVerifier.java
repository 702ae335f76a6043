/*
 * Hostname check that MainActivity's HurlStack attaches to each HTTPS connection. Every decision
 * goes to HttpsURLConnection's default verifier, so hosts are judged as on a default connection.
 */
package com.sydetro.wallet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class SelfSignedHostnameVerifier implements HostnameVerifier {

    SelfSignedHostnameVerifier(MainActivity activity) {

    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The server certificate must be valid for the requested host
        HostnameVerifier hv =
                HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(hostname, session);
    }
}
