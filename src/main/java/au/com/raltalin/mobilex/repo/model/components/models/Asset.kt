/*
 * Holds one asset's settings as a data class whose properties are all nullable and default to
 * null, so a decoded object carries only the fields its source supplies. Media-control, radio,
 * switch and countdown-timer settings nest as their own model types.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * The serialization plugin generates the serializer at compile time, so every nested model type
 * must itself be serializable. customTileImageSize uses the built-in Pair serializer, encoded as
 * an object with first and second.
 */
@Serializable
data class Asset(
    val type: String?                                  = null,
    val text: String?                                  = null,
    val res: String?                                   = null,
    val image: String?                                 = null,
    val url: String?                                   = null,
    val alpha: Float?                                  = null,
    val tint: String?                                  = null,
    val aspectRatio: String?                           = null,
    val fallbackRes: String?                           = null,
    val contentScale: String?                          = null,
    val scalingMode: String?                           = null,
    val tileImageSize: String?                         = null,
    val customTileImageSize: Pair<Int, Int>?           = null,
    val mediaControlButtonModel: MediaControlButtonModel? = null,
    val radioModel: RadioModel?                        = null,
    val switchModel: SwitchModel?                      = null,
    val countdownTimerModel: CountdownTimerModel?      = null,
    val overrideBackgroundTint: String?                = null,
    val size: String?                                  = null,
    val cornerRadius: String?                          = null
)
