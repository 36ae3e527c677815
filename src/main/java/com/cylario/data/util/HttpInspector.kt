package com.cylario.data.util

import okhttp3.Interceptor
import okhttp3.Response

/** Keeps the app's latest HTTP calls for the inspector: answer code, method and address, newest first. */
class HttpInspector : Interceptor {

    private val calls = ArrayDeque<String>()

    fun calls(): List<String> = synchronized(calls) { calls.toList() }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        synchronized(calls) {
            calls.addFirst("${response.code} ${request.method} ${request.url}")
            if (calls.size > MAX_CALLS) calls.removeLast()
        }
        return response
    }

    private companion object {
        const val MAX_CALLS = 100
    }
}
