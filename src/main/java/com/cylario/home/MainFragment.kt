/*
 * Hosts the main screen: a drawer whose menu decides which navigation graph fills the child
 * container, plus back-press handling. The fragment-scoped drawer view model emits menu items,
 * directions, open/close actions, the lock state, custom-tab requests and login requests, and each
 * is observed on the view lifecycle. A chosen direction is kept in menuDirection and applied right
 * away or on the drawer's close callback, through NavigationHelper, which swaps the child
 * NavHostFragment. The binding exists only between onCreateView and onDestroyView, so view work
 * must stay inside that window.
 */
package com.cylario.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.cylario.core.LoginParams
import com.cylario.core.OpenWebParams
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.drawermenu.DrawerMenuAction
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.profile.models.LoginSource
import com.cylario.core.utils.WebUtils
import com.cylario.home.databinding.FragmentMainBinding
import com.cylario.home.home.HomeFragment
import com.cylario.home.menu.DrawerMenuViewModel
import com.cylario.home.trivia.TriviaActivity
import com.cylario.profile.single.SingleLoginFragmentArgs
import com.galvimex.arch.extensions.getViewModelProvider
import com.galvimex.coreui.databinding.HomePremiumContentDialogBinding
import com.galvimex.coreui.fragments.BaseFragment
import com.galvimex.coreui.navigation.MenuDirection
import com.galvimex.coreui.utils.extensions.nonNullObserve
import com.galvimex.coreui.utils.extensions.safeNavigate
import org.koin.android.ext.android.inject

class MainFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_main

    /**
     * Set in onAttach, so it is ready before initDrawerLayout registers its observers.
     */
    private lateinit var drawerViewModel: DrawerMenuViewModel

    private var _bindings: FragmentMainBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val bindings: FragmentMainBinding
        get() = requireNotNull(_bindings)

    private val webUtils by inject<WebUtils>()

    /**
     * Looked up on each access because NavigationHelper replaces the host fragment in the
     * container.
     */
    private val mainController: NavController
        get() = bindings.navHostContainer.findNavController()
    /**
     * Lazy, so childFragmentManager is only read once the fragment is attached.
     */
    private val navigationHelper by lazy { NavigationHelper(childFragmentManager) }
    /**
     * Pending menu direction: set when the view model emits one and cleared by navigateTo once it
     * has been applied.
     */
    private var menuDirection: MenuDirection.Internal? = null

    private val configProvider by inject<ConfigProvider>()
    private val profileRepository by inject<ProfileRepository>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment, so the view model outlives view recreation but not the
        // fragment.
        drawerViewModel = ViewModelProviders.of(this).get(DrawerMenuViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDrawerLayout()
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // False only when the shown child is not a BaseFragment; the press then goes
                    // to the activity's other handlers.
                    if (!onBackPressed()) {
                        // Disabled while the dispatcher hands the press on, so it does not come back here.
                        isEnabled = false
                        activity?.onBackPressedDispatcher?.onBackPressed()
                        isEnabled = true
                    }
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = FragmentMainBinding.inflate(inflater, container, false).also {
        _bindings = it
    }.root

    override fun onDestroyView() {
        _bindings = null
        super.onDestroyView()
    }

    private fun initDrawerLayout() {
        drawerViewModel.menuItems.nonNullObserve(viewLifecycleOwner) {
            bindings.drawerMenuView.items = it
        }

        bindings.drawerMenuView.itemClickListener = drawerViewModel::onItemClicked


        drawerViewModel.navigationDirection.nonNullObserve(viewLifecycleOwner) {
            // Stored first so the drawer-closed listener can apply it. If the drawer is already
            // closed, navigateTo uses it at once and clears it.
            menuDirection = it

            // Navigation is deferred until the drawer has finished closing
            when {
                isDrawerOpened() -> bindings.drawer.closeDrawer(Gravity.START)
                else -> navigateTo(it)
            }
        }

        drawerViewModel.onTriviaClicked.nonNullObserve(viewLifecycleOwner) {
            // The popup appears only when the user is logged out and the config flag is on;
            // otherwise trivia starts at once.
            if (!profileRepository.isLoggedIn() && configProvider.getConfig().triviaGateEnable) {
                showPremiumContentPopUp("trivia", LoginSource.FAN_ENGAGEMENT)
                // Trivia opens once, on the first account emission that arrives while logged in, for
                // example after signing in from the popup.
                profileRepository.getAccount().observe(this@MainFragment) {
                    if (profileRepository.isLoggedIn()) {
                        profileRepository.getAccount().removeObservers(this@MainFragment)
                        startActivity(TriviaActivity.getLaunchIntent(requireContext()))
                    }
                }
            } else {
                startActivity(TriviaActivity.getLaunchIntent(requireContext()))
            }
        }

        drawerViewModel.drawerMenuAction.nonNullObserve(viewLifecycleOwner) {
            when (it) {
                // Any other action value is ignored.
                DrawerMenuAction.OPEN -> bindings.drawer.openDrawer(Gravity.START)
                DrawerMenuAction.CLOSE -> bindings.drawer.closeDrawer(Gravity.START)
                else -> {}
            }
        }

        // Locking closed also blocks opening by swipe.
        drawerViewModel.isDrawerEnabled().observe(viewLifecycleOwner) {
            if (it) {
                bindings.drawer.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED
                )
            } else {
                bindings.drawer.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                )
            }
        }

        bindings.drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                // Applies the pending direction after closing. If the drawer was closed without a
                // menu pick, menuDirection is null and nothing happens.
                navigateTo(menuDirection)
            }
        })

        drawerViewModel.customTabsLiveData.observe(viewLifecycleOwner) {
            webUtils.openCustomTab(
                requireActivity(),
                it
            )
        }

        drawerViewModel.openLoginLiveData.observe(viewLifecycleOwner) {
            // The state gets a prefix: "trivia" from the popup becomes "app_and_pc_trivia".
            findNavController().safeNavigate(
                R.id.action_mainFragment_to_loginWebFragment,
                SingleLoginFragmentArgs(
                    LoginParams(
                        state = "app_and_pc_${it.state}",
                        loginSource = it.loginSource,
                        isRegistration = it.isRegistration
                    )
                ).toBundle()
            )
        }
    }

    /**
     * Clearing the field afterwards means a later drawer close does not repeat the same
     * navigation.
     */
    private fun navigateTo(menuDirection: MenuDirection.Internal?) {
        menuDirection?.let {
            navigationHelper.navigateTo(it)
            this@MainFragment.menuDirection = null
        }
    }

    /**
     * Order: an open drawer is closed first, then the current child may consume the press, then
     * the child back stack is popped, and finally the app goes home or the activity finishes. True
     * means the press was handled.
     */
    override fun onBackPressed(): Boolean {
        when {
            isDrawerOpened() -> closeDrawer()
            else -> {
                val currentFragment =
                    childFragmentManager.findFragmentById(R.id.nav_host_container)?.childFragmentManager?.fragments?.firstOrNull()
                if (currentFragment !is BaseFragment) return false

                if (currentFragment.onBackPressed()) return true

                // Falls back to 0 when the container holds no fragment.
                val count =
                    childFragmentManager.findFragmentById(R.id.nav_host_container)?.childFragmentManager?.backStackEntryCount
                        ?: 0

                if (count > 0) {
                    mainController.navigateUp()
                } else {
                    // At a graph root, a non-home screen returns to home instead of leaving, and
                    // only the home screen finishes the activity.
                    if (currentFragment !is HomeFragment) {
                        getViewModelProvider(null).get(DrawerMenuViewModel::class.java).openHome()
                    } else {
                        activity?.finish()
                    }
                }
            }
        }
        return true
    }

    /**
     * Only Error is caught, giving false; exceptions still propagate.
     */
    private fun isDrawerOpened(): Boolean = try {
        bindings.drawer.isDrawerOpen(
            Gravity.START
        )
    } catch (error: Error) {
        false
    }

    private fun closeDrawer() {
        bindings.drawer.closeDrawer(Gravity.START)
    }

    /**
     * The local bindings shadows the fragment field. Login and register pass the same state and
     * source and differ only in isRegistration; every button dismisses the dialog.
     */
    private fun showPremiumContentPopUp(state: String, loginSource: LoginSource) {
        val dialog = Dialog(requireContext())
        val bindings = HomePremiumContentDialogBinding.inflate(LayoutInflater.from(context), null, false)
        dialog.setContentView(bindings.root)
        bindings.login.setOnClickListener {
            drawerViewModel.openLogin(OpenWebParams(state, loginSource, false))
            dialog.dismiss()
        }
        bindings.register.setOnClickListener {
            drawerViewModel.openLogin(OpenWebParams(state, loginSource, true))
            dialog.dismiss()
        }
        bindings.close.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
