/*
 * Enumerates promo kinds, though PromoConfig stores its type as a plain String rather than this
 * enum.
 */
package au.com.raltalin.mobilex.repo.model.audio

enum class PromoType {
    Unknown,
    Podcast,
    Program,
    Channel,
    Article,
    Language
}
