/*
 * Wraps the socket factory of a TLS context set up with the platform's default key and trust
 * managers. Every create call is forwarded to that factory and its result passes through one
 * helper that adds TLS 1.2 to the socket's enabled protocols. The wrapped factory is built once in
 * the constructor and shared by all calls. The cipher-suite queries are forwarded unchanged, so
 * the protocol list is the only difference from the wrapped factory's sockets.
 */
package com.solrara.carracingontv;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Hands out the sockets of the platform's TLS context with TLS 1.2 enabled, which older devices
 * support but leave off. Certificates and host names are checked as the platform checks them.
 */
public class TLSSocketFactory extends SSLSocketFactory
{
    private static final String DBG_TAG = "TLSSocketFactory";

    /**
     * Set once by the constructor and used by every method below, so it is in place before any
     * socket can be made.
     */
    private SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException
    {
        // getInstance throws NoSuchAlgorithmException when no provider offers TLS, and init can
        // throw KeyManagementException; either one leaves the factory unconstructed.
        SSLContext context = SSLContext.getInstance("TLS");
        // null key and trust managers: the platform's defaults
        context.init(null, null, null);
        internalSSLSocketFactory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites()
    {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites()
    {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
    {
        // Layers TLS over an already connected socket; with autoClose true, closing the returned
        // socket also closes s.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException
    {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
    {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException
    {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
    {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Sockets that are not TLS sockets come back untouched. For a TLS socket the enabled list is
     * only ever extended, never shortened, so protocols already on stay on.
     */
    private Socket enableTLSOnSocket(Socket socket)
    {
        if (socket instanceof SSLSocket)
        {
            SSLSocket sslSocket = (SSLSocket) socket;
            // TLS 1.2 is added to the protocols the platform already enables
            ArrayList<String> protocols = new ArrayList<String>(Arrays.asList(sslSocket.getEnabledProtocols()));
            // The contains check keeps the entry from being added twice: a list of [TLSv1,
            // TLSv1.1, TLSv1.2] stays three long, while [TLSv1] becomes [TLSv1, TLSv1.2].
            if (!protocols.contains("TLSv1.2"))
            {
                protocols.add("TLSv1.2");
            }
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
            Log.d(DBG_TAG, "# enabled protocols: " + protocols);
        }
        return socket;
    }
}
