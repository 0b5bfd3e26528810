/*
 * Declares the calls that fetch alert groups, optionally for an API version, and publish an alert.
 */
package au.com.raltalin.mobilex.repo.repository.alerts

import au.com.raltalin.mobilex.repo.model.alert.AlertGroup
import au.com.raltalin.mobilex.repo.repository.MolApi

interface AlertsApi {

    suspend fun getAlerts(versionOverride: MolApi.Version? = MolApi.Version.V3): List<AlertGroup>?

    suspend fun publishAlert(data: Map<String, String>)

}
