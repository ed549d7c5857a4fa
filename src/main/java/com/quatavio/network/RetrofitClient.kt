package com.quatavio.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the API client for the backend; its base URL is the setting `quatavio.api.url`. */
object RetrofitClient {
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    private var builtFor: String? = null
    private var service: ApiService? = null

    /** The client is rebuilt when the setting changes, so each run points at its own server. */
    val apiService: ApiService
        @Synchronized get() {
            val url = System.getProperty("quatavio.api.url", DEFAULT_BASE_URL)
            if (service == null || url != builtFor) {
                service = Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService::class.java)
                builtFor = url
            }
            return service!!
        }
}
