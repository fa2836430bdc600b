/*
 * Draws one line of text, vertically centred, that scrolls leftward and wraps back to the right
 * edge once it has fully left the view. setCarouselText fixes the start position and wrap point,
 * or leaves that to onDraw while the view has no width yet. startAnimating begins a chain of
 * Handler ticks, each running scroll and posting the next, until the animating flag is cleared or
 * the view detaches. The flag outlives detach and attach through shared preferences.
 */
package com.pellania.customViews;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.media.MediaUtilsKt;

import kotlin.text.StringsKt;

public final class CarouselTextView extends View {
   private float frameDelay;
   private int frameRate;
   private int minOffset;
   private int offset;
   private int scrollStep;
   private Handler handler;
   private boolean animating;
   private boolean layoutPending;
   private int startPosition;
   private AttributeSet attributes;
   private String text;
   private final Paint paint;
   private final Rect textBounds;
   private SharedPreferences preferences;
   private int textColor;

   public CarouselTextView(Context context, AttributeSet attributes) {

      super(context, attributes, 0);

      this.text = "";
      this.textColor = Color.WHITE;
      this.paint = new Paint();
      this.textBounds = new Rect();
      frameRate = 50;
      // At 50 frames per second the delay between ticks is 1000 / 50 = 20 ms.
      frameDelay = 1000.0F / frameRate;
      minOffset = -100;
      offset = -5;
      scrollStep = MediaUtilsKt.dpToPx(1);

      this.paint.setAntiAlias(true);
      this.paint.setTextSize(MediaUtilsKt.spToPx(16));
      this.paint.setColor(textColor);
      this.attributes = attributes;
      this.init();
   }

   private void init() {
   }

   private void scroll() {
      // Wrap around to the right edge once the text has scrolled past minOffset
      if (offset < minOffset)
         offset = getMeasuredWidth();

      invalidate();

      requestLayout();

      offset -= scrollStep;
      // Clearing earlier callbacks keeps at most one tick pending, so calls from both onLayout and
      // startAnimating don't stack up and speed the text.
      if (handler != null) {
         handler.removeCallbacksAndMessages(null);
      }
      handler = new Handler();
      // Each tick re-checks animating in onTick, so stopAnimating or a restored false flag ends
      // the chain at the next tick.
      handler.postDelayed(() -> onTick(this), (long)frameDelay);
   }

   private static final void onTick(CarouselTextView view) {
      if (view.animating) {
         view.scroll();
      }
   }


   public final void startAnimating() {
      if (!animating) {
         scroll();
         animating = true;
      }
   }

   public final void stopAnimating() {
      if (animating) {
         animating = false;
      }

   }

   @Override
   protected void onAttachedToWindow() {
      if (preferences == null)
         preferences = getContext().getSharedPreferences("saved_state", Context.MODE_PRIVATE);

      // Restores the saved flag, keeping the current value when none is stored; scrolling itself
      // resumes from onLayout once the layout changes while the flag is true.
      animating = preferences.getBoolean("animating", animating);

      super.onAttachedToWindow();
   }

   @Override
   protected void onDetachedFromWindow() {
      if (preferences == null)
         preferences = getContext().getSharedPreferences("saved_state", Context.MODE_PRIVATE);

      SharedPreferences.Editor preferenceEditor = preferences.edit();
      preferenceEditor.putBoolean("animating", animating);
      preferenceEditor.apply();
      // The view leaves its window for good, so the tick chain ends with it.
      if (handler != null) {
         handler.removeCallbacksAndMessages(null);
      }

      super.onDetachedFromWindow();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // Completes the measurement that setCarouselText deferred while the view had zero width,
      // using the same formulas.
      if (layoutPending) {
         startPosition = (int)(getMeasuredWidth() * 1.0F / 2 - textBounds.width() * 0.5F);
         minOffset = (int)(startPosition - (getMeasuredWidth() + textBounds.width()) * 0.5F);
         offset = startPosition;
         layoutPending = false;
      }

      float y = getMeasuredHeight() * 1.0F / 2;

      // exactCenterY of the bounds is negative for text above the baseline, so subtracting it
      // lowers the baseline until the text's visual centre sits on y.
      canvas.drawText(this.text, offset, y - textBounds.exactCenterY(), this.paint);
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if (changed && animating) {
         scroll();
      }
   }

   public final void setCarouselText(String localText) {
      text = StringsKt.trim((CharSequence) localText).toString();
      paint.getTextBounds(text, 0, text.length(), textBounds);
      if (getMeasuredWidth() == 0) {
         layoutPending = true;
      } else {
         // For width 400 and text width 100: startPosition = 200 - 50 = 150 and minOffset = 150 -
         // (400 + 100) / 2 = -100, so the text starts centred and wraps once it has moved its own
         // width past the left edge.
         startPosition = (int)(getMeasuredWidth() * 1.0F / 2 - textBounds.width() * 0.5F);
         minOffset = (int)(startPosition - (getMeasuredWidth() + textBounds.width()) * 0.5F);
         offset = startPosition;
         layoutPending = false;
      }
   }

   public final void setTextColor(int color) {
      textColor = color;
      paint.setColor(color);
   }

   public final String getText() {
      return this.text;
   }

   public final void setText(String text) {
      this.text = text;
   }
}
