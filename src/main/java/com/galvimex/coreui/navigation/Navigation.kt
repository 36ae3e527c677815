package com.galvimex.coreui.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.lifecycle.LiveData

sealed class NavigationCommand {
    class To(@IdRes val actionId: Int, val args: Bundle? = null) : NavigationCommand()
    object Back : NavigationCommand()
}

/** Where a screen's view model asks to go. */
interface Navigator {
    val navigationCommand: LiveData<NavigationCommand>
}

/** Where a drawer item leads: a section's navigation graph, or a web page. */
sealed class MenuDirection {
    class Internal(@NavigationRes val graphId: Int, val args: Bundle? = null) : MenuDirection()
    class External(val url: String?) : MenuDirection()
}
