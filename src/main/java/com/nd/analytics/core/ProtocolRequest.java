/*
 * Base class for protocol requests. A subclass sets action, protocolVersion and url and supplies
 * buildBody. toPacket passes that body through a PacketBuilder that was created with the app id
 * and key. toUrl adds params as a query string. handleResponse decodes a reply and calls
 * onResponseText only when the result code is 0.
 */
package com.nd.analytics.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class ProtocolRequest
{
    private PacketBuilder packetBuilder;
    private ResponseDecoder response;
    protected String url;
    protected int action;
    protected int protocolVersion;

    protected Map<String, String> params = new HashMap<String, String>(5);

    public ProtocolRequest(Context context)
    {
        // The app id and key are read from AppContext when the request is built, so later changes
        // to them do not reach this request.
        packetBuilder = new PacketBuilder(context, AppContext.appId, AppContext.appKey);
    }

    private boolean decodeResponse(byte[] data)
    {
        response = new ResponseDecoder(data);
        return response.decode();
    }

    private String readResponseText()
    {
        return response.readText();
    }

    protected void addParam(String key, String value)
    {
        params.put(key, value);
    }

    /**
     * Returns true only for non-null data that decodes and carries code 0; in every other case it
     * logs and returns false without calling onResponseText.
     */
    public boolean handleResponse(byte []data)
    {
        if (null != data)
        {
            if (decodeResponse(data)) 
            {
                int code = getResultCode();
                if (0 == code)
                {
                    Logger.info("9Analytics", String.format("Action %d, Protocol action error %d", action, code));
                    String text = readResponseText();
                    if(!TextUtils.isEmpty(text))
                    {
                    	Logger.info("9Analytics", String.format("Action %d, Receive %s", action, text));
                    }
                    onResponseText(text);
                    return true;
                }
                else
                {
                	Log.d("9Analytics", String.format("Action %d, Protocol action error %d", action, code));
                }
            }
            else
            {
            	Log.d("9Analytics", String.format("Action %d, Protocol decode error", action));
            }
        }

        return false;
    }

    public byte[] toPacket()
    {
        return encodePacket(buildBody());
    }

    protected abstract String buildBody();

    protected byte[] encodePacket(String body)
    {
        // If buildBody returns null, the packet is null too.
        if (null == body)
        {
            return null;
        }

        packetBuilder.setAction(action);
        packetBuilder.setProtocolVersion(protocolVersion);
        packetBuilder.setBody(body);
        return packetBuilder.build();
    }

    /**
     * Valid only after decodeResponse has set response.
     */
    protected int getResultCode()
    {
        return response.getResultCode();
    }

    protected void onResponseText(String text)
    {
    }
    
    public int getAction(){
    	return action;
    }
    
    /**
     * Only values are URL-encoded as UTF-8; keys are appended as they are, in HashMap iteration
     * order. For example, {a="x y"} gives url?a=x+y.
     */
    public String toUrl(){
    	StringBuilder url = new StringBuilder(this.url);
    	if(params != null && params.size() > 0){
    		url.append("?");
    		int index = 0;
    		for(Map.Entry<String, String> entry : params.entrySet()){
    			index++;
    			try {
					if(index > 1){
						url.append("&");
					}
					url.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(),"UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}

    		}
    	}
    	
    	return url.toString();
    }
}
