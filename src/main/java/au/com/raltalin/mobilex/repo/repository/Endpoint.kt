/*
 * Three fixed values; their ordinals and values() follow the declared order QA, STG, PROD.
 */
package au.com.raltalin.mobilex.repo.repository

enum class Endpoint { QA, STG, PROD }
