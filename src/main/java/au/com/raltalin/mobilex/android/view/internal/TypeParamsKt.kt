/*
 * Builds a view holder by reflection from a copy of the supplied arguments plus the inflated,
 * unattached View. Each constructor parameter takes the entry keyed by its type name and Label
 * value, or else the first remaining assignable entry. Matched entries are removed so each is used
 * once. Failures are rethrown with the holder class name.
 */
@file:JvmName("TypeParamsKt")

package au.com.raltalin.mobilex.android.view.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import au.com.raltalin.mobilex.android.view.RecyclerUtils

// Reflections used to create view holder class by matching constructor parameters to local type hints...
internal fun <TYPE> createViewHolder(parent: ViewGroup, @LayoutRes layoutRes: Int, clazz: Class<out RecyclerUtils.ViewHolder<*>>, parameters: Map<String, TypeParams>): RecyclerUtils.ViewHolder<TYPE> {
  val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
  try {
    val localParameters = HashMap(parameters).also {
      // View is guaranteed..
      it[getKey(View::class.java)] = TypeParams(View::class.java, view)
    }

    // The View entry counts, so the constructor must take one more parameter than the caller
    // supplied unless a View key was already present.
    val constructor = clazz.declaredConstructors.firstOrNull { it.parameterTypes.size == localParameters.size }
            ?: throw RuntimeException("No constructor found")

    val classes = constructor.parameterTypes
    val instances = arrayOfNulls<Any>(localParameters.size)

    for (index in 0 until instances.size) {
      val annotations = constructor.parameterAnnotations[index]
      val label = annotations.firstOrNull { it is RecyclerUtils.Label }?.let { (it as RecyclerUtils.Label).value }

      val value: TypeParams? = localParameters.remove(getKey(classes[index], label))
      if (value == null) {
        // Fall back to the first parameter whose type is assignable
        localParameters.entries.firstOrNull { classes[index].isAssignableFrom(it.value.clazz) }?.run {
          // And stop looking out for it
          localParameters.remove(key)

          // Store the result..
          instances[index] = this.value.instance
        }
      } else {
        instances[index] = value.instance
      }
    }
    val accessible = constructor.isAccessible
    if (accessible.not()) {
      constructor.isAccessible = true
    }
    @Suppress("UNCHECKED_CAST")
    val instance = constructor.newInstance(*instances) as RecyclerUtils.ViewHolder<TYPE>
    constructor.isAccessible = accessible

    // Leftover entries mean a supplied argument was not used; this is reported after construction.
    if (localParameters.isNotEmpty()) {
      throw RuntimeException("Arguments match failed")
    }
    return instance
  } catch (throwable: Exception) {
    // Uses the cause's message, since newInstance wraps constructor exceptions, and also rewraps
    // the errors thrown above.
    throw RuntimeException("${clazz.name}: ${(throwable.cause ?: throwable).message}")
  }
}

/**
 * Example: String with label "title" gives "java.lang.Stringtitle"; a null or blank label gives
 * just the class name.
 */
internal fun getKey(clazz: Class<*>, label: String? = null): String {
  return clazz.name + if (label.isNullOrBlank()) "" else label
}
