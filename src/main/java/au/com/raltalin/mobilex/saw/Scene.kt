/*
 * A marker type with no members, used as the type parameter of Actor.
 */
package au.com.raltalin.mobilex.saw

interface Scene {
}
