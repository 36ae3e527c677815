/*
 * The repository answers both config interfaces from one volatile field, which is read once from
 * shared preferences as Gson JSON when the object is built. loadConfig fetches through the
 * Retrofit service and, only on success, swaps the field and then saves the new JSON.
 */
package com.cylario.data.features.config

import android.content.SharedPreferences
import com.cylario.core.repositories.config.ConfigEntity
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.config.ConfigRepository
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET

internal interface ConfigApiService {
    @GET("config")
    fun getConfig(): Single<ConfigEntity>
}

/** Loads the remote config and serves the last one loaded, kept across starts; an empty one before the first load. */
internal class ConfigRepositoryImpl(
    private val apiService: ConfigApiService,
    private val preferences: SharedPreferences,
    private val gson: Gson
) : ConfigRepository, ConfigProvider {

    @Volatile
    private var current = preferences.getString(CONFIG, null)?.let { gson.fromJson(it, ConfigEntity::class.java) } ?: ConfigEntity()

    override fun getConfig(): ConfigEntity = current

    override fun loadConfig(): Completable = apiService.getConfig().doOnSuccess {
        current = it
        // apply writes in the background, so the field already holds the new config before the
        // save reaches disk; a failed request changes neither the field nor the stored JSON.
        preferences.edit().putString(CONFIG, gson.toJson(it)).apply()
    }.ignoreElement()

    private companion object {
        const val CONFIG = "config"
    }
}
