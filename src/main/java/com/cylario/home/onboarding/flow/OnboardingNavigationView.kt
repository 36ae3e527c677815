/*
 * Footer of the three-page onboarding. The host calls setPosition on each page change, and the
 * view redraws the dots and the next label. The listeners are passed straight to the buttons.
 */
package com.cylario.home.onboarding.flow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cylario.home.R

/** The onboarding's skip and next buttons, with a dot per page; on the last page next logs in. */
class OnboardingNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.onboarding_navigation_view, this)
    }

    fun setPosition(position: Int) {
        // One dot per page, filled for the current one: position 1 gives "○ ● ○", and an
        // out-of-range position shows all dots hollow.
        findViewById<TextView>(R.id.dots).text = (0 until PAGE_COUNT).joinToString(" ") { if (it == position) "●" else "○" }
        // At index 2, the last page, the next button shows the login label.
        findViewById<Button>(R.id.next).setText(if (position == PAGE_COUNT - 1) R.string.onboarding_login else R.string.onboarding_next)
    }

    fun setNextListener(listener: View.OnClickListener) = findViewById<View>(R.id.next).setOnClickListener(listener)

    fun setSkipListener(listener: View.OnClickListener) = findViewById<View>(R.id.skip).setOnClickListener(listener)

    private companion object {
        // Must equal the number of onboarding pages, or the dots and the login label go wrong.
        const val PAGE_COUNT = 3
    }
}
