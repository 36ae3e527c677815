package com.galvimex.coreui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.coreui.R
import com.galvimex.kotlin.extensions.withArguments

/** A fragment that may take the back press before the activity does. */
interface BackPressObserver {
    fun onBackPressed(): Boolean
}

/** A list screen of any kind of cells. */
typealias BaseRecyclerFragment = BaseTypedRecyclerFragment<Cell<*>>

/** A web page under the app's toolbar, whose burger opens the drawer. */
open class WebViewFragment : BaseFragment() {

    override val layoutId: Int = R.layout.web_view_fragment

    open val loadUrl: String get() = requireArguments().getString(URL).orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this).get(WebViewViewModel::class.java)
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener { viewModel.openDrawer() }
        view.findViewById<WebView>(R.id.webView).apply {
            webViewClient = WebViewClient()
            loadUrl(loadUrl)
        }
    }

    private companion object {
        const val URL = "url"
    }
}

/** A tab that has nothing of its own to show but its text. */
class FakeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = requireArguments().getString(TEXT)
        }

    companion object {
        private const val TEXT = "text"

        fun newInstance(text: String): Fragment = FakeFragment().withArguments { putString(TEXT, text) }
    }
}
