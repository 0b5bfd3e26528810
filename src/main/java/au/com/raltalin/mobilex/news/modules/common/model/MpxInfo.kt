package au.com.raltalin.mobilex.news.modules.common.model

import kotlinx.serialization.Serializable

//  Includes MPX info
@Serializable
data class MpxInfo(val assetKey: String?, val cmsId: String?, val mpxId: String?)
