package com.cylario.squad.manofthematch

import android.os.Bundle
import androidx.navigation.NavArgs

/** The poll's match, and the sponsor's logo ("" for none) (hand-written Safe Args). */
data class ManOfTheMatchFragmentArgs(val matchId: String, val sponsorUrl: String = "") : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("matchId", matchId)
        putString("sponsorUrl", sponsorUrl)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ManOfTheMatchFragmentArgs(requireNotNull(bundle.getString("matchId")), bundle.getString("sponsorUrl", ""))
    }
}
