/*
 * Maps the three integer codes to new HTTP, UDP or TCP transport instances, creating a fresh
 * object on every call; any other code yields null, so callers must check the result.
 */
package app.transport;

import app.transport2.HttpTransportLayer;
import transport.tcp.TcpTransport;
import udp.UdpTransport;

public class TransportFactory {

    public static final int HTTP_TRANSPORT = 1;
    public static final int UDP_TRANSPORT = 2;
    public static final int TCP_TRANSPORT = 3;

    public static Transport create(int type) {
        switch (type) {
            case HTTP_TRANSPORT:
                return new HttpTransportLayer();
            case UDP_TRANSPORT:
                return new UdpTransport();
            case TCP_TRANSPORT:
                return new TcpTransport();
            default:
                return null;
        }
    }
}
