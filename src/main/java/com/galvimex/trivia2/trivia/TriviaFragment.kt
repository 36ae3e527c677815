package com.galvimex.trivia2.trivia

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.galvimex.kmm.gaba.base.Feature
import com.galvimex.kmm.gaba.store.Store
import com.galvimex.kmm.gaba.store.createStore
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

    private val stores = mutableListOf<Store<*, *, *>>()

    /** The store that runs the feature while this screen lives, made when first used. */
    protected fun <S : Any, I : Any, E : Any> store(feature: () -> Feature<S, I, E>) = lazy { feature().createStore().also { stores += it } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewScope = MainScope()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewScope.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        stores.forEach { it.cancel() }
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
