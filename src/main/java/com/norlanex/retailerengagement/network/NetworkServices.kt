/*
 * Declares the Retrofit endpoints for task messages and the product list, and builds the client
 * that serves them. create reads AppController.url both to choose the HTTP client and as the base
 * URL. Each call builds a new OkHttp client and Retrofit instance.
 */
package com.norlanex.retailerengagement.network

import android.os.Build
import androidx.annotation.RequiresApi
import com.norlanex.retailerengagement.bo.Product
import com.norlanex.retailerengagement.bo.TaskMessage
import com.norlanex.retailerengagement.utils.AppController
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface NetworkServices {
    /**
     * The shop id goes as a query parameter here but as a header in getProductsRequest; the
     * leading slash makes the path resolve from the host root, dropping any path in the base URL.
     */
    @POST("/userTaskMessage")
    fun getMessagesRequest(
        @Header("mobile") mobile: String,
        @Header("version") version: String,
        @Query("shopId") shopId: Int,
        @Query("type") type: String,
        @Query("messageId") messageId: Int): Call<List<TaskMessage>>
    @GET("pharma/product-list?")
    fun getProductsRequest (
        @Header("mobile") mobile: String,
        @Header("version") version: String,
        @Header("shopId") shopId: Int,
        @Query("syncDate") date: String): Call<List<Product>>

    companion object {
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        fun create(): NetworkServices {
            val loggingInterceptor = HttpLoggingInterceptor()
            // set your desired log level
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

            // Create OkHttpClient; this host uses the app's own SSL socket factory
            val client: OkHttpClient
            // Only this exact base URL, compared case-insensitively, gets the app's own SSL socket
            // factory; every other URL uses OkHttp's default TLS setup.
            client = if (AppController.url.equals("https://shop-api.example/", ignoreCase = true)) {
                OkHttpClient.Builder()
                        .addInterceptor(loggingInterceptor)
                        .sslSocketFactory(AppController.getInstance().newSslSocketFactory())
                        .build()
            } else {
                OkHttpClient.Builder()
                        .addInterceptor(loggingInterceptor)
                        .build()
            }
            val retrofit = Retrofit.Builder()
                    .baseUrl(AppController.url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            return retrofit.create(NetworkServices::class.java)
        }
    }
}
