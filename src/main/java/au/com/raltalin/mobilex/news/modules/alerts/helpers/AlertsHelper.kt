/*
 * Moves stored alert choices from legacy, V1 and V2 tags onto the current alert list, and re-sends
 * each current alert's subscription once per date string. Legacy tags are mapped first, then V1
 * and V2 topics by matching cidSubgroup; each move goes through mapAlertSubscription, which copies
 * the old status to the new tag, then unsubscribes and deletes the old one.
 */
package au.com.raltalin.mobilex.news.modules.alerts.helpers

import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toDate
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.repo.model.alert.Alert
import au.com.raltalin.mobilex.repo.model.alert.AlertGroup
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.alerts.AlertsRepository
import au.com.raltalin.mobilex.userdata.UserData

class AlertsHelper(
  private val alertsRepository: AlertsRepository,
  private val userData: UserData,
) {
  
  suspend fun performAlertsMigration() {
    val cachedAlertGroupsV1 = alertsRepository.getAlerts(true, MolApi.Version.V1)
    val cachedAlertGroupsV2 = alertsRepository.getAlerts(true, MolApi.Version.V2)
    val alertGroupsV3 = alertsRepository.getAlerts(true)
    
    // A null current list skips all migration, even if V1 or V2 data exists.
    alertGroupsV3?.let {
      migrateLegacyAlertsToV3(it)
      migrateTopicalAlertsToV3(it, cachedAlertGroupsV1)
      migrateTopicalAlertsToV3(it, cachedAlertGroupsV2)
    }
  }
  
  private fun getResubscribeTimestamp(): String {
    return "today_${currentMillis.toDate}"
  }
  
  suspend fun resubscribeToAlerts() {
    if (!userData.getBool("key_alerts_status")) return
    val resubscribedAlert = userData.getString("key_resubscribe")
    
    // A stored "today_" value equal to the current date string means this date is done, so the
    // loop runs at most once per date string.
    if (resubscribedAlert == getResubscribeTimestamp()) return
    
    val alertGroups = alertsRepository.getAlerts()
    
    val alerts = ArrayList<Alert>()
    
    alertGroups?.forEach {
      alerts.addAll(it.alerts)
    }
    
    alerts.forEach {
      val tag = it.tag
      val status = alertsRepository.getStatus(tag)
      
      // Any status but OptIn, including none, sends an unsubscribe.
      val subscribe = status == Alert.Status.OptIn
      
      alertsRepository.subscribe(tag, subscribe) { error ->
        Logger.d("Subscribed to $tag with error $error")
      }
    }
    
    // setString takes the value before the key.
    userData.setString(getResubscribeTimestamp(), "key_resubscribe")
  }
  
  private fun migrateLegacyAlertsToV3(alertGroups: List<AlertGroup>) {
    val alerts = ArrayList<Alert>()
    
    alertGroups.forEach {
      alerts.addAll(it.alerts)
    }
    
    // Takes the first matching alert across all groups; with no match the legacy tag stays as it
    // is.
    val breakingNews = alerts.find {
      it.cidSubgroup == CidSubGroup.BREAKING_NEWS.cidSubGroup
    }
    
    if (breakingNews != null) {
      mapAlertSubscription(LegacyAlertV1.BREAKING_NEWS.tag, breakingNews.tag)
    }
    
    // Only an opted-in legacy updates tag subscribes the first "Topics" group's alerts and the
    // recommended alert, then moves that tag to its newTag.
    if (alertsRepository.getStatus(LegacyAlertV1.UPDATES.tag) == Alert.Status.OptIn) {
      alertGroups.find { it.title == Constants.TOPICS_ALERT_GROUP_TITLE }?.alerts?.forEach {
        alertsRepository.subscribe(it, true)
      }
      
      val recommended = alerts.find {
        it.cidSubgroup == CidSubGroup.RECOMMENDED.cidSubGroup
      }
      // This subscribes using the alert's tag.
      recommended?.let {
        alertsRepository.subscribe(it.tag, true)
      }
      
      mapAlertSubscription(LegacyAlertV1.UPDATES.tag, LegacyAlertV1.UPDATES.newTag)
    }
    
    val news630 = alerts.find {
      it.cidSubgroup == CidSubGroup.SBS_NEWS_6_30.cidSubGroup
    }
    
    news630?.let {
      mapAlertSubscription(LegacyAlertV1.SBS_NEWS_6_30.tag, it.tag)
    }
  }
  
  private fun migrateTopicalAlertsToV3(alertGroups: List<AlertGroup>, cachedAlertGroups: List<AlertGroup>?) {
    cachedAlertGroups ?: return
    
    val cachedAlerts = ArrayList<Alert>()
    cachedAlertGroups.forEach {
      cachedAlerts.addAll(it.alerts)
    }
    
    cachedAlerts.forEach {
      // Cached alerts with no stored status are skipped.
      val status = alertsRepository.getStatus(it.tag) ?: return@forEach
      
      val alerts = ArrayList<Alert>()
      alertGroups.forEach { item ->
        alerts.addAll(item.alerts)
      }
      
      // E.g. cached tag "a1" and current tag "a2" sharing cidSubgroup "breaking" move the choice
      // from "a1" to "a2".
      val newAlert = alerts.find { item ->
        item.cidSubgroup == it.cidSubgroup
      } ?: return@forEach
      
      val oldTopic = it.tag
      val newTopic = newAlert.tag
      
      if (oldTopic == newTopic) return@forEach
      
      mapAlertSubscription(oldTopic, newTopic)
    }
  }
  
  private fun mapAlertSubscription(oldTopic: String, newTopic: String) {
    if (oldTopic == newTopic) return
    
    // With no stored status nothing moves; any status other than OptIn unsubscribes the new tag.
    val oldStatus = alertsRepository.getStatus(oldTopic) ?: return
    
    alertsRepository.subscribe(newTopic, oldStatus == Alert.Status.OptIn)
    // The old choice is deleted once its unsubscribe completes, which would otherwise store it again.
    alertsRepository.subscribe(oldTopic, false) { alertsRepository.delete(oldTopic) }
  }
  
  private object Constants {
    /**
     * Matched against AlertGroup.title with exact equality.
     */
    const val TOPICS_ALERT_GROUP_TITLE = "Topics"
  }
}
