/*
 * Contract for component data sources: one call gives the component models to render, the other
 * gives the menu categories.
 */
package au.com.raltalin.mobilex.repo.repository.components

import au.com.raltalin.mobilex.components.models.Category
import au.com.raltalin.mobilex.repo.model.components.DataSource

interface ComponentsApi {

    suspend fun getComponentModels(): List<DataSource>

    suspend fun getComponentsMenu(): List<Category>
}
