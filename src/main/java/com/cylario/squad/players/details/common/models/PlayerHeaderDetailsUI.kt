package com.cylario.squad.players.details.common.models

import androidx.annotation.DrawableRes

/** The header of a player's details; without a shirt number the names are centred. */
data class PlayerHeaderDetailsUI(
    val firstName: String,
    val lastName: String,
    val number: String,
    val position: String,
    val image: String?,
    @DrawableRes val placeholder: Int,
    val isShirtExist: Boolean
)
