/*
 * Creates the subclass's view model in onAttach, before the view callbacks that read it, and
 * exposes it both as viewModel and as the navigator that BaseFragment observes.
 */
package com.galvimex.coreui.fragments

import android.content.Context
import com.galvimex.coreui.navigation.Navigator
import com.galvimex.coreui.viewmodel.BaseStateViewModel

abstract class BaseStateFragment<DATA> : BaseFragment() {

    private lateinit var _viewModel: BaseStateViewModel<DATA>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _viewModel = createViewModel()
    }

    protected abstract fun createViewModel(): BaseStateViewModel<DATA>

    protected open val viewModel: BaseStateViewModel<DATA> get() = _viewModel

    override val navigator: Navigator get() = _viewModel
}
