/*
 * Moves the map center from a start point to a target in fixed-size steps and reports each
 * intermediate center to a TileMoveListener. It stops the scheduler once both axes land on the
 * target. The axes are crossed: currentX follows getY(), currentY follows getX(), and each
 * reported point is built with currentY first.
 */
package com.amap.api.engine;

final class MapScroller extends AnimationBase {

   private GeoPoint start;
   private GeoPoint target;
   private int stepCount;
   private int deltaX;
   private int deltaY;
   private int stepX;
   private int stepY;
   private int currentX;
   private int currentY;
   private TileMoveListener listener;

   public MapScroller(int index, int duration, GeoPoint start, GeoPoint target, int distance, TileMoveListener listener) {
      super(index, 10);
      this.start = start;
      this.target = target;
      this.currentX = (int)this.start.getY();
      this.currentY = (int)this.start.getX();
      this.listener = listener;
      // The deltas are absolute values. stepToward decides the direction on each step by comparing
      // current with target.
      this.deltaX = (int)Math.abs(target.getY() - this.start.getY());
      this.deltaY = (int)Math.abs(target.getX() - this.start.getX());
      // E.g. distance 1000 gives 10 steps; under 200 the minimum of 2 applies. Each step is at
      // least 1 so tiny deltas still reach the target.
      int steps = distance / 10 / 10;
      int divisor = steps;
      if(steps < 2) {
         divisor = 2;
      }

      this.stepX = Math.max(1, this.deltaX / divisor);
      this.stepY = Math.max(1, this.deltaY / divisor);
   }

   @Override
   protected final void onFinish() {
      this.listener.onAnimationEnd();
      Scheduler2.getInstance().stop();
   }

   @Override
   protected final void onStep() {
      int targetX = (int)this.target.getY();
      int targetY = (int)this.target.getX();
      // When the animation is no longer running, the center jumps straight to the target and is
      // reported once.
      if(!this.running) {
         this.currentX = targetX;
         this.currentY = targetY;
         this.listener.onCenterChanged(new GeoPoint(this.currentY,this.currentX, false));
      } else {
         ++this.stepCount;
         this.currentX = this.stepToward(this.currentX, targetX, this.stepX);
         this.currentY = this.stepToward(this.currentY, targetY, this.stepY);
         this.listener.onCenterChanged(new GeoPoint(this.currentY,this.currentX, false));
         // Stopping needs both axes to match exactly, which stepToward guarantees by clamping to
         // the target.
         if(this.currentX == targetX && this.currentY == targetY) {
            this.running = false;
            Scheduler.getInstance().stop();
         }
      }

   }

   /**
    * Moves current by s toward target, and returns target exactly once a step would reach or pass
    * it. For example, current 95, target 100 and s 10 return 100, not 105. Landing also resets
    * stepCount to 0.
    */
   private int stepToward(int current, int target, int s) {
      int next;
      if(target > current) {
         next = current + s;
         if(next >= target) {
            this.stepCount = 0;
            return target;
         }
      } else {
         next = current - s;
         if(next <= target) {
            this.stepCount = 0;
            return target;
         }
      }

      current = next;
      return current;
   }
}
