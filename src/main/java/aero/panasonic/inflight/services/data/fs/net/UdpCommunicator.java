/*
 * Joins a multicast group on port 52550 and hands each received datagram to the EventSource
 * through feedBytesWithSequenceNumber. run blocks in receive, so stop closes the socket to make
 * receive throw, which ends run through the onUdpError path. A loop that ends on the running flag
 * reports onUdpStopped instead.
 */
package aero.panasonic.inflight.services.data.fs.net;

import aero.panasonic.inflight.services.data.fs.event.EventSource;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class UdpCommunicator implements Runnable {

    private static final String TAG = UdpCommunicator.class.getSimpleName();

    private MulticastSocket ms;
    private EventSource eventSource;
    private boolean running;
    private UdpListener udpListener;

    public interface UdpListener{
        void onUdpError();
        void onUdpStopped();
    }

    public UdpCommunicator(Context context, EventSource eventSource){
        setEventSource(eventSource);
        running = true;
    }

    public void setEventSource(EventSource eventSource){
        this.eventSource = eventSource;
    }

    public void setUdpListener(UdpListener listener){
        this.udpListener = listener;
    }

    @Override
    public void run() {
        Log.v(TAG, "run() start");
        try {
                ms = new MulticastSocket(52550);
                InetAddress ia = InetAddress.getByName("239.192.0.91");
                ms.joinGroup(ia);
            final byte buf[] = new byte[2048];
            while(running){
                // A fresh packet is built each time because receive shrinks a packet's length to
                // the datagram it got, which would cap later receives; datagrams over 2048 bytes
                // are cut short.
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                ms.receive(dp);
                if(eventSource != null){
                    // The packet wraps buf from index 0, so getOffset is 0 here.
                    eventSource.feedBytesWithSequenceNumber(buf, dp.getOffset(), dp.getLength());
                }
            }

            stop();
            if( udpListener != null ){
                udpListener.onUdpStopped();
            }
        }catch (IOException e){
            stop();
            Log.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
            if( udpListener != null ){
                udpListener.onUdpError();
            }
        }
        Log.v(TAG, "run() end");
    }

    public void stop() {
        running = false;
        if( ms != null ){
            ms.close();
        }
    }
}
