/*
 * Converts a single nullable LocalizedString argument, stored under the key "url_value", to and
 * from a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write the value, and
 * fromBundle and fromSavedStateHandle read it back under the same key. Each method checks at
 * runtime whether LocalizedString implements Parcelable or Serializable and throws
 * UnsupportedOperationException if it implements neither. Reading needs the key to be present and
 * has no default.
 */
package com.galvimex.coreui.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.cylario.core.repositories.config.LocalizedString
import java.io.Serializable

data class SignOnWebViewFragmentArgs(
  val urlValue: LocalizedString?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored through
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(LocalizedString::class.java)) {
      result.putParcelable("url_value", this.urlValue as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LocalizedString::class.java)) {
      result.putSerializable("url_value", this.urlValue as Serializable)
    } else {
      throw UnsupportedOperationException(LocalizedString::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // This uses the same Parcelable-then-Serializable order as toBundle, so both containers hold
    // the value in the same form.
    if (Parcelable::class.java.isAssignableFrom(LocalizedString::class.java)) {
      result.set("url_value", this.urlValue as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LocalizedString::class.java)) {
      result.set("url_value", this.urlValue as Serializable)
    } else {
      throw UnsupportedOperationException(LocalizedString::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SignOnWebViewFragmentArgs {
      // The class loader is set before any read so that unparcelling can resolve LocalizedString
      // through this class's loader.
      bundle.classLoader = SignOnWebViewFragmentArgs::class.java.classLoader
      val __urlValue : LocalizedString?
      if (bundle.containsKey("url_value")) {
        if (Parcelable::class.java.isAssignableFrom(LocalizedString::class.java) ||
            Serializable::class.java.isAssignableFrom(LocalizedString::class.java)) {
          __urlValue = bundle.get("url_value") as LocalizedString?
        } else {
          throw UnsupportedOperationException(LocalizedString::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key is an error rather than falling back to null.
        throw IllegalArgumentException("Required argument \"url_value\" is missing and does not have an android:defaultValue")
      }
      return SignOnWebViewFragmentArgs(__urlValue)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SignOnWebViewFragmentArgs {
      val __urlValue : LocalizedString?
      if (savedStateHandle.contains("url_value")) {
        if (Parcelable::class.java.isAssignableFrom(LocalizedString::class.java) ||
            Serializable::class.java.isAssignableFrom(LocalizedString::class.java)) {
          __urlValue = savedStateHandle.get<LocalizedString?>("url_value")
        } else {
          throw UnsupportedOperationException(LocalizedString::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url_value\" is missing and does not have an android:defaultValue")
      }
      return SignOnWebViewFragmentArgs(__urlValue)
    }
  }
}
