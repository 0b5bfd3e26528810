/*
 * Hands an incoming push intent to Deeplink without showing any screen of its own. The intent's
 * params are interpreted as a Push source, then SplashActivity is started with
 * FLAG_ACTIVITY_CLEAR_TOP and this activity finishes.
 */
package au.com.raltalin.mobilex.news.modules.main

import android.content.Intent
import android.os.Bundle
import au.com.raltalin.mobilex.android.getParams
import au.com.raltalin.mobilex.news.deeplink.Deeplink
import au.com.raltalin.mobilex.news.deeplink.DeeplinkSource
import au.com.raltalin.mobilex.news.modules.splash.SplashActivity
import androidx.appcompat.app.AppCompatActivity

class HeadlessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Interpreting and launching only happen when the intent has params.
        intent?.getParams()?.let {
            Deeplink().interpret(DeeplinkSource.Push, it)

            Intent(this, SplashActivity::class.java)
                .apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
                .run {
                    finish()
                    startActivity(this)
                }
        }
    }
}
