/*
 * Provides Context and Activity helpers for the app. These open a store listing or app link, open
 * web URLs, and fill the layout's alert banner. They also resize the window to a fraction of the
 * screen. Alert severities map to colour resources through private extension properties.
 */
package au.com.raltalin.mobilex.news.modules.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.components.complex.AlertBanner
import au.com.raltalin.mobilex.news.deeplink.Deeplink
import au.com.raltalin.mobilex.news.deeplink.DeeplinkSource
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.news.modules.web.WebUtils

private val AlertType.backgroundRes
    get() = when (this) {
        // Neutral uses the banner's primary background rather than an alert colour.
        AlertType.Error -> R.color.alertError
        AlertType.Warn -> R.color.alertWarn
        AlertType.Success -> R.color.alertSuccess
        AlertType.Neutral -> R.color.alert_banner_background_primary
    }

private val AlertType.messageColorRes
    get() = if (AlertType.Warn == this) R.color.secondaryLabel else R.color.primaryLabelDark

fun Context.launchStore(
    appUrl: String?,
    packageName: String? = null
) {
    // A package name takes priority, and appUrl is then ignored entirely.
    if (!packageName.isNullOrBlank()) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // A null result means no installed app handles market: links, so the Play Store web page
        // is opened instead.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
        return
    }

    appUrl?.takeIf { it.isNotBlank() }?.apply {
        // startActivity throws when nothing can handle the URI; the error is logged rather than
        // propagated.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this)))
        } catch (ex: Exception) {
            Logger.e(ex)
        }
    }
}

fun Activity.showUrl(url: String?, autoDismiss: Boolean = false) {
    url?.takeIf { it.isNotBlank() }?.let { validUrl ->
        WebUtils.launchUrl(this, validUrl)

        // The activity closes itself only when it is the root of its task.
        if (autoDismiss && isTaskRoot) {
            finish()
        }
    }
}

fun Activity.showAlertBanner(
    uiModel: AlertBannerUiModel,
    type: AlertType = AlertType.Neutral,
    handler: () -> Unit = {}
) {
    // Nothing happens if the current layout has no alert_banner view.
    findViewById<AlertBanner>(R.id.alert_banner)?.let { alertBanner ->
        alertBanner.visibility = View.VISIBLE

        // Success and Failed use fixed resource titles (Success with an icon); General uses the
        // model's title and an optional thumbnail.
        when (uiModel) {
            is AlertBannerUiModel.Success -> {
                alertBanner.setTitle(getString(R.string.title_success), R.drawable.ic_success)
            }
            is AlertBannerUiModel.Failed -> {
                alertBanner.setTitle(getString(R.string.title_failure))
            }
            is AlertBannerUiModel.General -> {
                alertBanner.setTitle(uiModel.title)
                uiModel.imageUrl?.let { alertBanner.setThumbnail(url = it) }
            }
        }
        alertBanner.setBody(uiModel.message)
        alertBanner.setBackgroundColour(type.backgroundRes)

        // Tapping hides the banner and then runs the handler; closing only hides it.
        alertBanner.setOnTap {
            alertBanner.visibility = View.GONE
            handler()
        }

        alertBanner.setOnCloseCallback {
            alertBanner.visibility = View.GONE
        }
    }
}

fun Activity.showAlertBanner(
    uiModel: AlertBannerUiModel,
    payload: Map<String, Any>,
) {
    // Tapping treats the payload as a deeplink from the alert source.
    showAlertBanner(uiModel, AlertType.Neutral) {
        Deeplink().interpret(DeeplinkSource.Alert, payload)
    }
}

/**
 * Does nothing unless toDialog is true. For example, on a 1080×2400 display the defaults give
 * 1080×0.95 = 1026 and 2400×0.80 = 1920, truncated to whole pixels.
 */
fun Activity.shrink(toDialog: Boolean, widthRatio: Float = 0.95f, heightRatio: Float = 0.80f) {
    if (toDialog) {
        window?.apply {
            val displayMetrics: DisplayMetrics = resources.displayMetrics
            val width = (displayMetrics.widthPixels * widthRatio).toInt()
            val height = (displayMetrics.heightPixels * heightRatio).toInt()
            setLayout(width, height)
        }
    }
}
