/*
 * Lays out overlay child views over the map. Children with MapLayoutParams in anchorMode 0 are
 * placed by their view type or, failing that, at their LatLng projected to pixels; other
 * MapLayoutParams children, and children with plain params, are placed at their pixel offsets.
 * Every placement goes through measureChild for size and placeChild for gravity, and relayout
 * reruns the pass on demand.
 */
package com.amap.api.engine;

import android.content.Context;
import android.graphics.Point;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

final class OverlayLayout extends ViewGroup
{
  private LayoutAdapter layoutAdapter;

  public OverlayLayout(Context context, LayoutAdapter adapter)
  {
    super(context);
    this.layoutAdapter = adapter;
  }

  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int count = getChildCount();
    for (int j = 0; j < count; j++)
    {
      View child = getChildAt(j);
      if (child == null)
        continue;
      if ((child.getLayoutParams() instanceof MapLayoutParams))
      {
        MapLayoutParams params = (MapLayoutParams)child.getLayoutParams();
        // The type checks below take precedence over latLng, which is used only for views of none
        // of these types.
        if (params.anchorMode == 0)
        {
          int[] size = new int[2];
          measureChild(child, params.width, params.height, size);
          if ((child instanceof AnchoredView))
          {
            AnchoredView anchoredView = (AnchoredView)child;
            int gravity = params.gravity;
            int alignment = anchoredView.alignment;
            // x is the right edge minus the view width; y is h + 20 for alignment 2, (height + h)
            // / 2 for alignment 1 and the full height for alignment 0, and gravity then shifts
            // from these points.
            if (alignment == 2)
              placeChild(anchoredView, size[0], size[1], getWidth() - size[0], size[1] + 20, gravity);
            else if (alignment == 1)
              placeChild(anchoredView, size[0], size[1], getWidth() - size[0], (getHeight() + size[1]) / 2, gravity);
            else if (alignment == 0)
              placeChild(anchoredView, size[0], size[1], getWidth() - size[0], getHeight(), gravity);
          }
          else if ((child instanceof MarkerView))
          {
            placeChild(child, size[0], size[1], getWidth() - size[0], size[1], params.gravity);
          }
          else if ((child instanceof FixedView))
          {
            placeChild(child, size[0], size[1], 0, 0, params.gravity);
          }
          else if (params.latLng != null)
          {
            // Degrees become micro-degrees, truncated toward zero; 12.5 becomes 12500000.
            int latitudeE6 = (int)(1000000.0D * params.latLng.latitude);
            int longitudeE6 = (int)(1000000.0D * params.latLng.longitude);
            com.amap.api.engine.GeoPoint geoPoint = new com.amap.api.engine.GeoPoint(latitudeE6, longitudeE6);
            Point point;
            try
            {
              // keeps the RemoteException handler valid when the call declares no checked exception
              if (false)
                throw (RemoteException) null;
              point = layoutAdapter.getProjection().toPixels(geoPoint, null);
            }
            catch (RemoteException e)
            {
              e.printStackTrace();
              point = null;
            }
            // If projection fails, the child is skipped and keeps its previous position.
            if (point == null)
              continue;
            point.x += params.offsetX;
            point.y += params.offsetY;
            placeChild(child, size[0], size[1], point.x, point.y, params.gravity);
          }
        }
        else
        {
          layoutChild(child, params);
        }
      }
      else
      {
        // Plain layout params are wrapped with pixel-offset defaults, so such a child sits at the
        // top-left with zero offsets.
        layoutChild(child, new MapLayoutParams(child.getLayoutParams()));
      }
    }
  }

  public final void relayout()
  {
    // onLayout does not read its bounds arguments, so zeros are enough to re-place all children,
    // for example after an info window's latLng changes.
    onLayout(false, 0, 0, 0, 0);
  }

  private void layoutChild(View view, MapLayoutParams params)
  {
    int[] size = new int[2];
    measureChild(view, params.width, params.height, size);
    placeChild(view, size[0], size[1], params.offsetX, params.offsetY, params.gravity);
  }

  private void measureChild(View view, int width, int height, int[] size)
  {
    if ((view instanceof ListView))
    {
      View parent = (View) view.getParent();
      if (parent != null)
      {
        size[0] = parent.getWidth();
        size[1] = parent.getHeight();
      }
    }
    // A width or height of 0 or less triggers an unspecified measure, so the wrap-content size is
    // available.
    if ((width <= 0) || (height <= 0))
      view.measure(0, 0);
    // -2 is WRAP_CONTENT and uses the child's measured size, -1 is MATCH_PARENT and uses this
    // layout's measured size, and any other value is taken as pixels.
    if (width == -2)
      size[0] = view.getMeasuredWidth();
    else if (width == -1)
      size[0] = getMeasuredWidth();
    else
      size[0] = width;
    if (height == -2)
      size[1] = view.getMeasuredHeight();
    else if (height == -1)
      size[1] = getMeasuredHeight();
    else
      size[1] = height;
  }

  // positions the view relative to (x, y) according to the horizontal and vertical gravity bits
  private static void placeChild(View view, int width, int height, int x, int y, int gravity)
  {
    int horizontal = gravity & 0x7;
    int vertical = gravity & 0x70;
    // Example: BOTTOM|CENTER_HORIZONTAL with a 40x60 view at (200, 300) gives bounds 180,240 to
    // 220,300, making (x, y) the bottom centre.
    if (horizontal == 5)
      x -= width;
    else if (horizontal == 1)
      x -= width / 2;
    if (vertical == 80)
      y -= height;
    else if (vertical == 16)
      y -= height / 2;
    view.layout(x, y, x + width, y + height);
  }
}
