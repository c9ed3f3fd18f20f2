/*
 * Bundles an optional file or URI with display name, duration, date, playing flag and modification
 * time.
 */
package belnenix.hearboost.spyearlisten.model

import android.net.Uri

import java.io.File

data class MyCreationModel(
    var file: File?,
    var uri: Uri?,
    var fileName: String,
    var duration: String,
    var date: String,
    var isPlaying: Boolean,
    var lastModified: Long = 0L
)
