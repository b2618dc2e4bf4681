/*
 * Callback that hands a consumer each received datagram's bytes and sender IP.
 */
package com.ralsadex.socket.udp;

public interface UdpSocketReceiveHandlerInterface {
    public void udpReceiveMessageHandler(byte[] data, String ip);
}
