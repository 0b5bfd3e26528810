/*
 * Names the five display schemes a badge can use; BadgeData defaults to Theme.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class BadgeDisplay { Light, Dark, Theme, Transparent, Custom  }
