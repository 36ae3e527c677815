/*
 * Dialog for the shared RadioManager. It observes the track, player state and volume, tied to the
 * fragment's lifecycle. It sends play toggles and user volume changes back to the manager.
 */
package com.cylario.home.radio

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cylario.core.radio.PlayerState
import com.cylario.core.radio.RadioManager
import com.cylario.home.R
import org.koin.android.ext.android.inject

/** The radio: what plays, play or pause, and the volume. */
class RadioDialogFragment : DialogFragment() {

    private val radioManager: RadioManager by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view is inflated without a parent because AlertDialog hosts it.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.radio_dialog, null)
        val title = view.findViewById<TextView>(R.id.title)
        val playPause = view.findViewById<Button>(R.id.playPause)
        val volume = view.findViewById<SeekBar>(R.id.volume)
        // A null track clears the title.
        radioManager.currentTrack.observe(this) { title.text = it?.title }
        radioManager.playerState.observe(this) {
            // Buffering counts as playing, so the button offers pause while the stream loads.
            playPause.setText(if (it == PlayerState.STATE_PLAYING || it == PlayerState.STATE_BUFFERING) R.string.radio_pause else R.string.radio_play)
        }
        playPause.setOnClickListener { radioManager.togglePlay() }
        // max is set before the volume is observed, so a stored volume above the SeekBar's default
        // max of 100 is not clamped.
        volume.max = radioManager.maxVolume
        radioManager.volumeLiveData.observe(this) { volume.progress = it }
        volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are sent on, so progress set from volumeLiveData is not echoed
                // back to setVolume.
                if (fromUser) radioManager.setVolume(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        return AlertDialog.Builder(requireContext()).setView(view).create()
    }
}
