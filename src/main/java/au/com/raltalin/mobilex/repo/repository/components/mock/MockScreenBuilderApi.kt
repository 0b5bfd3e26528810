/*
 * Serves component models and menu categories from a mock JSON response fetched through MockApi
 * for one fixed Api key. getComponentModels parses the text as a JSON array and reads each
 * element's type string. It maps that string to a ComponentType, then decodes the element again
 * with that component's serializer, keeping results in array order. getComponentsMenu decodes
 * every element as a Category. Both return an empty list when getMockResponse gives null for the
 * key.
 */
package au.com.raltalin.mobilex.repo.repository.components.mock

import au.com.raltalin.mobilex.components.ComponentType
import au.com.raltalin.mobilex.components.models.Category
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.repo.model.components.DataSource
import au.com.raltalin.mobilex.repo.model.components.models.BadgeModel
import au.com.raltalin.mobilex.repo.model.components.models.BubblesRowModel
import au.com.raltalin.mobilex.repo.model.components.models.ButtonModel
import au.com.raltalin.mobilex.repo.model.components.models.CarouselTileUIModel
import au.com.raltalin.mobilex.repo.model.components.models.ContentPagerUIModel
import au.com.raltalin.mobilex.repo.model.components.models.CountdownTimerModel
import au.com.raltalin.mobilex.repo.model.components.models.GalleryModel
import au.com.raltalin.mobilex.repo.model.components.models.IconButtonUIModel
import au.com.raltalin.mobilex.repo.model.components.models.MediaControlButtonModel
import au.com.raltalin.mobilex.repo.model.components.models.PageTabsModel
import au.com.raltalin.mobilex.repo.model.components.models.RadioButtonsTileUIModel
import au.com.raltalin.mobilex.repo.model.components.models.SearchBoxUIModel
import au.com.raltalin.mobilex.repo.model.components.models.SectionHeaderUIModel
import au.com.raltalin.mobilex.repo.model.components.models.TabButtonUIModel
import au.com.raltalin.mobilex.repo.model.components.models.TabShelfUIModel
import au.com.raltalin.mobilex.repo.model.components.models.TextRowUIModel
import au.com.raltalin.mobilex.repo.model.components.models.TextUIModel
import au.com.raltalin.mobilex.repo.model.components.models.TileModel
import au.com.raltalin.mobilex.repo.model.components.models.TileRowModel
import au.com.raltalin.mobilex.repo.repository.MockApi
import au.com.raltalin.mobilex.repo.repository.components.ComponentsApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.ArrayList

/**
 * api selects the mock response both methods read, so whether an instance yields component models
 * or menu data depends on the asset held under that key.
 */
class MockScreenBuilderApi(
    assets: Map<Api, String>,
    val api : Api) : MockApi(assets), ComponentsApi {

    /**
     * Elements whose decode yields null are left out, so the result can be shorter than the array.
     */
    override suspend fun getComponentModels(): List<DataSource> {
        val list: MutableList<DataSource> = ArrayList()
        // With no mock response for the key, the still-empty list is returned.
        val json = getMockResponse(api) ?: return list
        // Malformed JSON, or a root that is not an array, throws here rather than producing an
        // empty list.
        val array = Json.parseToJsonElement(json).jsonArray
        for (element in array) {
            // A missing or JSON-null type becomes an empty string, while an element that is not an
            // object throws at jsonObject.
            val type = element.jsonObject["type"]?.jsonPrimitive?.contentOrNull ?: ""
            // Names match case-insensitively through uppercasing, e.g. "search_box" becomes
            // SEARCH_BOX. An empty or unknown name makes valueOf throw IllegalArgumentException,
            // which ends the whole call and discards the list built so far.
            when (ComponentType.valueOf(type.uppercase())) {
                ComponentType.BADGE -> {
                    // Each branch turns the element back into text, with its type field included,
                    // and decodes it with the matching model serializer. apply adds the model only
                    // when deserialize returns non-null.
                    element.toString().deserialize<BadgeModel?>(
                        BadgeModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.BUBBLES_ROW -> {
                    element.toString().deserialize<BubblesRowModel?>(
                        BubblesRowModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.CAROUSEL_TILE -> {
                    element.toString().deserialize<CarouselTileUIModel?>(
                        CarouselTileUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.CONTENT_PAGER -> {
                    element.toString().deserialize<ContentPagerUIModel?>(
                        ContentPagerUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.COUNTDOWN_TIMER -> {
                    element.toString().deserialize<CountdownTimerModel?>(
                        CountdownTimerModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.GALLERY -> {
                    element.toString().deserialize<GalleryModel?>(
                        GalleryModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.ICON_BUTTON -> {
                    element.toString().deserialize<IconButtonUIModel?>(
                        IconButtonUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.MEDIA_CONTROL_BUTTON -> {
                    element.toString().deserialize<MediaControlButtonModel?>(
                        MediaControlButtonModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.PAGE_TABS -> {
                    element.toString().deserialize<PageTabsModel?>(
                        PageTabsModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.RADIO_BUTTONS_TILE -> {
                    element.toString().deserialize<RadioButtonsTileUIModel?>(
                        RadioButtonsTileUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.SEARCH_BOX -> {
                    element.toString().deserialize<SearchBoxUIModel?>(
                        SearchBoxUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.SECTION_HEADER -> {
                    element.toString().deserialize<SectionHeaderUIModel?>(
                        SectionHeaderUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TAB_BUTTON -> {
                    element.toString().deserialize<TabButtonUIModel?>(
                        TabButtonUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TAB_SHELF -> {
                    element.toString().deserialize<TabShelfUIModel?>(
                        TabShelfUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TEXT -> {
                    element.toString().deserialize<TextUIModel?>(
                        TextUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                // TEXT_BUTTON decodes as ButtonModel, so read the serializer in each branch rather
                // than inferring it from the enum name.
                ComponentType.TEXT_BUTTON -> {
                    element.toString().deserialize<ButtonModel?>(
                        ButtonModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TEXT_ROW -> {
                    element.toString().deserialize<TextRowUIModel?>(
                        TextRowUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TILE -> {
                    element.toString().deserialize<TileModel?>(
                        TileModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TILE_EMPTY -> {
                    element.toString().deserialize<TileRowModel?>(
                        TileRowModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
            }
        }
        return list
    }

    /**
     * Reads the same mock response as getComponentModels but decodes every element as Category,
     * with no dispatch on type.
     */
    override suspend fun getComponentsMenu(): List<Category> {
        val json = getMockResponse(api)
        return if(json != null) {
            val array = Json.parseToJsonElement(json).jsonArray
            // mapNotNull drops elements for which deserialize returns null, but malformed JSON or
            // a non-array root still throws during parsing.
            return array.mapNotNull { it.toString().deserialize(Category.serializer()) }
        } else {
            // With no mock response this gives an empty list, matching getComponentModels.
            listOf()
        }
    }
}
