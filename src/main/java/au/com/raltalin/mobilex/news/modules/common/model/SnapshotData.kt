/*
 * Base for snapshot types, each exposing a nullable payload of type DATA.
 */
package au.com.raltalin.mobilex.news.modules.common.model

abstract class SnapshotData<DATA> {
    abstract val data: DATA?
}
