/*
 * Ties each app constant to a fixed bucket name, readable only within this module.
 */
package au.com.raltalin.mobilex.repo.repository.config

enum class App(internal val bucket: String) {
    News("sbs-news"),
    Radio("sbs-radio"),
    Lab("sbs-lab"),
}
