/*
 * Declares an empty interface, so implementing it adds no members.
 */
package au.com.raltalin.mobilex.repo.model.components

interface DataSource
