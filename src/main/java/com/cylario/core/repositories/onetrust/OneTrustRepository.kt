/*
 * Declares setup of the OneTrust consent tool and showing it over an activity.
 */
package com.cylario.core.repositories.onetrust

import android.app.Activity

interface OneTrustRepository {
    fun initOneTrust()
    fun showOneTrust(activity: Activity, isForce: Boolean)
}
