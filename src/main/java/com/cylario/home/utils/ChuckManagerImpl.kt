package com.cylario.home.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import com.cylario.core.utils.ChuckManager
import com.cylario.data.util.HttpInspector
import com.cylario.home.BuildConfig
import org.koin.android.ext.android.inject

/** The HTTP inspector, on in debug builds: a screen of the latest calls. */
class ChuckManagerImpl(private val context: Context) : ChuckManager {

    override val isChuckEnabled: Boolean get() = BuildConfig.DEBUG

    override fun openChuck() {
        context.startActivity(Intent(context, HttpInspectorActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** Lists the calls the HTTP inspector keeps, newest first. */
class HttpInspectorActivity : Activity() {

    private val inspector: HttpInspector by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ScrollView(this).apply { addView(TextView(context).apply { text = inspector.calls().joinToString("\n") }) })
    }
}
