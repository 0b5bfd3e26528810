/*
 * Carries navigation input for a module as a Parcelable: the module id, intent flags merged by OR,
 * and extras filled through chained with calls. attach copies the flags and extras into a new
 * Intent. writeToParcel and the private Parcel constructor must keep one field order: module, then
 * flags, then bundle. Equality and hash code use only module and flags, so instances that differ
 * only in extras are equal.
 */
package au.com.raltalin.mobilex.android.navi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class Arguments(val module: Int) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Arguments> {
        override fun createFromParcel(parcel: Parcel): Arguments {
            return Arguments(parcel)
        }

        override fun newArray(size: Int): Array<Arguments?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Stays null until extras is first read, so an instance never given extras writes a null
     * bundle to the parcel.
     */
    private var bundle: Bundle? = null

    val extras: Bundle
        get() {
            var bundle = this.bundle
            if (bundle == null) {
                bundle = Bundle()
                this.bundle = bundle
            }
            return bundle
        }

    private var flags: Int = 0

    /**
     * Reads in the order writeToParcel writes. The bundle is read with this class's class loader
     * so that parcelable values inside it can be rebuilt.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt()) {
        flags = parcel.readInt()
        bundle = parcel.readBundle(Arguments::class.java.classLoader)
    }

    fun with(name: String, value: Serializable) = also { extras.putSerializable(name, value) }

    fun with(name: String, value: Boolean) = also { extras.putBoolean(name, value) }

    fun with(name: String, value: Int) = also { extras.putInt(name, value) }

    fun with(name: String, value: Long) = also { extras.putLong(name, value) }

    fun with(name: String, value: Double) = also { extras.putDouble(name, value) }

    fun with(name: String, value: String) = also { extras.putString(name, value) }

    fun with(name: String, value: Parcelable) = also { extras.putParcelable(name, value) }

    fun with(name: String, value: java.util.ArrayList<out Parcelable>) = also { extras.putParcelableArrayList(name, value) }

    /**
     * Merges with the flags already set: 0x1 and then 0x4 leaves 0x5.
     */
    fun with(flags: Int) = also { this.flags = this.flags or flags }

    /**
     * A null or empty map adds nothing. Otherwise the whole map goes under one extra key.
     */
    fun with(payload: Map<String, Any>?) = also {
        payload?.run {
            payload.takeIf { !it.isEmpty() }
                    ?.let { with("extra_saw_params", it as Serializable) }
        }
    }

    /**
     * With a null context the returned Intent stays empty. With a null class it gets flags and
     * extras but no component.
     */
    fun attach(context: Context?, clazz: Class<*>?) = Intent().also {
        context?.also { ctx ->
            it.addFlags(flags)
            it.putExtras(extras)
            clazz?.also { claz ->
                it.setClass(ctx, claz)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(module)
        parcel.writeInt(this.flags)
        parcel.writeBundle(bundle)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass == other?.javaClass) {
            return (other as? Arguments)?.run {
                module == this@Arguments.module && flags == this@Arguments.flags
            } == true
        }

        return false
    }

    override fun hashCode(): Int {
        var result = module
        result = 31 * result + flags
        return result
    }

}
