/*
 * Wraps a single name, which Gson reads from the JSON key "name", and parcels it as one string so
 * it can be passed between Android components.
 */
package com.drasalia.teamdifs.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ParentDetailsDummyObj() : Parcelable {

    @SerializedName("name")
    var name : String?  = ""

    override fun toString(): String {
        return "ParentDetailsDummyObj(name=$name)"
    }

    /**
     * Only name is written, and the Parcel constructor reads that one string back; a null name
     * stays null after the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    constructor(`in`: Parcel) : this() {
        name = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParentDetailsDummyObj> {
        override fun createFromParcel(parcel: Parcel): ParentDetailsDummyObj {
            return ParentDetailsDummyObj(parcel)
        }

        override fun newArray(size: Int): Array<ParentDetailsDummyObj?> {
            return arrayOfNulls(size)
        }
    }
}
