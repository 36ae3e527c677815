/*
 * The two pages the profile screen shows: profile or sign-in.
 */
package com.cylario.profile

enum class ProfilePage { PROFILE, LOGIN }
