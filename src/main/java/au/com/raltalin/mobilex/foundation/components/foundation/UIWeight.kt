/*
 * Named fractions from 0.2 to 1.0; each name's digits give its percentage.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

enum class UIWeight(val float: Float) {
    _20(0.2f),
    _80(0.8f),
    _90(0.9f),
    _100(1.0f)
}
