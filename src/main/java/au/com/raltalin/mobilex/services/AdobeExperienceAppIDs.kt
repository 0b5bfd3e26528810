/*
 * Holds the Adobe app ID strings for each environment.
 */
package au.com.raltalin.mobilex.services

data class AdobeExperienceAppIDs(
    val dev: String,
    val stg: String,
    val prod: String,
)
