/*
 * Lists the three padding sizes for a badge's content, from Large down to None.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class BadgeContentPadding { Large, Medium, None }
