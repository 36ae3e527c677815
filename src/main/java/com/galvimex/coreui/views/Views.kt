package com.galvimex.coreui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.galvimex.components.views2.base.content.IContentView
import com.galvimex.components.views2.content.BaseRecyclerContentView
import com.google.android.material.tabs.TabLayout

interface IErrorMessageView {
    fun setErrorMessage(@StringRes message: Int)
}

/** The message a screen shows when its content could not be loaded. */
class ErrorMessageView(context: Context) : AppCompatTextView(context), IErrorMessageView {
    init {
        gravity = Gravity.CENTER
    }

    override fun setErrorMessage(message: Int) {
        setText(message)
    }
}

/** A screen's content: a view of its own, or a layout inflated into it. */
class SimpleContentView(context: Context, view: View) : FrameLayout(context), IContentView {
    constructor(context: Context, @LayoutRes layoutId: Int) : this(context, LayoutInflater.from(context).inflate(layoutId, null))

    init {
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}

class RecyclerContentView(context: Context) : BaseRecyclerContentView(context)

/** Hands the window insets to every child, not only to the first that consumes them. */
class WindowInsetsFrameLayout(context: Context) : FrameLayout(context) {
    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        for (index in 0 until childCount) getChildAt(index).dispatchApplyWindowInsets(WindowInsets(insets))
        return insets
    }
}

/** The tab bar of the news sections. */
class SemiCircleTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs)
