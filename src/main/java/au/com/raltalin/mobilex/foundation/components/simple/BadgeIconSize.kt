/*
 * Names the four badge icon sizes; BadgeData defaults to Small.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class BadgeIconSize { Large, Medium, Small, Pico }
