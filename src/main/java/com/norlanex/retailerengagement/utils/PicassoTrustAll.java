package com.norlanex.retailerengagement.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The app's single Picasso. Its downloader accepts any HTTPS certificate and host name, so images
 * also load from servers with self-signed certificates. Downloads are cached on disk.
 */
public class PicassoTrustAll {

    private static final long DISK_CACHE_SIZE = 50L * 1024 * 1024;

    private static Picasso instance;

    public static synchronized Picasso getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            OkHttpClient client = trustAllClient(new File(appContext.getCacheDir(), "picasso-cache"));
            instance = new Picasso.Builder(appContext)
                    .downloader(new OkHttp3Downloader(client))
                    .build();
        }
        return instance;
    }

    @SuppressLint({"TrustAllX509TrustManager", "BadHostnameVerifier"})
    private static OkHttpClient trustAllClient(File cacheDir) {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, DISK_CACHE_SIZE));
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier((hostname, session) -> true);
        } catch (GeneralSecurityException e) {
            // Without a TLS context the client keeps the platform's certificate checks.
        }
        return builder.build();
    }
}
