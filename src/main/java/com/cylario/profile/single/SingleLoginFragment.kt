/*
 * Opens sign-in as a screen of its own and leaves it once an account appears. The null tag picks
 * the base class's drawer-closing path instead of going home.
 */
package com.cylario.profile.single

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.profile.login.LoginWebFragment
import org.koin.android.ext.android.inject

/** Sign-in asked for from a screen; once signed in, the fan is back on that screen. */
class SingleLoginFragment : LoginWebFragment() {
    private val profileRepository: ProfileRepository by inject()

    override val loginTag: String? = null
    override val loginParams get() = SingleLoginFragmentArgs.fromBundle(requireArguments()).loginParams

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the account already holds a non-null value when observed, the screen closes at once.
        profileRepository.account.observe(viewLifecycleOwner) { if (it != null) findNavController().navigateUp() }
    }
}
