package au.com.raltalin.mobilex.repo.repository.feeds

/**
 * Shared paging and chunk-size constants for feed requests.
 */
const val OFFSET_START = 0
const val CATCHUP_SUBSET_CHUNK_LIMIT = 13
