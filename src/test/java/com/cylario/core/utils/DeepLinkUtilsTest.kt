/*
 * Checks how DeepLinkUtils.handleDeepLink turns app-scheme and web links into the repository's
 * stored item of id, type and language, with unmatched links storing nothing.
 */
package com.cylario.core.utils

import android.net.Uri
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.data.DataLayerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DeepLinkUtilsTest : DataLayerTest() {

    /**
     * Clears the item first, so a null result means this link stored nothing, not that an earlier
     * link's item remained.
     */
    private fun stored(link: String): Triple<String, DeepLinkType, String?>? {
        val repository = get<DeepLinksRepository>()
        repository.item = null
        DeepLinkUtils.handleDeepLink(repository, link)
        return repository.item?.let { Triple(it.id, it.type, it.language) }
    }

    @Test
    fun aLinkIsKeptUntilAScreenTakesIt() {
        val repository = get<DeepLinksRepository>()
        DeepLinkUtils.handleDeepLink(repository, "cylario://news/n42?language=it")
        // A second lookup must see the same item, so the repository is expected to be one shared
        // instance.
        assertEquals("n42", get<DeepLinksRepository>().getItem()!!.id)
        assertEquals(DeepLinkType.NEWS, repository.item!!.type)
    }

    @Test
    fun eachPatternStoresItsTypeAndTheFirstHitWins() {
        assertEquals(Triple("v7", DeepLinkType.VIDEO, "en"), stored("cylario://video/v7?language=en"))
        assertEquals(Triple("g1", DeepLinkType.GALLERY, null), stored("cylario://photo_gallery/g1"))
        assertEquals(Triple("p3", DeepLinkType.PODCAST, null), stored("cylario://media/podcast/p3"))
        // A match id keeps both path segments, slash included.
        assertEquals(Triple("c21/m1001", DeepLinkType.MATCH, null), stored("cylario://match/c21/m1001"))
        assertEquals(Triple("q9", DeepLinkType.TRIVIA, null), stored("cylario://trivia/q9"))
        // The settings link stores the whole link as its id.
        assertEquals(Triple("cylario://settings", DeepLinkType.SETTINGS, null), stored("cylario://settings"))
        // A news path that also names video is taken as news, the first pattern to match.
        assertEquals(DeepLinkType.NEWS, stored("cylario://news/video/x")!!.second)
        // An unknown path leaves the item null.
        assertNull(stored("cylario://shop/boots"))
    }

    @Test
    fun webLinksOpenScheduleOrStandingsInTheirLanguage() {
        val repository = get<DeepLinksRepository>()
        DeepLinkUtils.handleDeepLink(repository, Uri.parse("https://club.example/it/calendario"))
        assertEquals(Triple("calendario", DeepLinkType.SCHEDULE, "it"), repository.item!!.let { Triple(it.id, it.type, it.language) })
        DeepLinkUtils.handleDeepLink(repository, Uri.parse("https://club.example/en/standings"))
        assertEquals(Triple("standings", DeepLinkType.STANDINGS, "en"), repository.item!!.let { Triple(it.id, it.type, it.language) })
        // Reset so the null check below concerns the tickets link alone.
        repository.item = null
        DeepLinkUtils.handleDeepLink(repository, Uri.parse("https://club.example/en/tickets"))
        assertNull(repository.item)
    }
}
