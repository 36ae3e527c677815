/*
 * Drives the man-of-the-match screen for match m1001 from loaded shares through one vote. First it
 * waits for the list to show the shares. Then it casts a vote through the confirmation dialog
 * found by its tag, and checks the recomputed shares. Last it checks that a later click opens no
 * dialog. The rows, the view model's isVoted flag and the dialog are all polled with waitFor,
 * because loading and voting finish asynchronously.
 */
package com.cylario.squad.manofthematch

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cylario.data.DataLayerTest
import com.cylario.squad.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ManOfTheMatchFragmentTest : DataLayerTest() {

    @Test
    fun aVoteIsCountedThenTheListShowsTheNewSharesAndNoMoreVotesOpen() {
        val fragment = launch(ManOfTheMatchFragment(), ManOfTheMatchFragmentArgs("m1001", "").toBundle())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the value text of every attached row in order, so it only sees rows that are laid
        // out on screen.
        fun shares() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.value).text.toString() }
        // These shares fit votes of 2, 1 and 0 out of 3.
        waitFor { shares() == listOf("66.7%", "33.3%", "0.0%") }
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.sponsor).visibility)

        // The click is made only after the view model reports isVoted false, which is when a click
        // is expected to open the dialog.
        waitFor { androidx.lifecycle.ViewModelProvider(fragment).get(ManOfTheMatchViewModel::class.java).isVoted.value == false }
        list.getChildAt(1).performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("ManOfMatchDialogFragment") != null }
        val dialog = fragment.childFragmentManager.findFragmentByTag("ManOfMatchDialogFragment") as DialogFragment
        waitFor { dialog.dialog?.isShowing == true }
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A vote for the second row turns 2, 1, 0 into 2, 2, 0 out of 4, which gives 50.0%, 50.0%
        // and 0.0%.
        waitFor { shares() == listOf("50.0%", "50.0%", "0.0%") }
        waitFor { androidx.lifecycle.ViewModelProvider(fragment).get(ManOfTheMatchViewModel::class.java).isVoted.value == true }

        dialog.dismiss()
        list.getChildAt(0).performClick()
        // Runs any pending fragment commit, so the null lookup below shows that the click after
        // voting added no dialog.
        fragment.childFragmentManager.executePendingTransactions()
        assertTrue(fragment.childFragmentManager.findFragmentByTag("ManOfMatchDialogFragment") == null)
    }
}
