/*
 * Groups five required host strings; internal keeps the class visible only within its module.
 */
package au.com.raltalin.mobilex.repo.repository

internal data class Host(val sbs: String, val sl: String, val legacy: String, val epg: String, val mol: String)
