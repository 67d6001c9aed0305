/*
 * Declares vehicle models that travel both as Serializable and as Parcelable; the Parcelable form
 * writes the whole object as one Serializable and reads it back, so both forms carry the same
 * fields.
 */
package ru.mibetec.model.vehicle.local

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A vehicle model of a transport type, as the server lists it; [maxVolume] is text (with its unit), [maxTonnage] in tonnes. */
class VehicleModel(
    val name: String? = null,
    val typeCode: String? = null,
    val maxVolume: String? = null,
    val maxTonnage: Double? = null,
) : Parcelable, Serializable {
    /**
     * No file descriptors are written.
     */
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        // Android finds the creator through a static field named CREATOR, which @JvmField exposes;
        // createFromParcel must read with readSerializable exactly what writeToParcel wrote.
        @JvmField val CREATOR = object : Parcelable.Creator<VehicleModel> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as VehicleModel
            override fun newArray(size: Int) = arrayOfNulls<VehicleModel>(size)
        }
    }
}

/** A vehicle the courier describes when its model is not listed. */
class CustomVehicleModel : Parcelable, Serializable {
    /**
     * Tonnage is text here, unlike VehicleModel's numeric maxTonnage.
     */
    var tonnage: String? = null
    var modelName: String? = null
    var size: Int? = null

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CustomVehicleModel> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as CustomVehicleModel
            override fun newArray(size: Int) = arrayOfNulls<CustomVehicleModel>(size)
        }
    }
}
