/*
 * Shows one squad's players as a list and opens a player's details on a tap. The squad travels as
 * a bundle argument read by PlayersFragmentArgs. The fragment hands it to a view model made by its
 * own factory, which loads the players, maps each to a RowCell and publishes the cells through the
 * base state.
 */
package com.cylario.squad.players

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgs
import com.cylario.core.SquadType
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.squad.players.PlayerEntity
import com.cylario.squad.R
import com.cylario.squad.players.details.common.PlayerDetailsFragmentArgs
import com.cylario.squad.views.RowCell
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.coreui.fragments.BaseRecyclerFragment
import com.galvimex.coreui.navigation.NavigationCommand
import com.galvimex.coreui.utils.extensions.subscribeState
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import io.reactivex.disposables.Disposable
import org.koin.core.component.inject

/** The squad whose players the list shows (hand-written Safe Args); the men's by default. */
data class PlayersFragmentArgs(val squadType: SquadType = SquadType.MEN) : NavArgs {
    fun toBundle() = Bundle().apply { putSerializable("squadType", squadType) }

    companion object {
        /**
         * A bundle without the squad, or no arguments at all, falls back to the men's squad.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PlayersFragmentArgs(bundle.getSerializable("squadType") as SquadType? ?: SquadType.MEN)
    }
}

/** A squad's players; a player opens their details. */
class PlayersViewModel(private val squadType: SquadType) : BaseStateViewModel<List<Cell<*>>>() {

    private val contentRepository: KenticoContentRepository by inject()
    private val drawerMenuRepository: DrawerMenuRepository by inject()

    init {
        firstLoad()
    }

    /**
     * The force flag goes to both the repository and subscribeState; the cells are built before
     * observeOnMain moves the result to the main thread.
     */
    override fun subscribeData(force: Boolean): Disposable = contentRepository.getPlayersList(squadType, force)
        .map { players -> players.map(::cell) }
        .observeOnMain()
        .subscribeState(baseDataState, force)

    /**
     * The title joins the names with a space, and a missing part becomes empty. The number shows
     * only when above 0, so a 0 leaves the value blank.
     */
    private fun cell(player: PlayerEntity): Cell<*> =
        RowCell(player.id.orEmpty(), player, "${player.firstName.orEmpty()} ${player.lastName.orEmpty()}", player.position.name, player.number.takeIf { it > 0 }?.toString()).apply {
            // The tap opens the details with the same id the cell carries and this list's squad.
            onClickListener = {
                navigate(NavigationCommand.To(R.id.action_playersFragment_to_playerDetailsFragment, PlayerDetailsFragmentArgs(player.id.orEmpty(), squadType).toBundle()))
            }
        }

    fun openDrawer() = drawerMenuRepository.openDrawer()
}

class PlayersFragment : BaseRecyclerFragment() {

    override val layoutId: Int = R.layout.common_header_back_fragment

    /**
     * ViewModelProvider keeps one view model per fragment, so the factory, and with it the
     * argument read, runs only when none exists yet.
     */
    override fun createViewModel(): PlayersViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            PlayersViewModel(PlayersFragmentArgs.fromBundle(arguments ?: Bundle()).squadType) as T
    }).get(PlayersViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener { (viewModel as PlayersViewModel).openDrawer() }
    }
}
