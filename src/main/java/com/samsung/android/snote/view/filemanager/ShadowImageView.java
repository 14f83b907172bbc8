/*
 * Image view that draws a shadow strip or a fade on top of its image, chosen by mode and
 * direction. Mode 0 cuts a strip of the set height from the shadow bitmap: after the top margin
 * when forward, or before the bottom margin otherwise. It scales that strip to the set width and
 * draws it using getBottom() or getTop(). Mode 1 fills a rounded rectangle of the set width on the
 * right or left with a horizontal gradient. Only setWidth triggers a redraw.
 */
package com.samsung.android.snote.view.filemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.samsung.android.snote.R;

public final class ShadowImageView extends ImageView
{
  private final RectF clipRect;
  private final Paint gradientPaint;
  private int height = 0;
  private int width = 0;
  private BitmapDrawable shadowDrawable = null;
  private int shadowHeight;
  private Paint shadowPaint;
  private int mode;
  private int topMargin = 0;
  private int bottomMargin = 0;
  LinearGradient gradient;
  private boolean forward = true;

  public ShadowImageView(Context paramContext)
  {
    super(paramContext);
    // shadowDrawable starts null, so this branch runs for every new instance and loads the shadow
    // resources once per view.
    if (this.shadowDrawable == null)
    {
      this.shadowDrawable = ((BitmapDrawable)paramContext.getResources().getDrawable(R.drawable.thumbnail_shadow));
      // The full bitmap height, used to find the bottom strip in the backward case.
      this.shadowHeight = this.shadowDrawable.getBitmap().getHeight();
      this.topMargin = paramContext.getResources().getDimensionPixelOffset(R.dimen.filemanager_gridview_shadow_imagecut_top_margin);
      this.bottomMargin = paramContext.getResources().getDimensionPixelOffset(R.dimen.filemanager_gridview_shadow_imagecut_bottom_margin);
      this.shadowPaint = new Paint();
    }
    this.gradientPaint = new Paint();
    this.clipRect = new RectF();
  }

  @Override
  @SuppressLint({"DrawAllocation"})
  protected final void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    if (this.mode == 0)
    {
      if (this.forward)
      {
        // The default height of 0 draws nothing. topMargin plus height must not exceed the bitmap
        // height, or createBitmap throws IllegalArgumentException.
        if ((this.shadowDrawable != null) && (this.height > 0))
        {
          Bitmap localBitmap2 = Bitmap.createBitmap(this.shadowDrawable.getBitmap(), 0, this.topMargin, this.shadowDrawable.getBitmap().getWidth(), this.height);
          Bitmap localBitmap3 = Bitmap.createScaledBitmap(localBitmap2, this.width, this.height, false);
          paramCanvas.drawBitmap(localBitmap3, 0.0F, getBottom() - this.height, this.shadowPaint);
          // A new scaled copy is made on every draw, so it is recycled right after use.
          if ((localBitmap3 != null) && (!localBitmap3.isRecycled()))
            localBitmap3.recycle();
        }
      }
      else if ((this.shadowDrawable != null) && (this.height > 0))
      {
        // Example: for a 200 px shadow with a bottom margin of 10 and a height of 40, the strip
        // takes rows 150 to 189.
        Bitmap localBitmap1 = Bitmap.createBitmap(this.shadowDrawable.getBitmap(), 0, this.shadowHeight - this.bottomMargin - this.height, this.shadowDrawable.getBitmap().getWidth(), this.height);
        Bitmap localBitmap4 = Bitmap.createScaledBitmap(localBitmap1, this.width, this.height, false);
        paramCanvas.drawBitmap(localBitmap4, 0.0F, getTop(), this.shadowPaint);
        if ((localBitmap4 != null) && (!localBitmap4.isRecycled()))
          localBitmap4.recycle();
      }
    }
    else if (this.mode == 1)
    {
      if (this.forward)
      {
        // Colour 0 is transparent at the right edge, moving to -2434350 at width pixels to its
        // left; CLAMP keeps the end colours beyond that span.
        this.gradient = new LinearGradient(getRight(), 0.0F, getRight() - this.width, 0.0F, 0, -2434350, Shader.TileMode.CLAMP);
        this.gradientPaint.setShader(this.gradient);
        this.clipRect.set(getRight() - this.width, 0.0F, getRight(), getBottom());
        // A corner radius of 10 px rounds the shaded strip.
        paramCanvas.drawRoundRect(this.clipRect, 10.0F, 10.0F, this.gradientPaint);
      }
      else
      {
        this.gradient = new LinearGradient(getLeft(), 0.0F, getLeft() + this.width, 0.0F, 0, -2434350, Shader.TileMode.CLAMP);
        this.gradientPaint.setShader(this.gradient);
        this.clipRect.set(0.0F, 0.0F, this.width, getBottom());
        paramCanvas.drawRoundRect(this.clipRect, 10.0F, 10.0F, this.gradientPaint);
      }
    }
  }

  public final void setDirection(boolean paramBoolean)
  {
    this.forward = paramBoolean;
  }

  public final void setHeight(int paramInt)
  {
    this.height = paramInt;
  }

  public final void setMode(int paramInt)
  {
    this.mode = paramInt;
  }

  public final void setWidth(int paramInt)
  {
    this.width = paramInt;
    // Height, mode and direction do not invalidate, so set them before width for the next draw to
    // use them.
    invalidate();
  }
}
