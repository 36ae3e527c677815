/*
 * Gson deserializer that picks the concrete HomeItem subclass for each home feed element from
 * markers in its JSON. deserialize runs the private predicates in a fixed order, so an object
 * matching several of them takes the first match. Only when none match does it fall back to the
 * "type" field inside the "system" object. The chosen class is then read by passing the same JSON
 * back to the Gson context, except matchbox items, which are built empty. Unrecognised or missing
 * types yield null rather than an exception.
 */
package com.cylario.data.deserialize

import com.cylario.data.features.home.models.HomeAdItem
import com.cylario.data.features.home.models.HomeAdManagerItem
import com.cylario.data.features.home.models.HomeCtaItem
import com.cylario.data.features.home.models.HomeItem
import com.cylario.data.features.home.models.HomeMatchboxItem
import com.cylario.data.features.home.models.HomeNewsItem
import com.cylario.data.features.home.models.HomePhotoGalleryItem
import com.cylario.data.features.home.models.HomePopUpAdItem
import com.cylario.data.features.home.models.HomeQuoteItem
import com.cylario.data.features.home.models.HomeSocialItem
import com.cylario.data.features.home.models.HomeStandingsItem
import com.cylario.data.features.home.models.HomeVideoItem
import com.cylario.data.features.home.models.MatchDescriptionItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class HomeItemDeserializer : JsonDeserializer<HomeItem> {

    /**
     * Every branch calls asJsonObject, so a JSON element that is not an object makes Gson throw
     * instead of returning null.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HomeItem? {
        return when {
            // A matchbox item is created with its default constructor, and none of the JSON's
            // fields are read into it.
            isMatchBoxItem(json.asJsonObject) -> HomeMatchboxItem()
            isStandingsItem(json.asJsonObject) -> context.deserialize(json, HomeStandingsItem::class.java)
            isSocial(json.asJsonObject) -> context.deserialize(json, HomeSocialItem::class.java)
            isAd(json.asJsonObject) -> context.deserialize(json, HomeAdManagerItem::class.java)
            isPopUp(json.asJsonObject) -> context.deserialize(json, HomePopUpAdItem::class.java)
            else -> {
                (json.asJsonObject[KEY_SYSTEM] as? JsonObject)?.let { system ->
                    when (system.getAsJsonPrimitive(KEY_TYPE)?.asString) {
                        VALUE_NEWS -> context.deserialize(json, HomeNewsItem::class.java)
                        VALUE_QUOTE -> context.deserialize(json, HomeQuoteItem::class.java)
                        VALUE_VIDEO -> context.deserialize(json, HomeVideoItem::class.java)
                        VALUE_PHOTO_GALLERY -> context.deserialize(json, HomePhotoGalleryItem::class.java)
                        VALUE_CTA -> context.deserialize(json, HomeCtaItem::class.java)
                        VALUE_GAME_TEMPLATE -> context.deserialize(json, MatchDescriptionItem::class.java)
                        // Plain ad types map to HomeAdItem, while the admanager variants below map
                        // to HomeAdManagerItem, the same class isAd selects earlier from
                        // layout_type.
                        VALUE_AD_BANNER -> context.deserialize(json, HomeAdItem::class.java)
                        VALUE_AD_BIGBOX -> context.deserialize(json, HomeAdItem::class.java)
                        VALUE_AD_MANAGER_BANNER -> context.deserialize(json, HomeAdManagerItem::class.java)
                        VALUE_AD_MANAGER_BIGBOX -> context.deserialize(json, HomeAdManagerItem::class.java)
                        else -> null
                    }
                }
            }
        }
    }

    /**
     * Only the presence of the is_active key counts, so its value, even false or JSON null, is
     * never looked at.
     */
    private fun isPopUp(json: JsonObject): Boolean = json.get(KEY_IS_ACTIVE) != null

    private fun isMatchBoxItem(json: JsonObject): Boolean {
        // The safe calls only cover missing keys; a content_type that is present but not an object
        // makes asJsonObject throw.
        val value: String? = json.get(KEY_CONTENT_TYPE)?.asJsonObject?.get(KEY_VALUE)?.asString
        return value == VALUE_MATCHBOX
    }

    private fun isSocial(json: JsonObject): Boolean {
        val value: String? = json.get(KEY_SOURCE)?.asJsonObject?.get(KEY_NAME)?.asString
        return value == VALUE_INSTAGRAM || value == VALUE_TWITTER
    }

    private fun isAd(json: JsonObject): Boolean {
        // Only the first entry of layout_type.value is checked, and an empty array gives null and
        // so false. For example, {"layout_type":{"value":[{"name":"admanager_banner"}]}} counts as
        // an ad.
        val value: String? = json.get(KEY_LAYOUT_TYPE)?.asJsonObject
            ?.get(KEY_VALUE)?.asJsonArray
            ?.firstOrNull()?.asJsonObject?.get(KEY_NAME)
            ?.asString
        return value == VALUE_AD_MANAGER_BIGBOX || value == VALUE_AD_MANAGER_BANNER
    }

    private fun isStandingsItem(json: JsonObject): Boolean {
        val value: String? = json.get(KEY_CONTENT_TYPE)?.asJsonObject?.get(KEY_VALUE)?.asString
        return value == VALUE_STANDINGS
    }

    companion object {
        private const val KEY_NAME = "name"

        private const val KEY_SOURCE = "source"
        private const val KEY_LAYOUT_TYPE = "layout_type"
        private const val KEY_CONTENT_TYPE = "content_type"
        private const val KEY_IS_ACTIVE = "is_active"

        private const val KEY_VALUE = "value"
        private const val KEY_TYPE = "type"
        private const val KEY_SYSTEM = "system"

        private const val VALUE_INSTAGRAM = "instagram"
        private const val VALUE_TWITTER = "twitter"

        private const val VALUE_NEWS = "news"
        private const val VALUE_QUOTE = "quote"
        private const val VALUE_VIDEO = "video"
        private const val VALUE_STANDINGS = "standings"
        private const val VALUE_PHOTO_GALLERY = "photo_gallery"
        private const val VALUE_CTA = "cta"
        private const val VALUE_AD_BANNER = "ad_banner"
        private const val VALUE_AD_BIGBOX = "ad_bigbox"
        private const val VALUE_AD_MANAGER_BANNER = "admanager_banner"
        private const val VALUE_AD_MANAGER_BIGBOX = "admanager_bigbox"

        private const val VALUE_GAME_TEMPLATE = "game_template"
        private const val VALUE_MATCHBOX = "matchbox"
    }
}
