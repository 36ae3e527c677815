package com.cylario.home.home.utils

/** Whether the home's interstitial pop-up may still show in this run of the app. */
interface HomePopUpHandler {
    fun getShouldShowPopUp(): Boolean
    fun setShouldShowPopUp(shouldShow: Boolean)
}
