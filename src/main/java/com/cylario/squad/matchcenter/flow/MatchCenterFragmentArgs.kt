/*
 * Carries a MatchCenterArgs through a navigation Bundle as one Serializable under a single key.
 * toBundle and fromBundle share that key, and fromBundle throws when the key is absent.
 */
package com.cylario.squad.matchcenter.flow

import android.os.Bundle
import androidx.navigation.NavArgs
import com.cylario.core.repositories.squad.matchcenter.MatchCenterArgs

/** The match centre's argument (hand-written Safe Args). */
data class MatchCenterFragmentArgs(val matchcenterArgs: MatchCenterArgs) : NavArgs {
    fun toBundle() = Bundle().apply { putSerializable(KEY, matchcenterArgs) }

    companion object {
        private const val KEY = "matchcenterArgs"

        @JvmStatic
        fun fromBundle(bundle: Bundle) = MatchCenterFragmentArgs(bundle.getSerializable(KEY) as MatchCenterArgs)
    }
}
