/*
 * Hands out screen-builder models, component models and menu categories, each delegated to its own
 * ComponentsApi. By default all three are MockScreenBuilderApi instances, each mapping a single
 * Api key to its own JSON file name. Any of them can be replaced through the constructor without
 * affecting the others.
 */
package au.com.raltalin.mobilex.repo.repository.components

import au.com.raltalin.mobilex.components.models.Category
import au.com.raltalin.mobilex.repo.model.components.DataSource
import au.com.raltalin.mobilex.repo.repository.MockApi
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.repo.repository.components.mock.MockScreenBuilderApi

class ComponentsRepository(
    private val screenBuilderApi: ComponentsApi = MockScreenBuilderApi(hashMapOf(MockApi.Api.ScreenBuilder to "screenbuilder.json"), MockApi.Api.ScreenBuilder),
    private val componentsApi: ComponentsApi = MockScreenBuilderApi(hashMapOf(MockApi.Api.Components to "components.json"), MockApi.Api.Components),
    private val menuApi: ComponentsApi = MockScreenBuilderApi(hashMapOf(MockApi.Api.Menu to "menu.json"), MockApi.Api.Menu)
) : Repository() {

    /**
     * Calls getComponentModels, just like the method below; only the source differs, so both
     * return the same kind of model list from different data.
     */
    suspend fun getScreenBuilderModels(): List<DataSource> {
        return screenBuilderApi.getComponentModels()
    }

    suspend fun getComponentModels(): List<DataSource> {
        return componentsApi.getComponentModels()
    }

    suspend fun getComponentsMenu(): List<Category> {
        return menuApi.getComponentsMenu()
    }
}
