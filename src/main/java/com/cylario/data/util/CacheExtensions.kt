/*
 * Attaches a disk HTTP cache of sizeMb megabytes under the app cache directory, returning the
 * builder or null on any exception.
 */
package com.cylario.data.util

import android.content.Context

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.createCache(
    context: Context,
    folder: String = "HttpCache",
    sizeMb: Int = 12
) = try {
    val cacheFolder = File(context.cacheDir.absoluteFile, folder)
    // Megabytes become bytes, so the default 12 gives 12 × 1024 × 1024 = 12582912.
    cache(Cache(cacheFolder, (sizeMb * 1024 * 1024).toLong()))
} catch (e: Exception) {
    null
}
