/*
 * Holds the single, nullable LoginParams argument of a navigation destination and converts it to
 * and from a Bundle or a SavedStateHandle under the key "loginParams". Each direction checks at
 * runtime whether LoginParams is Parcelable or Serializable and stores it that way, throwing
 * UnsupportedOperationException if it is neither. Reading requires the key to be present even
 * though its value may be null. A missing key throws IllegalArgumentException, while a stored null
 * gives args with null loginParams.
 */
package com.cylario.profile.single

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.cylario.core.LoginParams
import java.io.Serializable

data class SingleLoginFragmentArgs(
    val loginParams: LoginParams?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored as
        // Parcelable, and toSavedStateHandle uses the same order. A null loginParams is still
        // written, which keeps the key present for the readers below.
        if (Parcelable::class.java.isAssignableFrom(LoginParams::class.java)) {
            result.putParcelable("loginParams", this.loginParams as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LoginParams::class.java)) {
            result.putSerializable("loginParams", this.loginParams as Serializable?)
        } else {
            throw UnsupportedOperationException(LoginParams::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(LoginParams::class.java)) {
            result.set("loginParams", this.loginParams as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LoginParams::class.java)) {
            result.set("loginParams", this.loginParams as Serializable?)
        } else {
            throw UnsupportedOperationException(LoginParams::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SingleLoginFragmentArgs {
            // Setting the class loader lets the bundle find the LoginParams class when it
            // recreates the stored value.
            bundle.classLoader = SingleLoginFragmentArgs::class.java.classLoader
            val __loginParams : LoginParams?
            if (bundle.containsKey("loginParams")) {
                if (Parcelable::class.java.isAssignableFrom(LoginParams::class.java) ||
                        Serializable::class.java.isAssignableFrom(LoginParams::class.java)) {
                    // Bundle.get returns an untyped value, so this cast throws ClassCastException
                    // if a different type was stored under the key.
                    __loginParams = bundle.get("loginParams") as LoginParams?
                } else {
                    throw UnsupportedOperationException(LoginParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"loginParams\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return SingleLoginFragmentArgs(__loginParams)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SingleLoginFragmentArgs {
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
                throw IllegalArgumentException("Required argument \"loginParams\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return SingleLoginFragmentArgs(__loginParams)
        }
    }
}
