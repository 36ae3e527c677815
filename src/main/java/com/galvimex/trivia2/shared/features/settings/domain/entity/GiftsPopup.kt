/*
 * Models the prizes pop-up and the server settings it is built from: the factory fills the
 * pop-up's button and terms texts from string resources and takes title, description, terms link
 * and prizes from the caller.
 */
package com.galvimex.trivia2.shared.features.settings.domain.entity

import com.galvimex.trivia2.shared.StringKMM
import com.galvimex.trivia2.shared.StringResourceProvider
import kotlinx.serialization.Serializable

/** The pop-up that presents the prizes to win. */
data class GiftsPopup(
    val title: String?,
    val description: String?,
    val termsAndConditionsText: StringKMM,
    val termsAndConditionsUrl: String?,
    val doNotShowMoreText: StringKMM,
    val playButtonText: StringKMM,
    val gifts: List<Gift>
)

class GiftsPopupFactory(private val stringResourceProvider: StringResourceProvider) {
    /**
     * A null prize list becomes empty; the three texts are read from the provider on each call.
     */
    fun create(title: String?, termsAndConditionsUrl: String?, gifts: List<Gift>?, description: String?) = GiftsPopup(
        title = title,
        description = description,
        termsAndConditionsText = stringResourceProvider.termsAndConditions(),
        termsAndConditionsUrl = termsAndConditionsUrl,
        doNotShowMoreText = stringResourceProvider.doNotShowMore(),
        playButtonText = stringResourceProvider.play(),
        gifts = gifts.orEmpty()
    )
}

/**
 * A missing description decodes as empty; a name must be present.
 */
@Serializable
data class Gift(val name: String, val description: String = "")

/** The trivia's settings on the server: its terms and its prizes. */
@Serializable
data class TriviaSettings(
    val termsAndConditionsUrl: String? = null,
    val giftsPopupTitle: String? = null,
    val giftsPopupDescription: String? = null,
    val gifts: List<Gift> = emptyList()
)
