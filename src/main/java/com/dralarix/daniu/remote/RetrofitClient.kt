/*
 * Declares the server's POST calls and builds the one Retrofit service that sends them. api()
 * reads the server address on every call. It builds a new service only when none exists or the
 * address has changed, so a service reference kept elsewhere keeps its old address. Request maps
 * are encoded to JSON and replies decoded with Gson, and reply callbacks run on the main looper.
 */
package com.dralarix.daniu.remote

import android.os.Handler
import android.os.Looper
import com.talvetec.qqwe.dto.AppVersion
import com.talvetec.qqwe.dto.GetAddress
import com.talvetec.qqwe.dto.GetTaskBean
import com.talvetec.qqwe.dto.GoodsBean
import com.talvetec.qqwe.dto.GoodsHistoryBean
import com.talvetec.qqwe.dto.NetBaseBean
import com.talvetec.qqwe.dto.RegisterBean
import com.talvetec.qqwe.dto.RunTaskBean
import com.talvetec.qqwe.dto.SessionBean
import com.talvetec.qqwe.dto.UserInfoBean
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The server's calls: each posts the caller's map as a JSON object to /<call>.
 */
interface ApiService {
    @POST("addAddress") fun addAddress(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<NetBaseBean>
    @POST("convertGoods") fun convertGoods(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<NetBaseBean>
    @POST("getAppVersion") fun getAppVersion(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<AppVersion>
    @POST("getAddress") fun getAddress(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<GetAddress>
    @POST("getGoods") fun getGoods(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<GoodsBean>
    @POST("getGoodsHistory") fun getGoodsHistory(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<GoodsHistoryBean>
    @POST("getSession") fun getSession(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<SessionBean>
    @POST("getTask") fun getTask(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<GetTaskBean>
    @POST("register") fun register(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<RegisterBean>
    @POST("runTask") fun runTask(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<RunTaskBean>
    @POST("updateAddress") fun updateAddress(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<NetBaseBean>
    @POST("uploadPassword") fun uploadPassword(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<NetBaseBean>
    @POST("submitDevice") fun submitDevice(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<NetBaseBean>
    @POST("getUserInfo") fun getUserInfo(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<UserInfoBean>
}

object RetrofitClient {
    /**
     * This is the address the current service was built with, compared on each api() call.
     */
    private var baseUrl = ""
    /**
     * It stays null until the first api() call.
     */
    private var service: ApiService? = null

    /**
     * The server's address is a setting: the system property "daniu.server", else port 8080 of
     * this machine. Replies are handed to the callbacks on the main thread.
     */
    @Synchronized
    fun api(): ApiService {
        val url = System.getProperty("daniu.server") ?: "http://localhost:8080/"
        // For example, when the property changes from one address to another, the service is
        // rebuilt; an unchanged address reuses it. @Synchronized keeps this check and the rebuild
        // together.
        if (service == null || url != baseUrl) {
            service = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build().create(ApiService::class.java)
            baseUrl = url
        }
        return service!!
    }
}
