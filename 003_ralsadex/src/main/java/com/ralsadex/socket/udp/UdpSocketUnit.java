/*
 * Runs one shared DatagramSocket on one local port, with a thread that receives datagrams and a
 * thread that drains a send queue. udpSocketOpen binds the socket and starts the receive thread,
 * which loops while the state is open and passes each payload and sender address to the handler
 * last given to getInstance. udpSocketTransmitMessage queues a packet for the opened port and
 * starts a transmit thread if none runs; that thread sends the queue in order and stops. An
 * AtomicBoolean spin lock guards the queue.
 */
package com.ralsadex.socket.udp;

import android.util.Log;

import com.ralsadex.common.define.SmartPowerControlConst;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UdpSocketUnit {
	
    private final String  TAG = "====dev====UdpSocketUnit====";
    
	private static UdpSocketUnit mUdpSocketUnit = null;
	/**
	 * Static, so every caller shares one handler; each getInstance(handler) call replaces it.
	 */
	private static UdpSocketReceiveHandlerInterface mUdpSocketReceiveHandlerInterface = null;
        
    private UdpSocketReceiveMessageThread mUdpSocketReceiveMessageThread = null;
    /**
     * Set ON and OFF by the receive thread itself; udpSocketOpen reads it to decide whether to
     * start another.
     */
    private int UdpSocketReceiveMessageThreadState = SmartPowerControlConst.THREAD_STATE_OFF;
    
    private UdpSocketTransmitMessageThread mUdpSocketTransmitMessageThread = null;
    /**
     * Volatile because callers read it while the transmit thread writes it.
     */
    private volatile int UdpSocketTransmitMessageThreadState = SmartPowerControlConst.THREAD_STATE_OFF;
    
    private int udpSocketState = SmartPowerControlConst.UDP_SOCKET_STATE_CLOSE;
    
    /**
     * FIFO of pending packets, read and changed only while isSendPacketLock is true.
     */
    private List<DatagramPacket> sendPacketList = new ArrayList<DatagramPacket>();
    private final AtomicBoolean isSendPacketLock = new AtomicBoolean(false);
    
    private DatagramSocket mSocket = null;
    private DatagramPacket mPacket = null;
    private InetAddress mIp = null;
    /**
     * Used both as the local bind port and as the destination port of every sent packet.
     */
    private int mPort;

    
    public static UdpSocketUnit getInstance(UdpSocketReceiveHandlerInterface localUdpSocketReceiveHandlerInterface) {
        if(mUdpSocketUnit == null) {
        	mUdpSocketUnit = new UdpSocketUnit();
        }
        mUdpSocketReceiveHandlerInterface = localUdpSocketReceiveHandlerInterface;

        return mUdpSocketUnit;
    }
    
    public static UdpSocketUnit getInstance() {
        if(mUdpSocketUnit == null) {
        	mUdpSocketUnit = new UdpSocketUnit();
        }

        return mUdpSocketUnit;
    }
    
    public int udpSocketOpen(int port) {
    	int result = 0;
    	
    	mPort = port;
        try {
        	// An open socket is reused, so a second open with another port changes only the
        	// destination port, not the bound one.
        	if(mSocket == null) {
        		mSocket = new DatagramSocket(mPort);
        	}
        	udpSocketState = SmartPowerControlConst.UDP_SOCKET_STATE_OPEN;
            if(UdpSocketReceiveMessageThreadState == SmartPowerControlConst.THREAD_STATE_OFF) {
            	mUdpSocketReceiveMessageThread = new UdpSocketReceiveMessageThread();
        		mUdpSocketReceiveMessageThread.start();
            }
            
            result = 1;
        } catch (SocketException e) {
        	result = 0;
            e.printStackTrace();
        }
        
        return result;
    }
    
    public int udpSocketClose() {
    	int result = 0;
    	
        try{
        	// The flag is cleared first so the receive loop ends; closing the socket makes a
        	// blocked receive throw, which lets the loop reach its check.
        	udpSocketState = SmartPowerControlConst.UDP_SOCKET_STATE_CLOSE;
        	if(mSocket != null) {
        		mSocket.close();
        		mSocket = null;
        	}
        	result = 1;
        }catch (Exception ex) {
        	result = 0;
            ex.printStackTrace();
        }
        
        return result;
    }

    public void udpSocketTransmitMessage(byte[] data, String ip) {
    	// Messages are dropped silently when closed or when data or address is null or empty.
    	if(udpSocketState == SmartPowerControlConst.UDP_SOCKET_STATE_CLOSE) {
    		return ;
    	}
    	
    	if(data == null || ip == null) {
    		return ;
    	}
    	
    	if(data.length <= 0 || ip.length() <= 0) {
    		return ;
    	}
    	
    	try {
			// Accepts a host name or literal address; one that can't be resolved drops the
			// message.
			mIp = InetAddress.getByName(ip);
			mPacket = new DatagramPacket(data, data.length, mIp, mPort);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return ;
		}
        
    	// simple spin lock guarding sendPacketList against the transmit thread
    	while(!isSendPacketLock.compareAndSet(false, true)) {
    		try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
    	
    	// The lock is released before the thread check so the transmit thread can take it.
    	sendPacketList.add(mPacket);
    	isSendPacketLock.set(false);
        
    	if(UdpSocketTransmitMessageThreadState == SmartPowerControlConst.THREAD_STATE_OFF) {
    		mUdpSocketTransmitMessageThread = new UdpSocketTransmitMessageThread();
    		mUdpSocketTransmitMessageThread.start();
    	}
    }
    
    public class UdpSocketReceiveMessageThread extends Thread {
        @Override
        public void run() {
        	// One reused 1024-byte buffer: a 1500-byte datagram arrives as only its first 1024
        	// bytes.
        	byte[] receiveBuf = new byte[1024];
            DatagramPacket receivePacket;
            byte[] receiveByte;
            String receiveIp;
        	UdpSocketReceiveMessageThreadState = SmartPowerControlConst.THREAD_STATE_ON;
        	Log.i(TAG, "====SocketReceiveMessageThread Start====" + udpSocketState);
            while(udpSocketState == SmartPowerControlConst.UDP_SOCKET_STATE_OPEN) {
            	receiveIp = null;
            	receiveByte = null;
            	
                try {
                	receivePacket = new DatagramPacket(receiveBuf, receiveBuf.length);
                	mSocket.receive(receivePacket);
                	receiveIp = receivePacket.getAddress().getHostAddress();
                	// Copies just getLength bytes, so the handler gets the exact payload and the
                	// buffer can be reused next pass.
                	receiveByte = new byte[receivePacket.getLength()];
                	
                	for(int i = 0;i < receiveByte.length; i ++)  {
                		receiveByte[i] = receivePacket.getData()[i];
                	}
                	
                	mUdpSocketReceiveHandlerInterface.udpReceiveMessageHandler(receiveByte, receiveIp);
                }catch (Exception e) {
                	Log.w(TAG, "receive: " + e);
                }
                
                try {
					// Waits 10 ms between receives.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
        	Log.i(TAG, "====SocketReceiveMessageThread Close====" + udpSocketState);
        	UdpSocketReceiveMessageThreadState = SmartPowerControlConst.THREAD_STATE_OFF;
        }
    }
    
    public class UdpSocketTransmitMessageThread extends Thread {
        @Override
        public void run() {
        	DatagramPacket tempDatagramPacket;
        	UdpSocketTransmitMessageThreadState = SmartPowerControlConst.THREAD_STATE_ON;
            
        	// The lock is held for the whole drain, so callers adding packets spin until the queue
        	// is empty.
        	while(!isSendPacketLock.compareAndSet(false, true)) {
        		try {
    				Thread.sleep(1);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
        	}
        	
        	// A packet that can't be sent (closed socket, unreachable address) is dropped, as
        	// the network would drop it.
        	while(sendPacketList.size() > 0) {
        		try {
        			// Oldest packet first; it is removed whether or not send succeeds, so each is
        			// tried once.
        			tempDatagramPacket = sendPacketList.get(0);
                	mSocket.send(tempDatagramPacket);
					sendPacketList.remove(0);
				} catch (Exception e) {
					e.printStackTrace();
					sendPacketList.remove(0);
				}
        	}
        	// The state is cleared before the lock is let go, so a packet queued after this
        	// starts a new transmit thread.
        	UdpSocketTransmitMessageThreadState = SmartPowerControlConst.THREAD_STATE_OFF;
        	isSendPacketLock.set(false);
        }
    }
}
