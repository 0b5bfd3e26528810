/*
 * Extension helpers for an Android app. They pack and unpack a parameter map in Intent and Bundle
 * extras under the single key kKeyParams, and resolve resources by name with an optional tint.
 * They also toggle status bar visibility across API levels and request runtime permissions through
 * the current activity. The permission helpers go through castToAppCompatActivity, so they reach
 * an activity only when the application class is an ApplicationDelegate with a live top activity.
 */
package au.com.raltalin.mobilex.android

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.settings.PermissionResultHandler
import au.com.raltalin.mobilex.settings.Permit
import java.io.Serializable

internal const val kKeyParams = "extra_saw_params"

/**
 * When the kKeyParams extra exists, it is returned only if it is a Map, otherwise null. Without
 * that extra, all extras are turned into a map through Bundle.getParams, and null comes back only
 * when the intent has no extras at all.
 */
fun Intent.getParams(): Map<String, Any>? {
    if (hasExtra(kKeyParams)) {
        return getSerializableExtra(kKeyParams) as? Map<String, Any>
    } else {
        extras?.let { return it.getParams() }
    }
    return null
}

fun Intent.putParams(params: HashMap<String, Any>):Intent {
    // An empty map adds nothing and the intent is returned unchanged, so a later getParams on it
    // falls back to the other extras.
    putExtra(kKeyParams, params.takeIf { it.isNotEmpty() } ?: return this)
    return this
}

/**
 * Copies every key of the bundle, with its value, into a map, not only kKeyParams.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun Bundle.getParams() = keySet().associateWith { key -> get(key) } as Map<String, Any>

/**
 * Unlike Bundle.getParams, reads only the map stored under kKeyParams by getBundle, and gives null
 * when it is absent or not a Map.
 */
fun Bundle.getPayload(): Map<String, Any>? {
    if (containsKey(kKeyParams)) {
        val map =  getSerializable(kKeyParams)
        return map as? Map<String, Any>
    }
    return null
}

/**
 * Stores the whole map as one serializable value under kKeyParams, the form that getPayload and
 * Intent.getParams read back.
 */
fun Map<String, Any>.getBundle() = Bundle().apply {
    putSerializable(kKeyParams, this@getBundle as Serializable)
}

/**
 * Each entry becomes a nested bundle: mapOf("a" to "x").bundle("title") gives a bundle whose key
 * "a" holds a bundle with "title" set to "x".
 */
fun Map<String, String>.bundle(key: String) = Bundle().apply {
    forEach { entry ->
        this.putBundle(entry.key, entry.value.toBundle(key))
    }
}

private fun String.toBundle(key: String): Bundle
   = Bundle().apply { putString(key, this@toBundle) }

fun Context.getColour(@ColorRes colorRes: Int): Int
   = ResourcesCompat.getColor(this.resources, colorRes, null)

fun Context.getDimension(@DimenRes dimenRes: Int): Int
        = this.resources.getDimensionPixelOffset(dimenRes)

fun Context.getDrawableRes(forKey: String?): Int? {
    return getResId(forKey, "drawable")
}

fun Context.getDrawable(forKey: String?, @ColorRes tintRes: Int? = 0): Drawable? {
    getResId(forKey, "drawable")?.let { return getDrawable(it, tintRes) }
    return null
}

fun Context.getDrawable(@DrawableRes resId: Int, @ColorRes tintRes: Int? = 0): Drawable? {
    val drawable = AppCompatResources.getDrawable(this, resId) ?: return null
    // A tint of 0 or null returns the drawable untinted. Otherwise the wrapped drawable is tinted
    // with the resolved colour, and the unwrapped one is returned if wrapping yields null.
    val tint = tintRes.takeIf { it != 0 } ?: return drawable
    return DrawableCompat.wrap(drawable)?.run {
        DrawableCompat.setTint(this, this@getDrawable.getColour(tint))
        this
    } ?: drawable
}

fun Context.getResId(forKey: String?, type: String? = null): Int? {
    // Null or blank names give null, and so does a name getIdentifier cannot find, since it
    // returns 0 in that case.
    val key = forKey?.ifBlank { null } ?: return null
    return this.resources.getIdentifier(key, type, this.packageName).takeIf { it != 0}
}

fun Context.getString(forKey: String?): String? {
    getResId(forKey, "string")?.let { return getString(it) }
    // With no string resource of that name the key itself is returned, so a plain text such as
    // "Hello" passes through unchanged; null stays null.
    return forKey
}

var Window.showStatusBars: Boolean
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowInsets = this.decorView.rootWindowInsets
        windowInsets?.isVisible(WindowInsets.Type.statusBars()) ?: true
    } else {
       (this.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0
    }
    set(value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A true value shows the status bars here, and the branch below clears fullscreen for
            // true as well.
            if (value) this.insetsController?.show(WindowInsets.Type.statusBars())
            else this.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
           if (value) clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
           else setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

/**
 * Gives null instead of throwing when the service is missing or of another type.
 */
internal inline fun <reified T> Context.getService(name: String) =
    getSystemService(name) as? T

internal fun Context.castToAppCompatActivity(): AppCompatActivity? {
     // Resolves only through ApplicationDelegate's tracked activity, so any other application
     // class, or a non-AppCompat activity, gives null.
     return  (applicationContext as? ApplicationDelegate)?.activity as? AppCompatActivity
}

/**
 * Querying the target [permission] status
 * @param permission: Permission's string value.
 * @param completion: Completion callback when user select the result.
 */
internal fun Context.queryPermission(permission: String?,
                                completion: (status: Permit) -> Unit): ActivityResultLauncher<String>? {
    // A null launcher (blank permission or no activity) reports Allowed so callers are never left
    // waiting; a registration failure has already reported Initial.
    var reported = false
    val launcher = if (permission.isNullOrBlank() || this.applicationContext == null) null
    else applicationContext.castToAppCompatActivity()?.let {
        // An activity that is a PermissionResultHandler launches its own launcher, so its handler
        // receives the result. When that launcher exists, completion is not called here.
        if (it is PermissionResultHandler) {
            it.launcher?.apply { launch(permission) }
        } else {
            // The wrapper sets reported whenever the register helper calls completion directly, so
            // the fallback below cannot call it a second time.
            registerPermissionResultLauncher(permission) { reported = true; completion(it) }?.apply { launch(permission) }
        }
    }

    if (launcher == null && !reported) {
        Logger.e("Permission($permission): Permission cannot be empty!!!")
        completion(Permit.Allowed)
    }
    return launcher
}

/**
 * 1. Registers a permission result launcher on the current activity.
 * 2. Returns a new instance of the launcher to set as the result handler.
 */
private fun Context.registerPermissionResultLauncher(permission: String?,
                                                     completion: (status: Permit) -> Unit):
        ActivityResultLauncher<String>? {

    var failed = false
    val launcher = if (permission.isNullOrBlank() || this.applicationContext == null) null
    else {
        try {
            // registerForActivityResult throws when, for example, the activity has already
            // started; the catch below turns that into a single Initial result.
            applicationContext.castToAppCompatActivity()?.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                completion(if (isGranted) Permit.Allowed else Permit.Denied)
            }
        } catch (error: Exception) {
            // On failure the completion runs once with Initial.
            failed = true
            completion(Permit.Initial)
            Logger.e("Permission($permission): ${error.message}")
            null
        }
    }

    // Reached for a blank permission or when there is no AppCompat activity; completion then gets
    // Allowed once.
    if (launcher == null && !failed) {
        Logger.e("Permission($permission): Permission cannot be empty!!!")
        completion(Permit.Allowed)
    }

    return launcher
}

fun Context.permissionNotDetermined(permission: String?): Boolean {
    // Returns true for a blank permission, a missing application context or no tracked activity.
    // Otherwise it returns true whenever the system would not show a rationale for the permission.
    if (permission.isNullOrBlank() || this.applicationContext == null) return true
    return this.applicationContext?.let {
        !ActivityCompat.shouldShowRequestPermissionRationale(
            (it as? ApplicationDelegate)?.activity ?: return true, permission)
    } ?: true
}
