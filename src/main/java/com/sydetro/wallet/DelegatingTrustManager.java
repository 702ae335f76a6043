/*
 * An X509TrustManager that hands the accepted-issuer list and both certificate checks straight to
 * the wrapped manager, so it trusts exactly what that delegate trusts and nothing more.
 */
package com.sydetro.wallet;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class DelegatingTrustManager implements X509TrustManager {
    private X509TrustManager delegate;

    DelegatingTrustManager(MainActivity activity, X509TrustManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A CertificateException thrown by the delegate propagates unchanged, which makes the TLS
        // handshake fail.
        delegate.checkServerTrusted(chain, authType);
    }
}
