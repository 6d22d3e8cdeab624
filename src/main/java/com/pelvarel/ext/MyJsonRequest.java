/*
 * Base Volley request that sends a caller-supplied byte array as a JSON body, with caller-supplied
 * headers and a settable priority. The HTTP method is either given or picked from whether a body
 * exists. Volley reads getHeaders, getBodyContentType and getBody when it sends the request, and
 * subclasses parse and deliver the reply.
 */
package com.pelvarel.ext;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Collections;
import java.util.Map;

public abstract class MyJsonRequest<T> extends Request<T> {

	/**
	 * NORMAL until setPriority is called, as for any Volley request.
	 */
	private Priority mPriority = Priority.NORMAL;

	protected Map<String, String> mRequestHeaders;

	private static final String PROTOCOL_CHARSET = "utf-8";
	protected NetworkResponse mResponse;

	/**
	 * Only labels the body as UTF-8 JSON; the bytes are sent exactly as given and are never
	 * re-encoded.
	 */
	private static final String PROTOCOL_CONTENT_TYPE = String.format(
			"application/json; charset=%s", PROTOCOL_CHARSET);

	private final byte[] mRequestBody;

	public MyJsonRequest(String url, byte[] jsonPayload,
			Response.ErrorListener errorListener) {
		this(url, Collections.<String, String> emptyMap(), jsonPayload,
				errorListener);
	}

	public MyJsonRequest(String url, Map<String, String> headerMap, byte[] jsonPayload,
			Response.ErrorListener errorListener) {
		// Example: a null payload gives GET with no body, while any array, even an empty one,
		// gives POST.
		this(jsonPayload == null ? Method.GET : Method.POST, url, headerMap, jsonPayload,
				errorListener);
	}

	public MyJsonRequest(int method, String url, Map<String, String> headerMap, byte[] jsonPayload,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mRequestBody = jsonPayload;
		this.mRequestHeaders = headerMap;
	}

	public void setPriority(Priority priority) {
		mPriority = priority;
	}

	@Override
	public Priority getPriority() {
		return mPriority;
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		return mRequestBody == null ? null : mRequestBody;
	}


	/**
	 * Returns the headers
	 * 
	 * @throws AuthFailureError
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Returns the stored map itself, so a null map passed to the four-argument constructor is
		// returned as null.
		return mRequestHeaders;
	}

}
