package com.cylario.profile.single

import com.cylario.profile.login.LoginWebFragment

/** Sign-in asked for from a screen; once signed in, the fan goes home. */
class SingleLoginFragment : LoginWebFragment() {
    override val loginTag: String = "login"
    override val loginParams get() = SingleLoginFragmentArgs.fromBundle(requireArguments()).loginParams
}
