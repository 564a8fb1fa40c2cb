/*
 * Builds one Picasso on the first getInstance call and returns that same object on every later
 * call, whatever context is passed then. Only the application context is kept, so no activity is
 * held by it.
 */
package com.norlanex.retailerengagement.utils;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The app's single Picasso. Its downloader keeps OkHttp's default certificate and host name
 * checks. Downloads are cached on disk.
 */
public class AppPicasso {

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes of responses in the cache directory before OkHttp evicts
     * old entries.
     */
    private static final long DISK_CACHE_SIZE = 50L * 1024 * 1024;

    private static Picasso instance;

    /**
     * Synchronized so two first calls on different threads cannot build two instances.
     */
    public static synchronized Picasso getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            OkHttpClient client = cachingClient(new File(appContext.getCacheDir(), "picasso-cache"));
            instance = new Picasso.Builder(appContext)
                    .downloader(new OkHttp3Downloader(client))
                    .build();
        }
        return instance;
    }

    private static OkHttpClient cachingClient(File cacheDir) {
        return new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, DISK_CACHE_SIZE))
                .build();
    }
}
