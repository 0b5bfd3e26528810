/*
 * Fixed font size steps, each holding a multiplier from 0.5 to 2.0.
 */
package au.com.raltalin.mobilex.news.domain.models

enum class FontScale(val scale: Float) {
    Nano(0.5f),
    Tiny(0.7f),
    Small(0.85f),
    Origin(1.0f),
    Large(1.3f),
    Huge(1.6f),
    Giant(2.0f),
}
