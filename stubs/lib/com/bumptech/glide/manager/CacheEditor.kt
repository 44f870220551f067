// Stand-in for Coil's DiskLruCache.Editor: an open edit of one entry of the store; complete(success) ends it.
package com.bumptech.glide.manager

import disk.LruDiskStore
import disk.StoreEntry

class CacheEditor(@JvmField val store: LruDiskStore, @JvmField val entry: StoreEntry) {
    val file get() = entry.file

    fun complete(success: Boolean) = store.complete(entry, success)
}
