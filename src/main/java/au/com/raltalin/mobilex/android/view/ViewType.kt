/*
 * Names adapter view types. Each ordinal is the RecyclerView view type number, so reordering the
 * constants changes those numbers.
 */
package au.com.raltalin.mobilex.android.view

enum class ViewType {

    DEFAULT,

    SECTION,
    ENTITY,
    SETTING,
    CHANNEL,

    FEATURE,
    MULTI,
    STORAGE,
    ONAIR,

    MEDIA,
    TRACK,
    PROMO,
    LANGUAGE,
    ARTICLE,
    INTRO,
    SPACING,

    FILTERS,
    BUTTON,
    PANEL,
    TABS,
    MESSAGE,
    CATCHUP,

    PLAIN,

    HERO,
    STORY,
    ADVERT,
    FEED,
    VIDEO,

    EMPTY;

}
