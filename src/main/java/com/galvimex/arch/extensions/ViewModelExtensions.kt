package com.galvimex.arch.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** The view models of this fragment, made by factory or by their no-argument constructor. */
fun Fragment.getViewModelProvider(factory: ViewModelProvider.Factory?): ViewModelProvider =
    if (factory == null) ViewModelProvider(this) else ViewModelProvider(this, factory)
