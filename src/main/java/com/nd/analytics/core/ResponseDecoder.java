/*
 * Splits a server reply into a leading result code and the text that follows it. Call decode()
 * before either getter.
 */
package com.nd.analytics.core;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 应答包：结果码(int)，其后至包尾为 UTF-8 文本
 */
final class ResponseDecoder
{
    private final byte[] data;
    private int resultCode;
    private String text;

    ResponseDecoder(byte[] data)
    {
        this.data = data;
    }

    boolean decode()
    {
        // Fewer than 4 bytes cannot hold the code, so the getters keep their defaults, 0 and null.
        if (data.length < 4)
        {
            return false;
        }
        // ByteBuffer is big-endian by default, which matches PacketBuilder's writeInt; bytes 00 00
        // 00 01 decode to 1.
        resultCode = ByteBuffer.wrap(data).getInt();
        text = new String(data, 4, data.length - 4, Charset.forName("UTF-8"));
        return true;
    }

    String readText()
    {
        return text;
    }

    int getResultCode()
    {
        return resultCode;
    }
}
