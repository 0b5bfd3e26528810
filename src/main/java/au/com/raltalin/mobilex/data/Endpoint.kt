/*
 * Lists server environments with display labels and maps a label back to one.
 */
package au.com.raltalin.mobilex.data

enum class Endpoint(val label: String) {
  QA("QA"),
  DEV1("DEV 1"),
  DEV2("DEV 2"),
  STG("Staging"),
  PROD("Production");

  companion object {
    /**
     * Matching ignores case and outer whitespace; unknown labels give PROD.
     */
    fun fromLabel(label: String): Endpoint =
      Endpoint.entries.associateBy { it.label.lowercase() }[label.trim().lowercase()] ?: PROD
  }
}
