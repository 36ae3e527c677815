package com.cylario.core

import com.cylario.core.repositories.profile.models.LoginSource
import java.io.Serializable

/**
 * What the login screen needs: the state handed back by the sign-in page, where the login was asked
 * for, and whether to open registration instead.
 */
data class LoginParams(
    val state: String,
    val loginSource: LoginSource,
    val isRegistration: Boolean
) : Serializable

data class OpenWebParams(
    val state: String,
    val loginSource: LoginSource,
    val isRegistration: Boolean
)
