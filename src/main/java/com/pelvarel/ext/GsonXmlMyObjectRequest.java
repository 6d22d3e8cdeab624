/*
 * Abstract Volley request that sends a byte-array JSON body through MyJsonRequest and turns any
 * reply into a String, decoded with the charset named in the reply headers. Constructors only
 * choose the header map, body and HTTP method before delegating. parseNetworkResponse runs on
 * Volley's worker thread, keeps the raw reply in mResponse and wraps the text with cache headers.
 * Subclasses must still supply deliverResponse, which receives that String.
 */
package com.pelvarel.ext;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public abstract class GsonXmlMyObjectRequest extends MyJsonRequest {
    private final static String TAG = "NetWorkRequest";

    /**
     * Sends no extra headers, because the empty map is what getHeaders returns; the method is GET
     * when jsonPayload is null and POST otherwise.
     */
    public GsonXmlMyObjectRequest(
            String url,
            byte[] jsonPayload,
            Response.ErrorListener listener
    ) {
        this(url, Collections.<String, String> emptyMap(), jsonPayload, listener);
    }

    public GsonXmlMyObjectRequest(
            String url,
            Map<String, String> map,
            byte[] jsonPayload,
            Response.ErrorListener listener
    ) {
        this(url, map, jsonPayload, listener, new
                Gson());
    }

    public GsonXmlMyObjectRequest(
            String url,
            Map<String, String> map,
            byte[] jsonPayload,
            Response.ErrorListener listener,
            Gson gson
    ) {
        super(url, map, jsonPayload, listener);
    }

    public GsonXmlMyObjectRequest(
            int method,
            String url,
            Map<String, String> map,
            byte[] jsonPayload,
            Response.ErrorListener listener
    ) {
        super(method, url, map, jsonPayload, listener);
    }
    
    
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
    	Response resp;
        try {
        	// Stored first, so subclasses can read the status code and headers even when decoding
        	// fails.
        	mResponse = response;
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            resp = Response.success(json,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            resp = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            resp = Response.error(new ParseError(e));
        }
        return resp;
   
    }
}
