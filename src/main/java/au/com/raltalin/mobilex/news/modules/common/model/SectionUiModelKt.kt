/*
 * Topic key helper and the latest-tag constant.
 */
@file:JvmName("SectionUiModelKt")

package au.com.raltalin.mobilex.news.modules.common.model

import au.com.raltalin.mobilex.repo.model.config.Topic

/**
 * Uses uuid when it is non-blank, otherwise adsTag, which may itself be null.
 */
internal val Topic.curated: String?
    get() = uuid.takeIf { !it.isNullOrBlank() } ?: adsTag

const val kLatestTag = "latest"
