/*
 * Extension helpers for the media UI and browser: a text-change shortcut, pixel, dp and sp
 * conversions, FAB margin setup, screen width, and conversions between Audio objects and media
 * browser items. Audio travels inside a description's extras as a Serializable under the
 * "media_audio" key. toMediaItem and audioToDescription put it there, and the two getAudioFrom
 * functions read it back, so items must come from those builders.
 */
package app.media

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton

fun EditText.addAfterTextChangedListener(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            // A null Editable reaches the callback as the string "null", because Kotlin's toString
            // on null returns that.
            afterTextChanged.invoke(p0.toString())
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

    })
}

fun Int.pxToDp(): Int {
    // Uses the system display density and truncates the result. At density 2.0, 300 px gives 150
    // dp, and 301 px also gives 150.
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

fun Int.dpToPx(): Int {
    // Truncates as well: 16 dp at density 2.625 gives 42 px.
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

fun spToPx(sp: Int): Float {
    // Scaled density includes the user's font size setting, and the result is not rounded.
    return sp * Resources.getSystem().displayMetrics.scaledDensity
}

// Sets the FAB's bottom and right margins, smaller ones before Lollipop
fun FloatingActionButton.setFabMargins(context: Context?) {

    if (context == null) return

    // The starting values are in dp. Both branches convert them to pixels for this device.
    var bottomMargin = -2f
    var rightMargin = 4

    val resources: Resources = context.resources

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) // for lower API
    {
        bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, bottomMargin,
            resources.displayMetrics
        )

        rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, rightMargin.toFloat(),
            resources.displayMetrics
        ).toInt()
    } else {
        bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f,
            resources.displayMetrics
        )

        rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f,
            resources.displayMetrics
        ).toInt()
    }

    // The FAB must sit in a ConstraintLayout; otherwise this cast throws ClassCastException.
    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams

    layoutParams.bottomMargin = bottomMargin.toInt()
    layoutParams.rightMargin = rightMargin

    // Reassigning the params makes the view request a new layout with the new margins.
    this.layoutParams = layoutParams
}

fun getScreenWidth(activity: AppCompatActivity): Int {
    val displayMetrics = DisplayMetrics()
    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

/**
 * Throws if the extras are missing or hold no Audio under the key, because the result is cast to a
 * non-null Audio.
 */
fun MediaItem.getAudioFromItem(): Audio = description
    .extras
    .let { bundle ->
        bundle?.getSerializable("media_audio") as Audio
    }

fun MediaSessionCompat.QueueItem.getAudioFromQueueItem(): Audio = description
    .extras
    .let { bundle ->
        bundle?.getSerializable("media_audio") as Audio
    }

fun Audio.toMediaItem(): MediaItem {

    val builder = MediaMetadataCompat.Builder()
        .putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
            this.id.toString()
        )
        .putString(
            MediaMetadataCompat.METADATA_KEY_ALBUM,
            this.album.toString()
        )
        .putString(
            MediaMetadataCompat.METADATA_KEY_ARTIST,
            this.artist
        )
        .putString(
            MediaMetadataCompat.METADATA_KEY_TITLE,
            this.title
        )

    builder.build()

    val metadata = Bundle()
    metadata.putString(
        MediaMetadataCompat.METADATA_KEY_ALBUM,
        this.album.toString()
    )
    metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, this.uri)
    metadata.putString(
        MediaMetadataCompat.METADATA_KEY_ARTIST,
        this.artist
    )

    // Embeds the whole Audio so that getAudioFromItem can restore it without a lookup.
    metadata.putSerializable("media_audio", this)

    val descriptionCompat = MediaDescriptionCompat.Builder()
        .setMediaId(this.id.toString())
        .setTitle(this.title)
        .setExtras(metadata).build()

    return MediaItem(
        descriptionCompat,
        MediaItem.FLAG_PLAYABLE
    )
}

/**
 * A lighter form for queue items that carries only the id, the title and the embedded Audio.
 */
fun Audio.audioToDescription(): MediaDescriptionCompat {

    val metadata = Bundle()
    metadata.putSerializable("media_audio", this)

    val descriptionCompat = MediaDescriptionCompat.Builder()
        .setMediaId(this.id.toString())
        .setTitle(this.title)
        .setExtras(metadata).build()

    return descriptionCompat
}
