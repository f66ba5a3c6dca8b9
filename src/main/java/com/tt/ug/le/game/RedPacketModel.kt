package com.tt.ug.le.game

import android.os.Parcel
import android.os.Parcelable

/**
 * What the red packet dialog shows: title, tag, amount in yuan with its unit, whether opening needs a
 * login, the key that marks the packet read, and the retain layer's text ("" for the default).
 */
class RedPacketModel(
    val title: String,
    val tagText: String,
    val amount: Double,
    val moneyUnit: String,
    val needLogin: Boolean,
    val reportKey: String?,
    val retainText: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(tagText)
        dest.writeDouble(amount)
        dest.writeString(moneyUnit)
        dest.writeInt(if (needLogin) 1 else 0)
        dest.writeString(reportKey)
        dest.writeString(retainText)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RedPacketModel> {
            override fun createFromParcel(source: Parcel) = RedPacketModel(
                source.readString() ?: "", source.readString() ?: "", source.readDouble(), source.readString() ?: "",
                source.readInt() == 1, source.readString(), source.readString() ?: ""
            )

            override fun newArray(size: Int) = arrayOfNulls<RedPacketModel>(size)
        }
    }
}
