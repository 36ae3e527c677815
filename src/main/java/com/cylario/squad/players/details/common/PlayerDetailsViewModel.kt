/*
 * Loads one player for a details screen and exposes the result three ways: as header state, as the
 * player LiveData that other fragments read, and as a one-time shop link. The player is looked up
 * in the squad's list. Outside the youth squad the player is then merged with season statistics
 * from the match feed.
 */
package com.cylario.squad.players.details.common

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavArgs
import com.cylario.core.SquadType
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.squad.OptaRepository
import com.cylario.core.repositories.squad.players.PlayerEntity
import com.cylario.data.di.SERVER_URL
import com.cylario.squad.R
import com.cylario.squad.players.details.common.models.PlayerHeaderDetailsUI
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.utils.extensions.subscribeState
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.koin.core.component.inject

/** The player a details screen shows, and their squad (hand-written Safe Args). */
data class PlayerDetailsFragmentArgs(val playerId: String, val squadType: SquadType) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("playerId", playerId)
        putSerializable("squadType", squadType)
    }

    companion object {
        /**
         * Fails when playerId or squadType is missing; toBundle writes both.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            PlayerDetailsFragmentArgs(requireNotNull(bundle.getString("playerId")), bundle.getSerializable("squadType") as SquadType)
    }
}

/**
 * A player's header, and the player with their season statistics from the match feed; a youth
 * player has none. The jersey button opens the club shop's page for the player's shirt.
 */
class PlayerDetailsViewModel(private val playerId: String, private val squadType: SquadType) : BaseStateViewModel<PlayerHeaderDetailsUI>() {

    private val contentRepository: KenticoContentRepository by inject()
    private val optaRepository: OptaRepository by inject()

    val player = MutableLiveData<PlayerEntity>()
    val customTabsLiveData = SingleLiveEvent<String>()

    init {
        firstLoad()
    }

    /**
     * first throws when no player has this id, which fails the chain. A failed stats load keeps
     * the player without statistics rather than failing the screen.
     */
    override fun subscribeData(force: Boolean): Disposable = contentRepository.getPlayersList(squadType, false)
        .map { players -> players.first { it.id == playerId } }
        .flatMap { found ->
            if (squadType == SquadType.YOUTH) Single.just(found)
            else optaRepository.getPlayerStats(found.playerId).map { found.copy(stat = it.stat, clubStats = it.clubStats) }.onErrorReturnItem(found)
        }
        .observeOnMain()
        .doOnSuccess { player.value = it }
        .map {
            // A number of 7 gives "7" and isShirtExist true; 0 or less gives "" and false.
            PlayerHeaderDetailsUI(
                it.firstName.orEmpty(), it.lastName.orEmpty(), it.number.takeIf { n -> n > 0 }?.toString().orEmpty(),
                it.position.name, it.playerImage?.medium, R.drawable.ic_player_placeholder, it.number > 0
            )
        }
        .subscribeState(baseDataState, force)

    fun onJerseyButtonClick() {
        // Does nothing until a player has loaded. The link is the SERVER_URL property (empty when
        // unset) followed by shop/jersey/ and the feed player id.
        player.value?.let { customTabsLiveData.value = "${getKoin().getProperty(SERVER_URL, "")}shop/jersey/${it.playerId}" }
    }
}
