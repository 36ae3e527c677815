/*
 * Asks the user to confirm a man-of-the-match vote. newInstance stores the player in the
 * arguments, and onCreateDialog builds an alert that names the player. Its positive button calls
 * vote on the parent fragment's ManOfTheMatchViewModel, and cancel only dismisses the alert.
 */
package com.cylario.squad.manofthematch

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.cylario.core.repositories.man_of_match.ManOfMatchPlayerEntity
import com.cylario.squad.R
import com.galvimex.kotlin.extensions.withArguments

/** Asks before the vote for a player goes out. */
class ManOfMatchDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The player is read back from the arguments so that it survives recreation; a dialog
        // built without newInstance fails on this cast.
        val player = requireArguments().getSerializable(PLAYER) as ManOfMatchPlayerEntity
        // The view model is taken from requireParentFragment, so the vote reaches the same
        // instance the poll screen uses.
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.motm_vote_question, "${player.firstName} ${player.lastName}"))
            .setPositiveButton(R.string.motm_vote) { _, _ ->
                ViewModelProvider(requireParentFragment()).get(ManOfTheMatchViewModel::class.java).vote(player)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val PLAYER = "player"

        fun newInstance(player: ManOfMatchPlayerEntity) = ManOfMatchDialogFragment().withArguments { putSerializable(PLAYER, player) }
    }
}
