/*
 * Carries a nullable LoginParams navigation argument under the "loginParams" key and converts it
 * to and from a Bundle or a SavedStateHandle. Each conversion checks by reflection whether
 * LoginParams implements Parcelable or Serializable, tries Parcelable first, and throws
 * UnsupportedOperationException if it implements neither. Reading back requires the key to be
 * present even when its value is null, and a missing key throws IllegalArgumentException. Writers
 * and readers must therefore use the same key string.
 */
package com.cylario.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.cylario.core.LoginParams
import java.io.Serializable

data class ProfileNavFragmentArgs(val loginParams: LoginParams?) : NavArgs {
    fun toBundle(): Bundle {
        val __result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as a
        // Parcelable. A null loginParams is still written, which keeps the key present for
        // fromBundle.
        if (Parcelable::class.java.isAssignableFrom(LoginParams::class.java)) {
            __result.putParcelable("loginParams", this.loginParams as Parcelable?)
        } else
        if (Serializable::class.java.isAssignableFrom(LoginParams::class.java)) {
            __result.putSerializable("loginParams", this.loginParams as Serializable?)
        } else {
            throw UnsupportedOperationException(LoginParams::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    /**
     * Mirrors toBundle but writes into a new SavedStateHandle, using the same key and the same
     * type preference.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(LoginParams::class.java)) {
            __result.set("loginParams", this.loginParams as Parcelable?)
        } else
        if (Serializable::class.java.isAssignableFrom(LoginParams::class.java)) {
            __result.set("loginParams", this.loginParams as Serializable?)
        } else {
            throw UnsupportedOperationException(LoginParams::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileNavFragmentArgs {
            // The class loader is set before reading so that a Parcelable LoginParams can be
            // unmarshalled with this class's loader.
            bundle.setClassLoader(ProfileNavFragmentArgs::class.java.classLoader)
            val __loginParams : LoginParams?
            if (bundle.containsKey("loginParams")) {
                if (Parcelable::class.java.isAssignableFrom(LoginParams::class.java) ||
                        Serializable::class.java.isAssignableFrom(LoginParams::class.java)) {
                    // The value is read untyped and cast, so a value of another type under this
                    // key fails here with a ClassCastException.
                    __loginParams = bundle.get("loginParams") as LoginParams?
                } else {
                    throw UnsupportedOperationException(LoginParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"loginParams\" is missing and does not have an android:defaultValue")
            }
            return ProfileNavFragmentArgs(__loginParams)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProfileNavFragmentArgs {
            val __loginParams : LoginParams?
            if (savedStateHandle.contains("loginParams")) {
                if (Parcelable::class.java.isAssignableFrom(LoginParams::class.java) ||
                        Serializable::class.java.isAssignableFrom(LoginParams::class.java)) {
                    __loginParams = savedStateHandle.get<LoginParams?>("loginParams")
                } else {
                    throw UnsupportedOperationException(LoginParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"loginParams\" is missing and does not have an android:defaultValue")
            }
            return ProfileNavFragmentArgs(__loginParams)
        }
    }
}
