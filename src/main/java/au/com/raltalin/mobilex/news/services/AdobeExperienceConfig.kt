/*
 * Holds the Adobe app id constants for the staging, production and development environments.
 */
package au.com.raltalin.mobilex.news.services

sealed class AdobeExperienceConfig {

    companion object {
        const val STG_APP_ID = "YOUR_ADOBE_STG_APP_ID"
        const val PROD_APP_ID = "YOUR_ADOBE_PROD_APP_ID"
        const val DEV_APP_ID = "YOUR_ADOBE_DEV_APP_ID"
    }
}
