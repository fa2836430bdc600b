/*
 * Builds and updates the media-style notification for the playback service. Its previous,
 * play/pause and next buttons send media button intents back to the session. createNotification
 * derives the playing flag and the description from the session data and hands them to
 * buildNotification. On its first call, buildNotification creates one builder and keeps it in
 * notificationBuilder. Later calls only refresh the title, the text and the play/pause button, so
 * the first call's state fixes which buttons exist. On Android O and above, a low-importance
 * channel is created once before the first build.
 */
package app.media

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver

import com.pellania.simplemusicplayer.MainActivity
import com.pellania.simplemusicplayer.MediaPlaybackService
import com.pellania.simplemusicplayer.R

class MediaNotificationManager(private val service: MediaPlaybackService) {

    private val tag: String = MediaNotificationManager::class.java.simpleName
    private val channelId = "com.sampleapps.simpleMusicPlayer.channel"
    /**
     * Also used as the request code of the content intent's PendingIntent.
     */
    private val notificationId = 501

    /**
     * Each action wraps a PendingIntent that delivers the matching media button event to the
     * session. The play and pause titles also identify the toggle button when it is swapped later.
     */
    private val playAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_play,
        service.getString(R.string.play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            service,
            PlaybackStateCompat.ACTION_PLAY
        )
    )

    private val pauseAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_pause,
        service.getString(R.string.pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            service,
            PlaybackStateCompat.ACTION_PAUSE
        )
    )

    private val nextAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_next,
        service.getString(R.string.next),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            service,
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        )
    )

    private val previousAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_previous,
        service.getString(R.string.previous),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            service,
            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        )
    )

    private var notificationBuilder: NotificationCompat.Builder? = null

    val notificationManager: NotificationManager = service.getSystemService(
        Context.NOTIFICATION_SERVICE)
        as NotificationManager

    init {
        // Clears any notification this app left posted, so a new manager starts with none showing.
        notificationManager.cancelAll()
    }

    private fun createChannel() {
        // Channels persist across launches, so one is created only if no channel with this id
        // exists. The settings of an existing channel are not touched.
        if (notificationManager.getNotificationChannel(channelId) == null) {

            // The user-visible name of the channel.
            val name = "MediaSession"

            // The user-visible description of the channel.
            val description = "MediaSession and MediaPlayer"

            // Low importance lets the notification appear without sound.
            val importance = NotificationManager.IMPORTANCE_LOW

            val mChannel = NotificationChannel(channelId, name, importance)

            // Configure the notification channel.
            mChannel.description = description

            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.RED

            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            notificationManager.createNotificationChannel(mChannel)

            Log.d(tag, "createChannel: New channel created")
        } else {
            Log.d(tag, "createChannel: Existing channel reused")
        }

    }

    /**
     * Opens MainActivity, and SINGLE_TOP reuses it if it is already on top of its task.
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code.
     * FLAG_IMMUTABLE is added only on Android M and above.
     */
    private fun createContentIntent(): PendingIntent {
        val openUI = Intent(service, MainActivity::class.java)
        openUI.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                service, notificationId, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                service, notificationId, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
    }

    private fun supportsChannels(): Boolean {
        // NotificationChannel exists only from Android O onward, so createChannel is skipped below
        // that.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    private fun buildNotification(
        state: PlaybackStateCompat,
        token: MediaSessionCompat.Token?,
        playing: Boolean,
        description: MediaDescriptionCompat
    ): NotificationCompat.Builder? {
        // The first call builds the whole notification. Later calls take the else branch and only
        // patch the cached builder.
        if (notificationBuilder == null) {
            Log.i("Kestrelio", "notificationBuilder is null")
            if (supportsChannels()) {
                createChannel()
            }
            val album = BitmapFactory.decodeResource(service.resources, R.drawable.ic_notification)
            notificationBuilder = NotificationCompat.Builder(service, channelId)
            // A local non-null copy shadows the property, so the chain below needs no null checks.
            val notificationBuilder = notificationBuilder as NotificationCompat.Builder
            notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(album)
                .setContentIntent(createContentIntent())
                .setContentTitle(description.title)
                .setContentText(description.subtitle)
                .setDeleteIntent(
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                        service,
                        PlaybackStateCompat.ACTION_STOP
                    )
                )
                .setPriority(Notification.PRIORITY_HIGH)
                .setOnlyAlertOnce(true)

            // The previous and next buttons are added only when the state's action bitmask
            // advertises them. Play/pause is always added, between the two.
            if (state.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L) {
                notificationBuilder.addAction(previousAction)
            }
            notificationBuilder.addAction(if (playing) pauseAction else playAction)

            if (state.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L) {
                notificationBuilder.addAction(nextAction)
            }
            // With previous, toggle and next all present, the compact view shows indices 0, 1 and
            // 2. Both swiping the notification away (the delete intent) and the cancel button send
            // ACTION_STOP.
            notificationBuilder.setStyle(
                MediaStyle().setMediaSession(token)
                    // One compact slot for each action added above.
                    .setShowActionsInCompactView(*IntArray(notificationBuilder.mActions.size) { it })
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(
                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                            service,
                            PlaybackStateCompat.ACTION_STOP
                        )
                    )
            )
        } else {
            notificationBuilder!!.setContentTitle(description.title)
                .setContentText(description.subtitle)

            // Swap the play/pause action in place
            var indexToReplace = 0
            // Finds the toggle by its localized title, and the last match wins. If no title
            // matches, index 0 is overwritten. Example: with playing true, actions [previous,
            // play, next] become [previous, pause, next].
            notificationBuilder!!.mActions.forEachIndexed { index, action ->
                if (action.title == service.getString(R.string.play) ||
                    action.title == service.getString(R.string.pause)
                ) {
                    indexToReplace = index
                }
            }
            notificationBuilder!!.mActions.set(indexToReplace, if (playing) pauseAction else playAction)
        }
        return notificationBuilder
    }

    fun createNotification(
        metadata: MediaMetadataCompat,
        state: PlaybackStateCompat,
        token: MediaSessionCompat.Token
    ): Notification? {

        // Any state other than STATE_PLAYING, buffering included, shows the play button.
        val isPlaying = state.state == PlaybackStateCompat.STATE_PLAYING

        val description = metadata.description

        val notificationBuilder: NotificationCompat.Builder? =
            buildNotification(state, token, isPlaying, description)

        // Each call builds a fresh Notification from the same cached builder.
        return notificationBuilder?.build()

    }

    /**
     * Only logs; the notification is not cancelled here.
     */
    fun onDestroy() {
        Log.d(tag, "onDestroy: ")
    }

}
