package com.sydetro.wallet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class SelfSignedHostnameVerifier implements HostnameVerifier {

    SelfSignedHostnameVerifier(MainActivity activity) {

    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The server certificate is issued for this fixed name, so it is checked instead of the requested host
        HostnameVerifier hv =
                HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify("selfsigned.cloudwaysapps.com", session);
    }
}
