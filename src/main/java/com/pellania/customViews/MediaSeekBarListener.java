/*
 * Gives a MediaSeekBar its drag behaviour: while the user drags, a progress label shows the
 * formatted time and the owner's tracking flag is set; on release the label hides, the media
 * controller seeks to the bar's progress and the flag is cleared.
 */
package com.pellania.customViews;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public final class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   final MediaSeekBar owner;

   MediaSeekBarListener(MediaSeekBar bar) {
      owner = bar;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // The label updates on every progress change, whether the user or code caused it.
      TextView label = MediaSeekBar.getProgressLabel(owner);
      if (label != null) {
         label.setText(owner.formatTime(progress));
      }

   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
      View label = MediaSeekBar.getProgressLabel(owner);
      if (label != null) {
         label.setVisibility(View.VISIBLE);
      }

      MediaSeekBar.setTracking(owner, true);
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      View label = MediaSeekBar.getProgressLabel(owner);
      if (label != null) {
         label.setVisibility(View.GONE);
      }

      MediaControllerCompat controller = MediaSeekBar.getController(owner);
      if (controller != null) {
         MediaControllerCompat.TransportControls controls = controller.getTransportControls();
         if (controls != null) {
            // The seek is sent once, on release, not on each progress change during the drag.
            controls.seekTo(owner.getProgress());
         }
      }

      MediaSeekBar.setTracking(owner, false);
   }
}
