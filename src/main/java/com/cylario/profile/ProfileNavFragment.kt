/*
 * Shows the sign-in web page, with a profile panel for a signed-in fan. The base class drives the
 * login page. This subclass supplies a tag from its nav view model and login params from its
 * arguments. It shows or hides the panel according to the open page and the account.
 */
package com.cylario.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cylario.home.R
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.profile.login.LoginWebFragment
import org.koin.android.ext.android.inject

/** The fan's profile when signed in, else the sign-in page; the profile page signs the fan out. */
class ProfileNavFragment : LoginWebFragment() {

    private val navViewModel by lazy { ViewModelProvider(this).get(ProfileNavViewModel::class.java) }
    private val profileRepository: ProfileRepository by inject()

    /**
     * Reads the tag's current value, which may be null.
     */
    override val loginTag: String? get() = navViewModel.tag.value
    /**
     * Read fresh from the arguments on each access.
     */
    override val loginParams get() = ProfileNavFragmentArgs.fromBundle(requireArguments()).loginParams

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val profilePanel = view.findViewById<View>(R.id.profilePanel)
        val profileName = view.findViewById<TextView>(R.id.profileName)
        view.findViewById<View>(R.id.logout).setOnClickListener { loginViewModel.logout() }
        navViewModel.openPage.observe(viewLifecycleOwner) { page ->
            profilePanel.visibility = if (page == ProfilePage.PROFILE) View.VISIBLE else View.GONE
        }
        // Shows the panel when an account exists but never hides it; hiding is left to the page
        // observer and loadLoginPage. With first name "Ana" and no last name the text uses "Ana",
        // and with no account it uses an empty name.
        profileRepository.account.observe(viewLifecycleOwner) { account ->
            profileName.text = getString(R.string.profile_signed_in, listOfNotNull(account?.user?.firstName, account?.user?.lastName).joinToString(" "))
            if (account != null) profilePanel.visibility = View.VISIBLE
        }
    }

    override fun loadLoginPage() {
        // Skipped when there is no view. The panel is hidden first so the login page does not load
        // under it.
        view?.findViewById<View>(R.id.profilePanel)?.visibility = View.GONE
        super.loadLoginPage()
    }
}
