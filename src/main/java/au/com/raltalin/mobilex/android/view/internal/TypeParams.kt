package au.com.raltalin.mobilex.android.view.internal

// Type and value pair used when creating view holder instances
internal data class TypeParams(internal val clazz: Class<*>,
                               internal val instance: Any?)
