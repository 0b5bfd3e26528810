/*
 * Application base class that keeps a weak reference to itself for static access and tracks the
 * most recent activity through activity lifecycle callbacks. It also forwards process-wide start,
 * stop and destroy events to the overridable onStateUpdate. onCreate wires up these observers and
 * a chained crash handler, and onTerminate removes them in reverse.
 */
package au.com.raltalin.mobilex.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import java.lang.ref.WeakReference

@Keep
open class ApplicationDelegate : Application(),
   LifecycleEventObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Process-wide lifecycle used to track foreground/background changes
     */
    private val lifecycle by lazy { ProcessLifecycleOwner.get().lifecycle }

    /**
     * Retains the active activity contexts's
     */
    private var topActivityRef: WeakReference<Activity>? = null

    /**
     * Becomes null once the activity is garbage collected or the reference is cleared on destroy.
     */
    @get:Keep
    protected val topActivity: Activity?
        get() = topActivityRef?.get()

   @get:Keep
    internal val activity: Activity?
        get() = topActivity

    companion object {
        // Retains the application context as static values which can be later
        // fetched from anywhere using [self]
        private var retain: WeakReference<Application>? = null

        @get:Keep
        internal val self: Application?
         get() = retain?.get()
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so self is available while the rest of setup runs.
        retain = WeakReference(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        lifecycle.addObserver(this)
        registerActivityLifecycleCallbacks(this)
        setDefaultExceptionHandler()
    }

    override fun onTerminate() {
        super.onTerminate()
        unregisterActivityLifecycleCallbacks(this)
        lifecycle.removeObserver(this)
        retain?.clear()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // startup.
        MultiDex.install(this)
    }

    /**
     * Set the default exception handler which intercepts the crash.
     */
    private fun setDefaultExceptionHandler() {
        val defaultUnCaughtExHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Wraps whatever handler was already installed, so that handler still runs after
        // interception.
        Thread.setDefaultUncaughtExceptionHandler(DefaultExceptionHandler(defaultUnCaughtExHandler))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        topActivityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // Resuming refreshes the reference, so returning to an earlier activity makes it the
        // tracked one again.
        topActivityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the tracked one, so destroying a background
        // activity keeps the current reference.
        if (topActivityRef?.get() == activity) topActivityRef?.clear()
    }

    final override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Process lifecycle events other than start, stop and destroy map to null and are ignored.
        val status = when(event) {
            Lifecycle.Event.ON_STOP -> AppProxy.Status.Background
            Lifecycle.Event.ON_START -> AppProxy.Status.Foreground
            Lifecycle.Event.ON_DESTROY -> AppProxy.Status.Terminate
            else -> null
        }
        status?.let {
            onStateUpdate(activity, status)
            // Cleared after the callback, so onStateUpdate still receives the activity on
            // Terminate.
            if (event == Lifecycle.Event.ON_DESTROY) topActivityRef?.clear()
        }
    }

    @Keep
    open fun onStateUpdate(activity: Activity?, status: AppProxy.Status) {}
}
