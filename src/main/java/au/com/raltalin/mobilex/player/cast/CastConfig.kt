/*
 * Builds the Cast framework's options for the app. The receiver application id comes first from
 * manifest meta-data under castTag, as a string or a string resource id. If that is missing or
 * blank, it comes from a "cast_app_id" string resource. If neither gives a non-blank value, it
 * throws. The app's declared activities are then searched for the first subclass of
 * ExpandedControllerActivity, and if one exists it becomes both the notification target and the
 * expanded controller. Lookup failures are logged and treated as absent rather than rethrown.
 */
package au.com.raltalin.mobilex.player.cast

import android.content.Context
import android.content.pm.PackageManager

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * ---------------------------------------------------------------------------------------------------------------------------------------------------------------------
 *
 * 1) Please add cast_app_id to AndroidManifest.xml, otherwise Cast option won't work, below code snippet demonstrates how to add cast_app_id for future reference
 *       <meta-data android:name="au.com.raltalin.mobilex.player.cast.id"
 *                  android:value="@string/cast_app_id"/>
 *
 * 2) Please put your cast application id to string.xml file and reference here, here is an example
 *    <string name="cast_app_id">XXX YOUR CAST APPLICATION ID XXX</string>
 *
 * ----------------------------------------------------------------------------------------------------------------------------------------------------------------------
 */

class CastConfig : OptionsProvider {

    /**
     * Meta-data key read by getCastAppId; it must equal the android:name used in the manifest
     * entry.
     */
    private val castTag by lazy { "au.com.raltalin.mobilex.player.cast.id" }

    override fun getCastOptions(context: Context): CastOptions {

        // A blank manifest value is turned into null so the resource lookup is tried next; a blank
        // resource value likewise ends as null.
        val castId = getCastAppId(context)?.ifBlank { null }
            ?: Resource.getString("cast_app_id", "")?.ifBlank { null }

        // With no id from either source the options cannot be built, so the exception leaves
        // getCastOptions.
        if (castId.isNullOrBlank()) {
            throw RuntimeException("${simpleName} -> Error: You haven't specified cast_app_id, check comments on CastConfig.kt file. Refer to https://developers.google.com/cast/docs/registration for details")
        } else {
            Logger.d("${simpleName} -> Cast ID: $castId")
        }

        // Create builder for cast.
        val builder = CastOptions.Builder().setReceiverApplicationId(castId)

        // Media options.
        getControlsActivity(context)?.let { activity ->
            val notificationOptions =
                NotificationOptions.Builder().setTargetActivityClassName(activity).build()
            // The same activity class name serves as the notification tap target and the expanded
            // controller; when none is found no CastMediaOptions are set at all.
            val mediaOptions = CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(activity)
                .build()
            builder.setCastMediaOptions(mediaOptions)
        }

        return builder.build()
    }

    /**
     * Null means no session providers are added beyond the Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }

    /**
     * Returns the class name of the first matching activity, in the order PackageManager lists
     * them; the inner return exits the whole method.
     */
    private fun getControlsActivity(context: Context): String? {
        context.applicationContext?.packageName?.ifBlank { null }?.let { packageName ->
            try {
                context.packageManager?.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                    ?.activities
                    ?.let { activities ->
                        // First declared activity extending ExpandedControllerActivity
                        return activities.firstOrNull {
                            // Class.forName can throw for an entry that cannot be loaded; such an
                            // entry counts as a non-match and the search goes on.
                            try {
                                ExpandedControllerActivity::class.java.isAssignableFrom(
                                    Class.forName(it.name)
                                )
                            } catch (e: Exception) {
                                Logger.e("${context.simpleName} -> ${e.message}")
                                false
                            }
                        }?.name
                    }
            } catch (e: Exception) {
                Logger.e("${context.simpleName} -> ${e.message}")
                null
            }
        }
        // Reached when the package name is blank, package info or its activity list is null, no
        // activity matches, or an exception was caught.
        return null
    }

    private fun getCastAppId(context: Context): String? {
        return try {
            val ai = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            val bundle = ai.metaData
            if (bundle != null) {
                // A String value is used as is, an Int is taken as a string resource id with 0
                // meaning none, and any other type or absent key gives null.
                when (val at = bundle[castTag]) {
                    is String -> {
                        at.ifBlank { null }
                    }

                    is Int -> {
                        at.takeIf { it != 0 }?.let { context.getString(it) }
                    }

                    else -> {
                        null
                    }
                }
            } else {
                null
            }
        } catch (e: Exception) {
            // Any failure, such as the package not being found, yields null so getCastOptions
            // falls back to the resource lookup.
            Logger.e("${context.simpleName} -> Error: Read app META_DATA details failed, please double check AndroidManifest.xml")
            null
        }
    }
}
