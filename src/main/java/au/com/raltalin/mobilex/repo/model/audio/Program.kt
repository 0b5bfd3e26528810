package au.com.raltalin.mobilex.repo.model.audio

// Podcast topics
val String.toPodcastTopic: String
  get() = "sbs-${lowercase()}-podcast"

/**
 * Reverses toPodcastTopic, but the original case is not restored.
 */
val String.toUuid
  get() = replace("sbs-", "").replace("-podcast", "")

// Live and replay topics
val String.toLiveTopic: String
  get() = "sbs-$format-live"

/**
 * A name ending in "(RPT)" is not doubled: "Arabic (RPT)" becomes "sbs-arabic-rpt".
 */
val String.toReplayTopic: String
  get() = "sbs-$format-rpt".replace("-(rpt)", "")

val String.toCatchupTopic: String
  get() = "sbs-$format-catchup"

val String.toLanguage: String
  get() = replace("sbs-", "").replace("-live", "").replace("-catchup", "")

/**
 * Brackets and other punctuation are kept: " Kids' Show " becomes "kids-show".
 */
val String.format: String
  get() = trim().replace(" ", "-").replace("'", "").lowercase()
