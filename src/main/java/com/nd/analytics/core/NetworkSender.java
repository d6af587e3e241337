/*
 * Posts one protocol packet over HTTP and gives the reply bytes to the request. It returns true
 * only when the server answers 200 and the request's handleResponse accepts the reply. Every other
 * outcome returns false.
 */
package com.nd.analytics.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class NetworkSender
{
    static boolean send(ProtocolRequest request)
    {
        byte[] packet = request.toPacket();
        // With no packet, no connection is opened and the send counts as failed.
        if (null == packet)
        {
            return false;
        }

        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(request.toUrl()).openConnection();
            // Connect and read timeouts of 20,000 ms each limit how long the calling thread can
            // block.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(packet);
            out.close();
            // Any status other than 200 fails the send without reading the body.
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode())
            {
                Logger.info("9Analytics", "Action " + request.getAction() + ", HTTP " + conn.getResponseCode());
                return false;
            }

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads the whole reply into memory in 4096-byte chunks until read returns -1.
            for (int n; (n = in.read(buf)) != -1; )
            {
                reply.write(buf, 0, n);
            }
            in.close();
            return request.handleResponse(reply.toByteArray());
        }
        catch (Exception e)
        {
            // I/O errors and exceptions thrown from handleResponse both end up here as a failed
            // send.
            e.printStackTrace();
            return false;
        }
        finally
        {
            if (null != conn)
            {
                // Runs on every path, including the early returns above, so the connection is
                // always released.
                conn.disconnect();
            }
        }
    }
}
