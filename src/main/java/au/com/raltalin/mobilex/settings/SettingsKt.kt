/*
 * Converts raw strings from Settings into Permit and UiTheme values, matching enum names or labels
 * case-insensitively.
 */
@file:JvmName("SettingsKt")

package au.com.raltalin.mobilex.settings

private fun String.getPermit() = Permit.values().find { it.name.equals(this, ignoreCase = true) }

fun Boolean.getPermit() = if (this) Permit.Allowed.name else Permit.Denied.name

fun String.getUiTheme() = UiTheme.values().find { it.label.equals(this, ignoreCase = true) }

/**
 * A null or unrecognised notification status becomes Permit.Initial.
 */
fun Settings.notificationStatus(completion: (status: Permit) -> Unit) =
    getNotification { completion(it?.getPermit() ?: Permit.Initial) }

/**
 * An unrecognised ads status string falls back to Permit.Denied.
 */
fun Settings.advertsStatus(completion: (availability: String?, status: Permit) -> Unit) =
    getAdsConfig { availability, status -> completion(availability, status.getPermit() ?: Permit.Denied) }

var Settings.uiTheme
    get() = theme?.getUiTheme()
    set(value) {
        theme = value?.label
    }
