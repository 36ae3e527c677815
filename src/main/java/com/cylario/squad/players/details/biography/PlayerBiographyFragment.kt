/*
 * Shows one player's biography as a single text line. The biography is found in the squad's player
 * list by the playerId passed to newInstance.
 */
package com.cylario.squad.players.details.biography

import android.os.Bundle
import android.view.View
import com.cylario.core.SquadType
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.squad.views.LinesFragment
import com.galvimex.kotlin.extensions.withArguments
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

/** The player's story, from the club's content. */
class PlayerBiographyFragment : LinesFragment() {

    private val contentRepository: KenticoContentRepository by inject()
    private var load: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val playerId = requireArguments().getString(PLAYER_ID)
        // Both arguments must come from newInstance, since the squad cast fails without one. The
        // list is asked for with force off. A player who isn't found, or has no biography, gives
        // an empty list and so the empty-state line.
        load = contentRepository.getPlayersList(requireArguments().getSerializable(SQUAD) as SquadType, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ players ->
                show(listOfNotNull(players.find { it.playerId == playerId }?.biography).map { null to it })
            }, { show(emptyList()) })
    }

    override fun onDestroyView() {
        // Disposing drops a load still running, so its callback never touches a destroyed view.
        load?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val PLAYER_ID = "playerId"
        private const val SQUAD = "squad"

        fun newInstance(playerId: String, squadType: SquadType) = PlayerBiographyFragment().withArguments {
            putString(PLAYER_ID, playerId)
            putSerializable(SQUAD, squadType)
        }
    }
}
