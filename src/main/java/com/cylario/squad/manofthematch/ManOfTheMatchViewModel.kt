/*
 * Loads a match's man-of-the-match poll and sends this device's vote. subscribeData pairs the
 * match header with the poll entries. The entries become clickable row cells in players, while the
 * header and the leading player's name go to the base state. isVoted follows the repository's
 * voted flag for the match. A row click publishes the player through onClicked, and vote sends the
 * player and reloads the poll when the vote succeeds.
 */
package com.cylario.squad.manofthematch

import androidx.lifecycle.MutableLiveData
import com.cylario.core.repositories.man_of_match.ManOfMatchPlayerEntity
import com.cylario.core.repositories.man_of_match.ManOfMatchRepository
import com.cylario.core.repositories.squad.OptaRepository
import com.cylario.squad.R
import com.cylario.squad.manofthematch.models.ManOfMatchUi
import com.cylario.squad.matchcenter.flow.mapper.MatchUiMapper
import com.cylario.squad.views.RowCell
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.utils.extensions.subscribeState
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import io.reactivex.disposables.Disposable
import org.koin.core.component.inject

/**
 * A match's man-of-the-match poll: the players with their share of the votes, whether this device
 * has voted, and its vote.
 */
class ManOfTheMatchViewModel(private val matchId: String) : BaseStateViewModel<ManOfMatchUi>() {

    private val repository: ManOfMatchRepository by inject()
    private val optaRepository: OptaRepository by inject()
    private val matchUiMapper: MatchUiMapper by inject()
    /**
     * Holds the vote in flight. Each new vote disposes the previous one first, so only the latest
     * request reports back.
     */
    private var voting: Disposable? = null

    val players = MutableLiveData<List<Cell<*>>>()
    val isVoted = MutableLiveData<Boolean>()
    val onClicked = SingleLiveEvent<ManOfMatchPlayerEntity>()

    init {
        firstLoad()
        // Errors on the voted flag are ignored, which leaves isVoted unset.
        disposable = repository.isVoted(matchId).observeOnMain().subscribe({ isVoted.value = it.voted }, {})
    }

    /**
     * A failed match load becomes an empty list, so the poll still shows without a header; a
     * failed poll load fails the whole zip.
     */
    override fun subscribeData(force: Boolean): Disposable = optaRepository.getMatch(matchId)
        .map { listOf(matchUiMapper.mapFrom(it)) }
        .onErrorReturnItem(emptyList())
        .zipWith(repository.getPlayers(matchId)) { match, poll ->
            val entries = poll.get().players
            // The leader is the entry with the most votes, and only when that count is above zero.
            // Votes of 0, 0, 0 give no leader, while 3, 7, 7 give the first entry with 7.
            entries to ManOfMatchUi(match.firstOrNull(), entries.maxByOrNull { it.votes }?.takeIf { it.votes > 0 }?.knownName)
        }
        .observeOnMain()
        .doOnSuccess { (entries, _) -> players.value = entries.map(::cell) }
        .map { it.second }
        .subscribeState(baseDataState, force)

    /**
     * Each row shows the full name, "#" and the shirt number, and the share with a percent sign,
     * so 42 shows as "42%".
     */
    private fun cell(player: ManOfMatchPlayerEntity) =
        RowCell(player.id, player, "${player.firstName} ${player.lastName}", "#${player.number}", "${player.percentage}%").apply {
            onClickListener = { onClicked.value = it.item }
        }

    /** The vote reaches the vote server and is remembered; the poll then shows the new shares. */
    fun vote(player: ManOfMatchPlayerEntity) {
        // On success the poll is reloaded to show the new shares; on failure the state shows the
        // vote-failed message.
        voting?.dispose()
        voting = repository.vote(player.id, matchId, player.providerId).observeOnMain().subscribe({ reloadData() }, { baseDataState.showErrorScene(R.string.motm_vote_failed) })
    }

    override fun onCleared() {
        // voting sits outside the base state's subscription, so it is disposed here.
        voting?.dispose()
        super.onCleared()
    }
}
