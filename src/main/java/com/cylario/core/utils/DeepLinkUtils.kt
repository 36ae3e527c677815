/*
 * Turns incoming deep links into DeepLinkEntity records stored through DeepLinksRepository. The
 * string overload sorts a raw link by the fragments it contains, while the Uri overload matches
 * the last path segment exactly against English and Italian schedule and standings names. Each
 * call stores at most one entity, and links that match nothing or throw while being handled store
 * nothing.
 */
package com.cylario.core.utils

import android.net.Uri
import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository

@Suppress("TooGenericExceptionCaught")
object DeepLinkUtils {
    private const val NEWS = "news/"
    private const val VIDEO = "video/"
    private const val GALLERY = "photo_gallery/"
    private const val PODCAST = "podcast"
    private const val MATCH = "match/"
    private const val TRIVIA = "trivia/"
    private const val SETTINGS = "settings"
    private const val LANGUAGE = "language"
    private const val SCHEDULE = "schedule"
    private const val SCHEDULE_IT = "calendario"
    private const val STANDINGS = "standings"
    private const val STANDINGS_IT = "classifiche"

    fun handleDeepLink(deepLinksRepository: DeepLinksRepository, deepLink: String) {
        try {
            with(Uri.parse(deepLink)) {
                val id = lastPathSegment.orEmpty()
                val language = getQueryParameter(LANGUAGE)

                // Branches are tried in order and the first fragment found wins, so a link
                // containing both "news/" and "video/" is stored as NEWS.
                when {
                    deepLink.contains(NEWS) -> {
                        deepLinksRepository.setItem(DeepLinkEntity(id, DeepLinkType.NEWS, language))
                    }

                    deepLink.contains(VIDEO) -> {
                        deepLinksRepository.setItem(DeepLinkEntity(id, DeepLinkType.VIDEO, language))
                    }

                    deepLink.contains(GALLERY) -> {
                        deepLinksRepository.setItem(DeepLinkEntity(id, DeepLinkType.GALLERY, language))
                    }

                    deepLink.contains(PODCAST) -> {
                        deepLinksRepository.setItem(DeepLinkEntity(id, DeepLinkType.PODCAST, language))
                    }

                    deepLink.contains(MATCH) -> {
                        deepLinksRepository
                            .setItem(DeepLinkEntity(deepLink.removePrefix("cylario://$MATCH"), DeepLinkType.MATCH))
                    }

                    deepLink.contains(TRIVIA) -> {
                        deepLinksRepository.setItem(DeepLinkEntity(id, DeepLinkType.TRIVIA, language))
                    }

                    deepLink.contains(SETTINGS) -> {
                        deepLinksRepository.setItem(DeepLinkEntity(deepLink, DeepLinkType.SETTINGS))
                    }
                }
            }
        } catch (_: Throwable) {
        }
    }

    fun handleDeepLink(deepLinksRepository: DeepLinksRepository, deepLink: Uri) {
        try {
            with(deepLink) {
                val id = lastPathSegment.orEmpty()
                // The spelling decides the language: "calendario" or "classifiche" give "it", and
                // every other segment gives "en".
                val language = if (id == SCHEDULE_IT || id == STANDINGS_IT) "it" else "en"

                when (id) {
                    SCHEDULE, SCHEDULE_IT -> {
                        deepLinksRepository.setItem(DeepLinkEntity(id, DeepLinkType.SCHEDULE, language))
                    }

                    STANDINGS, STANDINGS_IT -> {
                        deepLinksRepository.setItem(DeepLinkEntity(id, DeepLinkType.STANDINGS, language))
                    }
                }
            }
        } catch (_: Throwable) {
        }
    }
}
