/*
 * Routes navigation from a Component to an activity class. Component.arguments wraps a payload in
 * Arguments built from the component's ordinal. Arguments.resolve looks up module in targets and
 * builds the Intent through attach. Home, Explore, Watch and Browser have no entry, so they
 * resolve to null. JvmName fixes the Java facade class as ComponentKt instead of the default
 * ComponentKtKt.
 */
@file:JvmName("ComponentKt")

package au.com.raltalin.mobilex.news.modules.common

import android.content.Context
import android.content.Intent

import au.com.raltalin.mobilex.android.navi.Arguments
import au.com.raltalin.mobilex.news.modules.accessibility.AccessibilityActivity
import au.com.raltalin.mobilex.news.modules.alerts.AlertsActivity
import au.com.raltalin.mobilex.news.modules.articles.ArticlesActivity
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import au.com.raltalin.mobilex.news.modules.newsletter.NewsletterActivity
import au.com.raltalin.mobilex.news.modules.player.PlayerActivity
import au.com.raltalin.mobilex.news.modules.settings.SettingsActivity
import au.com.raltalin.mobilex.news.modules.splash.SplashActivity
import au.com.raltalin.mobilex.news.modules.stories.StoriesActivity
import au.com.raltalin.mobilex.news.modules.tutorial.TutorialActivity
import au.com.raltalin.mobilex.news.modules.web.WebActivity
import au.com.raltalin.mobilex.news.modules.widget.WidgetActivity

/**
 * Keyed by ordinal to match the Int given to Arguments(ordinal); by lazy builds the map once, on
 * first access.
 */
private val targets: Map<Int, Class<out BaseActivity<*>>> by lazy {
    mapOf(
        Component.Articles.ordinal to ArticlesActivity::class.java,
        Component.Main.ordinal to MainActivity::class.java,
        Component.Splash.ordinal to SplashActivity::class.java,
        Component.Topic.ordinal to StoriesActivity::class.java,
        Component.Tutorial.ordinal to TutorialActivity::class.java,
        Component.Web.ordinal to WebActivity::class.java,
        Component.Newsletters.ordinal to NewsletterActivity::class.java,
        Component.Player.ordinal to PlayerActivity::class.java,
        Component.Settings.ordinal to SettingsActivity::class.java,
        Component.Alerts.ordinal to AlertsActivity::class.java,
        Component.Widget.ordinal to WidgetActivity::class.java,
        Component.Accessibility.ordinal to AccessibilityActivity::class.java,
    )
}

fun Arguments.resolve(context: Context?): Intent? {
    // Unmapped modules return null without calling attach, e.g. Component.Home.ordinal, which is
    // 2.
    return targets[module]?.let { attach(context, it) }
}

fun Component.arguments(payload: Map<String, Any?>?): Arguments {
    // Generics are erased, so the cast only relabels the type; null values in the payload pass
    // through unchanged.
    @Suppress("UNCHECKED_CAST")
    return Arguments(ordinal).with(payload as Map<String, Any>?)
}
