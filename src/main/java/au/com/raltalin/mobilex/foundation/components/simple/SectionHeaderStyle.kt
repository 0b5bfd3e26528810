/*
 * The two style variants a section header can take.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class SectionHeaderStyle {
    Primary,
    Secondary
}
