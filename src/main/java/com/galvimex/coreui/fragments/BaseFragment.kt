/*
 * Base for fragments that inflate the layout named by layoutId and get Analytics from Koin. On
 * view creation it asks for window insets to be applied again. If navigator is non-null, it also
 * observes navigation commands for the view's lifetime: To navigates by action id and arguments
 * through safeNavigate, and Back calls navigateUp.
 */
package com.galvimex.coreui.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cylario.core.analytics.Analytics
import com.galvimex.coreui.navigation.NavigationCommand
import com.galvimex.coreui.navigation.Navigator
import com.galvimex.coreui.utils.extensions.nonNullObserve
import com.galvimex.coreui.utils.extensions.safeNavigate
import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment(), BackPressObserver {

    val analytics: Analytics by inject()

    @get:LayoutRes
    protected abstract val layoutId: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requestApplyInsets(view)

        // Observing with viewLifecycleOwner drops this observer when the view is destroyed, so a
        // recreated view does not add a second one.
        navigator?.navigationCommand?.nonNullObserve(viewLifecycleOwner) {
            val navController = findNavController()

            when (it) {
                is NavigationCommand.To -> navController.safeNavigate(it.actionId, it.args)
                is NavigationCommand.Back -> navController.navigateUp()
            }
        }
    }

    /**
     * This is null by default, so fragments that do not override it observe no navigation
     * commands.
     */
    open val navigator: Navigator? = null

    fun setInvertStatusBar(activity: Activity, invert: Boolean) {
        // Setting isAppearanceLightStatusBars to true gives dark status bar icons, for light
        // backgrounds.
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = invert
    }

    @JvmName("setInvertStatusBarOf")
    fun Activity.setInvertStatusBar(invert: Boolean) = setInvertStatusBar(this, invert)

    override fun onBackPressed(): Boolean {
        return false
    }
}
