/*
 * Registers the media section's objects with Koin. Each factory builds a new object on every
 * lookup, while the single NewsDetailsRepository is shared, so a news list stored in it by one
 * screen is seen by the next.
 */
package com.cylario.media.di

import com.cylario.core.repositories.kentico.NewsDetailsRepository
import com.cylario.media.gallery.models.GalleryUIMapper
import com.cylario.media.news.models.NewsUIMapper
import com.cylario.media.video.category.models.VideoUIMapper
import com.cylario.media.video.main.MainVideoInteractor
import org.koin.dsl.module

val mediaModule = module {
    factory { VideoUIMapper(get()) }
    factory { NewsUIMapper() }
    factory { GalleryUIMapper() }
    factory { MainVideoInteractor(get()) }
    single { NewsDetailsRepository() }
}
