/*
 * Holds the message thrown by NotificationBuilder's write-only property getters.
 */
@file:JvmName("NotificationBuilderKt")

package au.com.raltalin.mobilex.android

internal const val EXCEPTION_GET_METHOD = "Cannot get from NotificationBuilder"
