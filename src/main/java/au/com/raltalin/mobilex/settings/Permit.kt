/*
 * Permission outcomes; Initial also covers an unknown or undetermined status.
 */
package au.com.raltalin.mobilex.settings

enum class Permit {
    Initial,
    Allowed,
    Denied
}
