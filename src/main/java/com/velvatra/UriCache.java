/*
 * Holds a single process-wide map from string keys to uris, lazily created, with every map access
 * guarded by one lock object.
 */
package com.velvatra;

import android.net.Uri;

import java.util.HashMap;

/**
 * Thread-safe store of uris keyed by string.
 */
public class UriCache {
    private static UriCache instance;

    private final Object lock = new Object();
    private HashMap<String, Uri> uris = new HashMap<>();

    public static synchronized UriCache getInstance() {
        if (instance == null) {
            instance = new UriCache();
        }
        return instance;
    }

    public void clear() {
        synchronized (lock) {
            uris.clear();
        }
    }

    public Uri get(String query) {
        synchronized (lock) {
            // Both a missing key and a key stored with a null uri give null.
            if (uris.containsKey(query)) {
                return uris.get(query);
            }
            return null;
        }
    }

    public void put(String query, Uri uri) {
        synchronized (lock) {
            uris.put(query, uri);
        }
    }
}
