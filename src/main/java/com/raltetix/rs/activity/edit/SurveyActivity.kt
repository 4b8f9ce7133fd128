/*
 * Shows the survey page from GateInfo's mobileSurveyUrl in a web view and lets that page close the
 * screen by calling a bridge object exposed to its JavaScript.
 */
package com.raltetix.rs.activity.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import app.connection2.GateInfo
import app.ui.binding.SurveyBinding
import com.raltetix.rs.activity.RCActivity
import com.raltetix.rs.webview.WebviewBridge
import kotlin.jvm.JvmStatic

class SurveyActivity : RCActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SurveyActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate; setupWebView and finishHost both need it set first.
     */
    lateinit var binding: SurveyBinding

    /**
     * Created on first use in setupWebView; the bridge's callback finishes this screen through
     * finishHost.
     */
    private val bridge: WebviewBridge by lazy { WebviewBridge { finishHost() } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SurveyBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        setupWebView()
    }

    /**
     * Finishes whichever Activity owns the web view's context; if that context is not an Activity,
     * nothing happens.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun finishHost() {
        (binding.survey.context as? Activity)?.finish()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun setupWebView() {
        binding.survey.apply {
            settings.javaScriptEnabled = true
            // Page scripts reach the bridge under the JavaScript name WebviewBridge.
            addJavascriptInterface(bridge, "WebviewBridge")
            webChromeClient = WebChromeClient()

            loadUrl(GateInfo.getInstance().mobileSurveyUrl)
        }
    }
}
