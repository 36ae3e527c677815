/*
 * Shows the sign-in page in a web view and reacts to the view model's events. Redirects go to the
 * view model, which decides whether the web view follows them. The loader, reload and retry events
 * show or hide the spinner, reload the page, or offer a retry dialog. Subclasses supply the tag
 * and the login params that shape the page's address.
 */
package com.cylario.profile.login

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cylario.core.LoginParams
import com.cylario.home.R
import com.galvimex.coreui.fragments.BaseFragment

/**
 * The sign-in service's page. Its redirect, with the fan's tokens, signs the fan in; a failed
 * sign-in offers to try again.
 */
abstract class LoginWebFragment : BaseFragment() {

    override val layoutId: Int = R.layout.login_web_fragment

    /** "login" sends the fan home once signed in; any other tag closes the drawer. */
    protected abstract val loginTag: String?

    protected abstract val loginParams: LoginParams?

    val loginViewModel: LoginWebViewModel by lazy {
        // Lazy, so the factory reads loginTag at first use, after the subclass is set up. A view
        // model already in the store is returned as it is, whatever the tag.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T = LoginWebViewModel(loginTag) as T
        }).get(LoginWebViewModel::class.java)
    }

    /**
     * Set in onViewCreated; reading it earlier throws.
     */
    protected lateinit var webView: WebView
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener { loginViewModel.openDrawer() }
        val loader = view.findViewById<View>(R.id.loader)
        webView = view.findViewById(R.id.webView)
        webView.webViewClient = object : WebViewClient() {
            // Returning true stops the web view from loading the address itself; false lets it
            // load.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                loginViewModel.handleRedirect(request.url.toString())
        }
        loginViewModel.isLoaderVisible.observe(viewLifecycleOwner) { loader.visibility = if (it) View.VISIBLE else View.GONE }
        loginViewModel.reloadWebView.observe(viewLifecycleOwner) { loadLoginPage() }
        loginViewModel.showRetryDialog.observe(viewLifecycleOwner) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.login_error)
                .setPositiveButton(R.string.login_retry) { _, _ -> loadLoginPage() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
        // Loaded last, after every observer is attached.
        loadLoginPage()
    }

    /**
     * Builds the address from the current login params on each call.
     */
    protected open fun loadLoginPage() = webView.loadUrl(loginViewModel.getLoginUrl(loginParams))
}
