/*
 * Hosts the navigation graph and a floating radio button, both driven by MainActivityViewModel.
 * onCreate picks the graph's start destination from the onboarding flag. It pads the content view
 * by the bottom system inset and animates the button while the player is playing. It also passes
 * any launch URI to deep-link handling. Snackbar and toast text arrive through the shared
 * messenger, and back presses reach the visible fragment first.
 */
package com.cylario.home

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.cylario.core.radio.PlayerState
import com.cylario.core.utils.ChuckManager
import com.cylario.core.utils.DeepLinkUtils
import com.cylario.core.utils.UIMessenger
import com.cylario.home.radio.RadioDialogFragment
import com.cylario.home.utils.ShakeManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.galvimex.coreui.BaseActivity
import com.galvimex.coreui.fragments.BaseFragment
import com.galvimex.coreui.utils.UIMessengerImpl
import com.galvimex.coreui.utils.extensions.hideKeyboard
import com.galvimex.coreui.utils.extensions.nonNullObserve
import com.urbanairship.analytics.CustomEvent

import org.koin.core.component.get

class MainActivity : BaseActivity(R.layout.activity_main) {

    companion object {
        /**
         * Id under which createNotificationChannel registers the channel.
         */
        private const val CHANNEL_ID = "AC_MILAN"

        fun getLaunchIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    /**
     * Both dependencies are resolved through Koin when the activity is constructed.
     */
    private val messenger: UIMessenger = get()
    private val chuckManager: ChuckManager = get()

    /**
     * Looked up again on each read instead of being cached.
     */
    private val mainController: NavController
        get() {
            return findNavController(R.id.mainController)
        }

    /**
     * The nav host's child fragment manager holds the shown destination. Null if there is none or
     * it is not a BaseFragment.
     */
    private val currentFragment: BaseFragment?
        get() {
            return supportFragmentManager
                .findFragmentById(R.id.mainController)
                ?.childFragmentManager
                ?.fragments
                ?.firstOrNull()
                as? BaseFragment
        }

    /**
     * Assigned in onCreate before the radio-state observer can read it.
     */
    private lateinit var fabAnimation: AnimationDrawable

    override fun onCreate(savedInstanceState: Bundle?) {
        val vm = ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
        // Turns off system-window fitting, so the insets listener below must apply the bottom
        // padding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the drawable is not an AnimationDrawable.
        fabAnimation = ContextCompat.getDrawable(this, R.drawable.ic_radio_fab) as AnimationDrawable
        subscribeMessages()
        // Inflated once. Each onboarding emission sets a start destination and then calls
        // setGraph, so the start destination must be chosen first.
        val graph = mainController.navInflater.inflate(R.navigation.main_graph)
        vm.showOnboarding.nonNullObserve(this) { onboarding ->
            if (onboarding) {
                // The channel is created only during onboarding when notification permission is
                // missing. createNotificationChannel further requires API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                ) {
                    createNotificationChannel()
                }
                graph.setStartDestination(R.id.onboardingFragment)
            } else {
                graph.setStartDestination(R.id.mainFragment)
            }
            mainController.setGraph(graph)
        }
        // move fab when on bottom navigation insets
        val container: View =
            findViewById(android.R.id.content)
        // For example, a 48px navigation bar gives bottom padding 48. The insets passed on then
        // report bottom 0, so children do not apply that inset a second time.
        container.setOnApplyWindowInsetsListener { _, insets ->
            val navInsets: Int = insets.systemWindowInsetBottom
            container.setPadding(
                container.paddingLeft,
                container.paddingTop,
                container.paddingRight,
                navInsets
            )
            insets.replaceSystemWindowInsets(
                insets.systemWindowInsetLeft,
                insets.systemWindowInsetTop,
                insets.systemWindowInsetRight,
                0
            )
        }
        // handle fab and radio player
        val fab = findViewById<FloatingActionButton>(R.id.radioFab)
        fab.setOnClickListener { showRadioDialog() }
        fab.setImageDrawable(fabAnimation)
        // Visibility reads isRadioButtonVisible only when the player state changes. A change to
        // that flag alone does not update the button.
        vm.radioButtonState.observe(this) { state ->
            fab.visibility = if (vm.isRadioButtonVisible.value == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Every state other than STATE_PLAYING stops the animation.
            if (state == PlayerState.STATE_PLAYING) {
                fabAnimation.start()
            } else {
                fabAnimation.stop()
            }
        }
        // Each emission shows a new dialog instance.
        vm.showRadioDialog.observe(this) { showRadioDialog() }
        // Only the intent that started the activity is checked. A null intent or URI skips
        // deep-link handling.
        intent?.data?.let {
            DeepLinkUtils.handleDeepLink(
                vm.deepLinksRepository, it)
        }
    }

    override fun onResume() {
        super.onResume()
        val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        // Runs on every resume while notifications stay disabled, so the event can be tracked many
        // times.
        if (!notificationsEnabled) {
            CustomEvent.newBuilder("user_disabled_push_setting").build().track()
            Log.d("AirshipListener", "user_disabled_push_setting added")
        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Creating a channel with an existing id does not add a duplicate.
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun showRadioDialog() {
        // Shown with an empty tag.
        RadioDialogFragment().show(supportFragmentManager, "")
    }

    override fun onBackPressed() {
        val fragment = currentFragment
        // A true result means the fragment consumed the press. A null fragment or false falls back
        // to the default behaviour.
        if (fragment?.onBackPressed() == true) {
            // nothing
        } else {
            super.onBackPressed()
        }
    }

    private fun subscribeMessages() {
        // Any UIMessenger other than UIMessengerImpl makes this cast throw.
        val messenger = messenger as UIMessengerImpl
        val container: View = findViewById(android.R.id.content)
        messenger.snackMessage.nonNullObserve(this) { message: String ->
            hideKeyboard()
            Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show()
        }
        messenger.toastMessage.nonNullObserve(this) { message: String ->
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        if (chuckManager.isChuckEnabled) {
            // The shake listener follows the activity lifecycle and is added only when
            // isChuckEnabled is true.
            lifecycle.addObserver(ShakeManager(application) { chuckManager.openChuck() })
        }
    }
}
