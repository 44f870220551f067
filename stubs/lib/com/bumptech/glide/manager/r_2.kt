// Stand-in for Coil's DiskLruCache.Editor under its R8 name: d_2 is the store, b_2 the entry, c(success) ends the edit.
package com.bumptech.glide.manager

import disk.LruDiskStore
import disk.StoreEntry

class r_2(@JvmField val d_2: Any, @JvmField val b_2: Any) {
    val file get() = (b_2 as StoreEntry).file

    fun c(success: Boolean) = (d_2 as LruDiskStore).complete(b_2 as StoreEntry, success)
}
