package com.nd.analytics.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics server that com.nd.analytics reports to (DeviceInfoRequest, Uploader).
 * Runs in the same JVM on a free loopback port, decodes the library's packets (see core.PacketBuilder),
 * keeps what it receives in memory, answers a startup report (action 5) with the configuration in its
 * settings and an upload (action 6) with its result code.
 */
public class AnalyticsServer
{
    public final List<JSONObject> logins = new CopyOnWriteArrayList<>();
    public final List<JSONObject> sessions = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final List<JSONObject> counters = new CopyOnWriteArrayList<>();
    private final JSONObject settings;
    private final HttpServer http;

    /** settings: Revision, SendPolicy, SendDelay or SendInterval, SendNetwork, CollectSwitch */
    public AnalyticsServer(JSONObject settings) throws IOException
    {
        this.settings = settings;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url()
    {
        return "http://localhost:" + http.getAddress().getPort() + "/api2.ashx";
    }

    public void stop()
    {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        int code = 0;
        String text = "";
        try (DataInputStream in = new DataInputStream(exchange.getRequestBody()))
        {
            in.readInt();
            in.readUTF();
            int action = in.readInt();
            in.readInt();
            JSONObject body = new JSONObject(new String(readAll(in), "UTF-8"));
            if (action == 5)
            {
                keep(body.optJSONArray("Logins"), logins);
                text = settings.toString();
            }
            else if (action == 6)
            {
                keep(body.optJSONArray("Sessions"), sessions);
                keep(body.optJSONArray("Events"), events);
                keep(body.optJSONArray("Counters"), counters);
            }
            else
            {
                code = 1;
            }
        }
        catch (Exception e)
        {
            code = 2;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(code);
        out.write(text.getBytes("UTF-8"));
        exchange.sendResponseHeaders(200, bytes.size());
        exchange.getResponseBody().write(bytes.toByteArray());
        exchange.close();
    }

    private static void keep(JSONArray items, List<JSONObject> into) throws Exception
    {
        for (int i = 0; items != null && i < items.length(); i++)
        {
            into.add(items.getJSONObject(i));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; )
        {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
