package com.cylario.data.features.deepLinks

import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.deepLinks.DeepLinksRepository

/** Keeps the pending deep link in memory until a screen takes it. */
class DeepLinksRepositoryImpl : DeepLinksRepository {
    @Volatile
    private var pending: DeepLinkEntity? = null

    override fun getItem(): DeepLinkEntity? = pending

    override fun setItem(item: DeepLinkEntity?) {
        pending = item
    }
}
