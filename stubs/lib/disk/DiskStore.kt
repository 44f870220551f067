// Stand-in for Coil's DiskLruCache: entries as files in one directory, readable once an edit is committed.
package disk

import java.io.File

class StoreEntry(val key: String, val file: File) {
    var readable = false
}

class LruDiskStore(val directory: File) {
    private val entries = LinkedHashMap<String, StoreEntry>(0, 0.75f, true)

    /** The committed entry for key, or null. */
    @Synchronized
    fun get(key: String): StoreEntry? = entries[key]?.takeIf { it.readable && it.file.exists() }

    /** Opens an edit of key's entry; the editor's complete(success) commits or drops it. */
    @Synchronized
    fun edit(key: String): com.bumptech.glide.manager.CacheEditor {
        directory.mkdirs()
        val entry = entries.getOrPut(key) { StoreEntry(key, File(directory, Integer.toHexString(key.hashCode()))) }
        return com.bumptech.glide.manager.CacheEditor(this, entry)
    }

    @Synchronized
    fun complete(entry: StoreEntry, success: Boolean) {
        entry.readable = success && entry.file.exists()
        if (!entry.readable) {
            entry.file.delete()
            entries.remove(entry.key)
        }
    }
}

/** A readable entry handed to the caller. */
class DiskSnapshot(val entry: StoreEntry) {
    val file: File get() = entry.file
}
