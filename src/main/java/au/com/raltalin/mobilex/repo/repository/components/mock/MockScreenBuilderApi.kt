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
 * Serves component data from a bundled JSON asset keyed by the given api; only that api's asset is
 * read.
 */
class MockScreenBuilderApi(
    assets: Map<Api, String>,
    val api : Api) : MockApi(assets), ComponentsApi {

    /**
     * Keeps the asset's element order; an element whose deserialize returns null is dropped rather
     * than failing the whole list.
     */
    override suspend fun getComponentModels(): List<DataSource> {
        val list: MutableList<DataSource> = ArrayList()
        // A missing asset gives an empty list, not an error.
        val json = getMockResponse(api) ?: return list
        // The asset must be a top-level JSON array; any other shape throws.
        val array = Json.parseToJsonElement(json).jsonArray
        for (element in array) {
            // A missing or null type becomes an empty string, which matches no constant, so
            // valueOf throws instead of skipping the element.
            val type = element.jsonObject["type"]?.jsonPrimitive?.contentOrNull ?: ""
            // The type is upper-cased before lookup, so "badge" and "BADGE" both map to BADGE; an
            // unknown type throws IllegalArgumentException and aborts the whole call.
            when (ComponentType.valueOf(type.uppercase())) {
                // Each branch re-serializes its element back to text so the model's own serializer
                // decodes the full object, type field included.
                ComponentType.BADGE -> {
                    deserialize<BadgeModel?>(
                        element.toString(),
                        BadgeModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.BUBBLES_ROW -> {
                    deserialize<BubblesRowModel?>(
                        element.toString(),
                        BubblesRowModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.CAROUSEL_TILE -> {
                    deserialize<CarouselTileUIModel?>(
                        element.toString(),
                        CarouselTileUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.CONTENT_PAGER -> {
                    deserialize<ContentPagerUIModel?>(
                        element.toString(),
                        ContentPagerUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.COUNTDOWN_TIMER -> {
                    deserialize<CountdownTimerModel?>(
                        element.toString(),
                        CountdownTimerModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.GALLERY -> {
                    deserialize<GalleryModel?>(
                        element.toString(),
                        GalleryModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.ICON_BUTTON -> {
                    deserialize<IconButtonUIModel?>(
                        element.toString(),
                        IconButtonUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.MEDIA_CONTROL_BUTTON -> {
                    deserialize<MediaControlButtonModel?>(
                        element.toString(),
                        MediaControlButtonModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.PAGE_TABS -> {
                    deserialize<PageTabsModel?>(
                        element.toString(),
                        PageTabsModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.RADIO_BUTTONS_TILE -> {
                    deserialize<RadioButtonsTileUIModel?>(
                        element.toString(),
                        RadioButtonsTileUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.SEARCH_BOX -> {
                    deserialize<SearchBoxUIModel?>(
                        element.toString(),
                        SearchBoxUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.SECTION_HEADER -> {
                    deserialize<SectionHeaderUIModel?>(
                        element.toString(),
                        SectionHeaderUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TAB_BUTTON -> {
                    deserialize<TabButtonUIModel?>(
                        element.toString(),
                        TabButtonUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TAB_SHELF -> {
                    deserialize<TabShelfUIModel?>(
                        element.toString(),
                        TabShelfUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TEXT -> {
                    deserialize<TextUIModel?>(
                        element.toString(),
                        TextUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                // TEXT_BUTTON decodes to ButtonModel rather than a model named after the type.
                ComponentType.TEXT_BUTTON -> {
                    deserialize<ButtonModel?>(
                        element.toString(),
                        ButtonModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TEXT_ROW -> {
                    deserialize<TextRowUIModel?>(
                        element.toString(),
                        TextRowUIModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                ComponentType.TILE -> {
                    deserialize<TileModel?>(
                        element.toString(),
                        TileModel.serializer()
                    )?.apply {
                        list.add(this)
                    }
                }
                // TILE_EMPTY decodes to TileRowModel rather than a model named after the type.
                ComponentType.TILE_EMPTY -> {
                    deserialize<TileRowModel?>(
                        element.toString(),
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
     * Missing asset gives an empty list; entries whose deserialize returns null are skipped,
     * keeping the order of the rest.
     */
    override suspend fun getComponentsMenu(): List<Category> {
        val json = getMockResponse(api)
        return if(json != null) {
            // Like the component models, the menu asset must be a top-level JSON array.
            val array = Json.parseToJsonElement(json).jsonArray
            return array.mapNotNull { deserialize(it.toString(), Category.serializer()) }
        } else {
            listOf()
        }
    }
}
