/*
 * Serializes an analytics request into the byte layout described in the class comment. Callers set
 * action, protocol version and body before build(). DataOutputStream writes the header fields and
 * the raw body follows them.
 */
package com.nd.analytics.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 数据包：appId(int) appKey(UTF) action(int) 协议版本(int)，其后至包尾为 UTF-8 的 JSON 正文
 */
final class PacketBuilder
{
    private final int appId;
    private final String appKey;
    private int action;
    private int protocolVersion;
    private String body;

    PacketBuilder(Context context, int appId, String appKey)
    {
        this.appId = appId;
        this.appKey = appKey;
    }

    void setAction(int action)
    {
        this.action = action;
    }

    void setProtocolVersion(int protocolVersion)
    {
        this.protocolVersion = protocolVersion;
    }

    void setBody(String body)
    {
        this.body = body;
    }

    byte[] build()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // writeInt is big-endian, so appId 1 becomes the bytes 00 00 00 01.
            out.writeInt(appId);
            // writeUTF writes a 2-byte length and then modified UTF-8, so the key can take at most
            // 65535 encoded bytes. A longer key throws, and build() returns null.
            out.writeUTF(appKey);
            out.writeInt(action);
            out.writeInt(protocolVersion);
            // The body has no length prefix; the reader takes everything up to the end of the
            // packet.
            out.write(body.getBytes("UTF-8"));
            out.flush();
            return bytes.toByteArray();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A null result reaches NetworkSender as a missing packet, so nothing is sent.
            return null;
        }
    }
}
