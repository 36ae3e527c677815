package com.galvimex.trivia2.trivia

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.galvimex.kmm.gaba.store.Store
import com.galvimex.trivia2.Trivia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** A trivia screen: it draws its store's states and handles its events while its view is shown. */
abstract class TriviaFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    internal val component: TriviaComponent get() = Trivia.component(requireActivity().application)

    /** Work of the view, cancelled with it. */
    protected lateinit var viewScope: CoroutineScope

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewScope = MainScope()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewScope.cancel()
    }

    protected fun <S : Any, E : Any> Store<S, E, *>.show(render: (S) -> Unit, handle: (E) -> Unit) {
        viewScope.launch { state.collect { render(it) } }
        viewScope.launch { outputEvents.collect { handle(it) } }
    }

    /** Opens screen in place of this one; back returns here. */
    protected fun open(screen: Fragment) {
        parentFragmentManager.beginTransaction().replace(id, screen).addToBackStack(null).commit()
    }
}
