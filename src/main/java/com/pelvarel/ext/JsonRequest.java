/*
 * Base class for Volley requests that send an optional String body as UTF-8 JSON, together with
 * headers supplied by the caller. Subclasses supply the response parsing and delivery that Request
 * leaves abstract. The four-argument constructor chooses GET or POST from whether a payload is
 * given.
 */
package com.pelvarel.ext;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Volley request carrying a String body sent as UTF-8 JSON, plus caller-supplied headers.
 */
public abstract class JsonRequest<T> extends Request<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Built once when the class loads, as "application/json; charset=utf-8", so the content type
     * and the encoding in getBody always name the same charset.
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format(
            "application/json; charset=%s", PROTOCOL_CHARSET);

    protected NetworkResponse mResponse;

    private final Map<String, String> mRequestHeaders;

    private final String mRequestBody;

    public JsonRequest(String url, Map<String, String> headerMap, String jsonPayload,
            Response.ErrorListener errorListener) {
        // A null payload makes this a GET and any payload makes it a POST.
        this(jsonPayload == null ? Method.GET : Method.POST, url, headerMap, jsonPayload,
                errorListener);
    }

    public JsonRequest(int method, String url, Map<String, String> headerMap, String jsonPayload,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mRequestBody = jsonPayload;
        mRequestHeaders = headerMap;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // A null body, which is the GET case, returns null so that no body is sent. Any other text
        // is encoded with the charset named in the content type.
        return mRequestBody == null ? null : mRequestBody.getBytes(Charset.forName(PROTOCOL_CHARSET));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The caller's map is returned as given, so its entries become the request headers.
        return mRequestHeaders;
    }
}
