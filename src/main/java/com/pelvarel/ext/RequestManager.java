package com.pelvarel.ext;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import org.apache.http.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the one Volley queue that every screen and service sends its requests through.
 */
public class RequestManager {

    private static final int DEFAULT_THREADS = 4;

    private static RequestQueue sQueue;

    public static class Config {
        private final String cacheDir;
        private final int cacheSize;
        private final int threads;

        public Config(String cacheDir, int cacheSize, int threads) {
            this.cacheDir = cacheDir;
            this.cacheSize = cacheSize;
            this.threads = threads;
        }
    }

    /**
     * Creates the queue with a disk cache under the app's cache folder; later calls keep the
     * queue already there.
     */
    public static synchronized void initializeWith(Context context, Config config) {
        if (sQueue == null) {
            File dir = new File(context.getCacheDir(), config.cacheDir);
            start(new DiskBasedCache(dir, config.cacheSize), config.threads);
        }
    }

    /**
     * A request sent before initializeWith gets a queue without a disk cache, which needs no
     * Context.
     */
    public static synchronized void addRequest(Request<?> request) {
        if (sQueue == null) {
            start(new NoCache(), DEFAULT_THREADS);
        }
        sQueue.add(request);
    }

    private static void start(Cache cache, int threads) {
        sQueue = new RequestQueue(cache, new BasicNetwork(new HurlStack() {
            @Override
            public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
                    throws IOException, AuthFailureError {
                return super.performRequest(new TrimmedHeaders(request), additionalHeaders);
            }
        }), threads);
        sQueue.start();
    }

    /**
     * The request as sent: header values lose the line break that Base64.DEFAULT ends the
     * Authorization value with, which HttpURLConnection refuses.
     */
    private static class TrimmedHeaders extends Request<Object> {
        private final Request<?> request;

        TrimmedHeaders(Request<?> request) {
            super(request.getMethod(), request.getUrl(), null);
            this.request = request;
            setRetryPolicy(request.getRetryPolicy());
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                String value = header.getValue();
                headers.put(header.getKey(), value == null ? null : value.trim());
            }
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return request.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return request.getBody();
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            return null;
        }

        @Override
        protected void deliverResponse(Object response) {
        }
    }
}
