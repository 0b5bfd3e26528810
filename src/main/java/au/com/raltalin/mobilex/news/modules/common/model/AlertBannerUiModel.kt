/*
 * Models an alert banner as one of three kinds sharing a message; only General adds a title, an
 * optional image URL and a tap callback.
 */
package au.com.raltalin.mobilex.news.modules.common.model

sealed class AlertBannerUiModel(open val message: String) {
    data class Success(override val message: String) : AlertBannerUiModel(message)
    data class Failed(override val message: String) : AlertBannerUiModel(message)
    data class General(val title: String, override val message: String, val imageUrl: String? = null, val onTapped: (() -> Unit)? = null) : AlertBannerUiModel(message)
}
