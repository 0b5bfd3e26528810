/*
 * Names the query parameter in which appendOrSetCustomParam packs its key=value pairs.
 */
package au.com.raltalin.mobilex.news.extension

internal object URLBuilderExtConstants {
    const val CUSTOM_PARAMS_KEY = "cust_params"
}
