/*
 * Four identifier kinds; declaration order fixes each ordinal.
 */
package au.com.raltalin.mobilex.analytics

/**
 *  Identifier Type
 */

enum class Identifier {
    Advert, Stable, Token, Custom
}
