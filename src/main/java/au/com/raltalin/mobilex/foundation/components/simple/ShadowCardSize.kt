/*
 * The card sizes that ShadowCard maps to dimension resources.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class ShadowCardSize {
    SecondaryLarge,
    PrimaryLarge
}
