/*
 * Implemented by components that fill themselves from a DataSource through bind.
 */
package au.com.raltalin.mobilex.components

import au.com.raltalin.mobilex.repo.model.components.DataSource

interface UIComponent {
    fun bind(datasource: DataSource)
}
