/*
 * Two bare offset constants; None and Start2 hold no distance values.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class IconOffset {

    None,

    Start2
}
