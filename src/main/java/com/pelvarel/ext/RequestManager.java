package com.pelvarel.ext;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.io.File;

/**
 * Holds the one Volley queue that every screen and service sends its requests through.
 */
public class RequestManager {

    /**
     * Number of dispatcher threads for a queue that addRequest starts before any Config is given.
     */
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
        // If addRequest already started a queue without a cache, this Config is ignored and no
        // disk cache is used.
        if (sQueue == null) {
            // config.cacheDir names a subfolder of the app's cache folder; config.cacheSize is the
            // cache's limit in bytes.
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

    /**
     * Both callers hold the class lock, so at most one queue is ever created and started.
     */
    private static void start(Cache cache, int threads) {
        sQueue = new RequestQueue(cache, new BasicNetwork(new HurlStack()), threads);
        sQueue.start();
    }
}
