/*
 * Lists three tile element spacing sizes: Large, Medium and Small.
 */
package au.com.raltalin.mobilex.foundation.components.complex

enum class TileElementsSpacing {
    Large,
    Medium,
    Small
}
