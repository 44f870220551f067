/*
 * Holds a user account record that Gson fills from the JSON keys given in the SerializedName
 * annotations and that can be parcelled between Android components. writeToParcel writes every
 * field as a string in declaration order, and the Parcel constructor reads them back in that exact
 * order. CREATOR is what the platform uses to rebuild a User from a parcel. Any new field must be
 * added to both sequences at the same position.
 */
package com.drasalia.teamdifs.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class User() : Parcelable {
    /**
     * Each annotation repeats its property name, so the JSON key stays fixed if the Kotlin
     * property is renamed; editing a string here changes which key is read. A key absent from the
     * JSON keeps the empty-string default, because Gson can call the no-argument constructor,
     * while an explicit JSON null sets the field to null.
     */
    @SerializedName("uId")
    var uId: String? = ""
    @SerializedName("ubmFk")
    var ubmFk: String? = ""
    @SerializedName("uroleFk")
    var uroleFk: String? = ""
    @SerializedName("uToken")
    var uToken: String? = ""
    @SerializedName("uFcmId")
    var uFcmId: String? = ""
    @SerializedName("uName")
    var uName: String? = ""
    @SerializedName("uEmail")
    var uEmail: String? = ""
    @SerializedName("uAdrs")
    var uAdrs : String? = ""
    @SerializedName("uMob")
    var uMob : String? = ""
    @SerializedName("uUcode")
    var uUcode: String? = ""
    @SerializedName("uIfsc")
    var uIfsc: String? = ""
    @SerializedName("uMicr")
    var uMicr: String? = ""
    @SerializedName("uAcNo")
    var uAcNo: String? = ""
    @SerializedName("uBName")
    var uBName: String? = ""
    @SerializedName("uPan")
    var uPan: String? = ""
    @SerializedName("uPanNo")
    var uPanNo: String? = ""
    @SerializedName("uAadharNo")
    var uAadharNo: String? = ""
    @SerializedName("ufAadhar")
    var ufAadhar: String? = ""
    @SerializedName("ubAadhar")
    var ubAadhar: String? = ""
    @SerializedName("uCcheque")
    var uCcheque: String? = ""
    @SerializedName("uPhoto")
    var uPhoto: String? = ""
    @SerializedName("uRevenue")
    var uRevenue: String? = ""
    @SerializedName("ucDate")
    var ucDate: String? = ""
    @SerializedName("uuDate")
    var uuDate: String? = ""
    @SerializedName("uActive")
    var uActive: String? = ""
    @SerializedName("uOlFk")
    var uOlFk: String? = ""

    /**
     * Twenty-six strings are written, and the Parcel constructor must read the same twenty-six in
     * the same order. If the read of ubmFk were dropped, uroleFk would receive the ubmFk value and
     * every later field would shift by one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uId)
        dest.writeString(ubmFk)
        dest.writeString(uroleFk)
        dest.writeString(uToken)
        dest.writeString(uFcmId)
        dest.writeString(uName)
        dest.writeString(uEmail)
        dest.writeString(uAdrs)
        dest.writeString(uMob)
        dest.writeString(uUcode)
        dest.writeString(uIfsc)
        dest.writeString(uMicr)
        dest.writeString(uAcNo)
        dest.writeString(uBName)
        dest.writeString(uPan)
        dest.writeString(uPanNo)
        dest.writeString(uAadharNo)
        dest.writeString(ufAadhar)
        dest.writeString(ubAadhar)
        dest.writeString(uCcheque)
        dest.writeString(uPhoto)
        dest.writeString(uRevenue)
        dest.writeString(ucDate)
        dest.writeString(uuDate)
        dest.writeString(uActive)
        dest.writeString(uOlFk)
    }

    constructor(`in`: Parcel) : this() {
        uId = `in`.readString()
        ubmFk = `in`.readString()
        uroleFk = `in`.readString()
        uToken = `in`.readString()
        uFcmId = `in`.readString()
        uName = `in`.readString()
        uEmail = `in`.readString()
        uAdrs = `in`.readString()
        uMob = `in`.readString()
        uUcode = `in`.readString()
        uIfsc = `in`.readString()
        uMicr = `in`.readString()
        uAcNo = `in`.readString()
        uBName = `in`.readString()
        uPan = `in`.readString()
        uPanNo = `in`.readString()
        uAadharNo = `in`.readString()
        ufAadhar = `in`.readString()
        ubAadhar = `in`.readString()
        uCcheque = `in`.readString()
        uPhoto = `in`.readString()
        uRevenue = `in`.readString()
        ucDate = `in`.readString()
        uuDate = `in`.readString()
        uActive = `in`.readString()
        uOlFk = `in`.readString()
    }

    /**
     * Zero means no file descriptors are in the parcel, only strings.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that unparcelling looks up
     * for User.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
