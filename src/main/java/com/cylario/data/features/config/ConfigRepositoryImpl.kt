package com.cylario.data.features.config

import com.cylario.core.repositories.config.ConfigEntity
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.config.ConfigRepository
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET

internal interface ConfigApiService {
    @GET("config")
    fun getConfig(): Single<ConfigEntity>
}

/** Loads the remote config and serves the last one loaded; an empty one before the first load. */
internal class ConfigRepositoryImpl(private val apiService: ConfigApiService) : ConfigRepository, ConfigProvider {

    @Volatile
    private var current = ConfigEntity()

    override fun getConfig(): ConfigEntity = current

    override fun loadConfig(): Completable = apiService.getConfig().doOnSuccess { current = it }.ignoreElement()
}
