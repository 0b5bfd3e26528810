/*
 * Lists the kinds of settings row; each constant's name becomes the UiModel identifier of its
 * SettingUiModel.
 */
package au.com.raltalin.mobilex.news.modules.settings.model

enum class SettingType {
    Alerts,
    Accessibility,
    Newsletters,
    AppWidget,
    Environment,
    Review,
    ReportTechnicalIssue,
    Complaints,
    RateApp,
    TermsOfUse,
    PrivacyPolicy,
    DeviceID,
    AppVersion,
    SBSAudio,
    SBSOD,
    SBS,
}
