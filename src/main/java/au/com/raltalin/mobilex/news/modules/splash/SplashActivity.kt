/*
 * Shows the splash screen and hands its logic to a Koin-injected SplashActor. onCreate passes the
 * launch URI to the actor as a possible shortcut, onViewLoad copies the same URI into the
 * "extra_url" intent extra, and a back press cancels the wait through the actor.
 */
package au.com.raltalin.mobilex.news.modules.splash

import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SplashActivity : BaseActivity<SplashActor>(), SplashScene {

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate. The condition always returns true,
        // so the system splash stays drawn for as long as this activity is shown.
        installSplashScreen().apply {
            setKeepOnScreenCondition { true }
        }
        super.onCreate(savedInstanceState)
        actor?.checkShortcut(data = intent.data.toString())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        actor?.onCancel()
    }

    // -------------------------------------------------------------------------
    // Koin dependency injection
    // -------------------------------------------------------------------------

    override val actor: SplashActor? by inject<SplashActor> { parametersOf(this) }

    override fun onViewLoad(savedInstanceState: Bundle?) {
        super.onViewLoad(savedInstanceState)
        // Missing or blank launch data adds no extra.
        intent.data?.toString()?.takeIf { it.isNotBlank() }?.let { url ->
            intent.putExtra("extra_url", url)
        }
    }

    // -------------------------------------------------------------------------
    // SplashScene implementation
    // -------------------------------------------------------------------------

    override val layoutRes: Int get() = 0

    override fun showLogo(resourceName: String) {}
}
