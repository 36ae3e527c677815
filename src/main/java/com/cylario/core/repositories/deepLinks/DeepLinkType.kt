/*
 * Lists the ten kinds a DeepLinkEntity can carry as its type.
 */
package com.cylario.core.repositories.deepLinks

enum class DeepLinkType {
    NEWS, VIDEO, GALLERY,

    MATCH, LOGIN, PODCAST, SCHEDULE, STANDINGS,

    SETTINGS,

    TRIVIA
}
