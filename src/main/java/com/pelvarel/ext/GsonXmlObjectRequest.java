/*
 * Abstract request over JsonRequest that takes a String body and hands back the reply as a String
 * decoded with the charset from its headers. Constructors only pick headers, body and method
 * before passing them up. parseNetworkResponse keeps the raw reply in the inherited mResponse,
 * then wraps the text with Volley cache headers, or yields a ParseError when the charset is
 * unsupported.
 */
package com.pelvarel.ext;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public abstract class GsonXmlObjectRequest extends JsonRequest {
    private final static String TAG = "NetWorkRequest";

    public GsonXmlObjectRequest(
            String url,
            String jsonPayload,
            Response.ErrorListener listener
    ) {
        // Passes a null header map rather than an empty one, unlike the byte-array variant.
        this(url, null, jsonPayload, listener);
    }

    public GsonXmlObjectRequest(
            String url,
            Map<String, String> map,
            String jsonPayload,
            Response.ErrorListener listener
    ) {
        this(url, map, jsonPayload, listener, new
                Gson());
    }

    public GsonXmlObjectRequest(
            String url,
            Map<String, String> map,
            String jsonPayload,
            Response.ErrorListener listener,
            Gson gson
    ) {
        super(url, map, jsonPayload, listener);
    }

    public GsonXmlObjectRequest(
            int method,
            String url,
            Map<String, String> map,
            String jsonPayload,
            Response.ErrorListener listener
    ) {
        super(method, url, map, jsonPayload, listener);
    }
    
    
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
    	Response resp;
        try {
        	// Kept before decoding so callers can still inspect the status and headers when a
        	// ParseError is returned.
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
