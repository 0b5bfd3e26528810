/*
 * Lists the kinds of UI component; as an enum, declaration order fixes each ordinal, so reordering
 * changes any ordinal-based values.
 */
package au.com.raltalin.mobilex.components

enum class ComponentType {
    BADGE,
    BUBBLES_ROW,
    CAROUSEL_TILE,
    CONTENT_PAGER,
    COUNTDOWN_TIMER,
    GALLERY,
    ICON_BUTTON,
    MEDIA_CONTROL_BUTTON,
    PAGE_TABS,
    RADIO_BUTTONS_TILE,
    SEARCH_BOX,
    SECTION_HEADER,
    TAB_BUTTON,
    TAB_SHELF,
    TEXT,
    TEXT_BUTTON,
    TEXT_ROW,
    TILE,
    TILE_EMPTY
}
