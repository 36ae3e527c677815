/*
 * Account, user name and token models, plus the place in the app where a login was asked for.
 */
package com.cylario.core.repositories.profile.models

class AccountEntity(val user: UserEntity?)

class UserEntity(val firstName: String?, val lastName: String?)

class TokenEntity(val accessToken: String, val refreshToken: String)

enum class LoginSource { PRIVATE_AREA, FAN_ENGAGEMENT, EXCLUSIVE_EDITORIAL_CONTENT }
