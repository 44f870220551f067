/*
 * Holds a client record as nullable strings and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the fields in one fixed sequence, and the Parcel constructor
 * reads them back in that same sequence. CREATOR is what the platform calls to rebuild instances.
 * A new field must be added to both lists at the same position.
 */
package com.drasalia.teamdifs.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument primary constructor gives every field an empty string; the Parcel constructor
 * delegates to it and then overwrites each one.
 */
class Client() : Parcelable {

    var cId: String? = ""
    var cbmFk: String? = ""
    var cuCodeFk: String? = ""
    var ccCode: String? = ""
    var cName: String? = ""
    var cMob: String? = ""
    var cEmail: String? = ""

    var cPanNo: String? = ""
    var cPan: String? = ""
    var cAdharNo: String? = ""
    var cfAdhar: String? = ""
    var cbAdhar: String? = ""
    var cPhoto: String? = ""
    var ccDate: String? = ""
    var cActive: String? = ""
    var cRemark: String? = ""
    var cAudio: String? = ""
    var cAod: String? = ""
    var rAmt: String? = ""
    var total: String? = ""
    var uName : String? = ""
    var uUcode : String? = ""

    /**
     * Each writeString has a matching readString at the same position in the Parcel constructor,
     * and a field out of step shifts every later value into the wrong property. A null field is
     * written as null and comes back as null, not as the empty default.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cId)
        dest.writeString(cbmFk)
        dest.writeString(cuCodeFk)
        dest.writeString(ccCode)
        dest.writeString(cName)
        dest.writeString(cMob)
        dest.writeString(cEmail)
        dest.writeString(cPanNo)
        dest.writeString(cPan)
        dest.writeString(cAdharNo)
        dest.writeString(cfAdhar)
        dest.writeString(cbAdhar)
        dest.writeString(cPhoto)
        dest.writeString(ccDate)
        dest.writeString(cActive)
        dest.writeString(cRemark)
        dest.writeString(cAudio)
        dest.writeString(cAod)
        dest.writeString(rAmt)
        dest.writeString(total)
        dest.writeString(uName)
        dest.writeString(uUcode)
    }

    constructor(`in`: Parcel) : this() {
        cId = `in`.readString()
        cbmFk = `in`.readString()
        cuCodeFk = `in`.readString()
        ccCode = `in`.readString()
        cName = `in`.readString()
        cMob = `in`.readString()
        cEmail = `in`.readString()
        cPanNo= `in`.readString()
        cPan = `in`.readString()
        cAdharNo = `in`.readString()
        cfAdhar = `in`.readString()
        cbAdhar = `in`.readString()
        cPhoto = `in`.readString()
        ccDate = `in`.readString()
        cActive = `in`.readString()
        cRemark = `in`.readString()
        cAudio = `in`.readString()
        cAod = `in`.readString()
        rAmt = `in`.readString()
        total = `in`.readString()
        uName = `in`.readString()
        uUcode = `in`.readString()
    }

    /**
     * Zero means the parcel carries no file descriptors; only strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Client the static CREATOR field that unparcelling looks
     * up.
     */
    companion object CREATOR : Parcelable.Creator<Client> {
        override fun createFromParcel(parcel: Parcel): Client {
            return Client(parcel)
        }

        override fun newArray(size: Int): Array<Client?> {
            return arrayOfNulls(size)
        }
    }
}
