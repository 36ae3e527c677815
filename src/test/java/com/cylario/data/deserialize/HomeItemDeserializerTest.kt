/*
 * Parses one JSON array of home-feed items with the injected Gson and checks which HomeItem
 * subclass each element becomes, compared by simple class name. Each element is picked out by a
 * different marker: a content_type value, a source, a layout_type list, pop-up fields, or a system
 * type. An unknown system type and an empty layout list both give a null element.
 */
package com.cylario.data.deserialize

import com.cylario.data.DataLayerTest
import com.cylario.data.features.home.models.HomeItem
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeItemDeserializerTest : DataLayerTest() {

    @Test
    fun theFeedsGsonPicksEachItemsClassFromItsMarkers() {
        // Builds an item marked only by its system type, so the rows made with it differ in that
        // one string alone.
        fun system(type: String) = """{"system":{"id":"i","type":"$type"}}"""
        // The social row also carries system type news, so a source marker must take precedence
        // over the system type, or the row would come out as HomeNewsItem.
        val items = listOf(
            """{"content_type":{"value":"matchbox"}}""" to "HomeMatchboxItem",
            """{"content_type":{"value":"standings"},"competitionId":"c21"}""" to "HomeStandingsItem",
            """{"source":{"name":"twitter"},"system":{"type":"news"}}""" to "HomeSocialItem",
            """{"layout_type":{"value":[{"name":"admanager_bigbox"}]}}""" to "HomeAdManagerItem",
            """{"is_active":false,"tag":"/1/pop","duration":5}""" to "HomePopUpAdItem",
            system("news") to "HomeNewsItem",
            system("quote") to "HomeQuoteItem",
            system("video") to "HomeVideoItem",
            system("photo_gallery") to "HomePhotoGalleryItem",
            system("cta") to "HomeCtaItem",
            system("game_template") to "MatchDescriptionItem",
            system("ad_banner") to "HomeAdItem",
            system("ad_bigbox") to "HomeAdItem",
            system("admanager_banner") to "HomeAdManagerItem",
            system("admanager_bigbox") to "HomeAdManagerItem",
            system("poll") to "null",
            """{"layout_type":{"value":[]}}""" to "null"
        )
        // All items go through a single array so the results keep the list's order; the element
        // type is nullable because some rows are expected to yield null.
        val parsed = get<Gson>().fromJson(items.joinToString(",", "[", "]") { it.first }, Array<HomeItem?>::class.java)
        // A null element is compared as the text "null", which lets one list of names cover both
        // classes and missing items.
        assertEquals(items.map { it.second }, parsed.map { it?.javaClass?.simpleName ?: "null" })
    }
}
