package com.cylario.core.repositories.config

import io.reactivex.Completable

interface ConfigRepository {
    /** Fetches the remote config; the ConfigProvider serves it once this completes. */
    fun loadConfig(): Completable
}
