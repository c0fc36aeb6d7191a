/*
 * Walks an axis-aligned rectangle's outline as six fixed steps, using bounds copied from the shape
 * when the iterator is built. Callers loop over isDone, currentSegment and next; currentSegment
 * writes one point into the first two array slots, maps it through the transform if there is one,
 * and returns a step code.
 */
package com.lanrobex.geom;

import java.util.NoSuchElementException;

class RectPathIterator implements PathSegmentIterator {
   double x;
   double y;
   double width;
   double height;
   Transform2D transform;
   /**
    * Step counter: steps 0 to 4 visit (x,y), (x+w,y), (x+w,y+h), (x,y+h) and (x,y) again, step 5
    * closes, and 6 or more means finished.
    */
   int index;

   @Override
   public int getWindingRule() {
      return 1;
   }

   RectPathIterator(final RectShape rect, final Transform2D transform) {
      this.x = rect.getX();
      this.y = rect.getY();
      this.width = rect.getWidth();
      this.height = rect.getHeight();
      this.transform = transform;
      // A negative width or height starts the counter past the end, so nothing is produced; zero
      // sizes still give all six steps.
      if (this.width < 0.0 || this.height < 0.0) {
         this.index = 6;
      }
   }

   @Override
   public boolean isDone() {
      return this.index > 5;
   }

   @Override
   public void next() {
      ++this.index;
   }

   @Override
   public int currentSegment(final float[] array) {
      if (this.isDone()) {
         throw new NoSuchElementException("rect iterator out of bounds");
      }
      // The last step closes the outline
      if (this.index == 5) {
         return 4;
      }
      array[0] = (float)this.x;
      array[1] = (float)this.y;
      if (this.index == 1 || this.index == 2) {
         array[0] += (float)this.width;
      }
      if (this.index == 2 || this.index == 3) {
         array[1] += (float)this.height;
      }
      if (this.transform != null) {
         this.transform.transform(array, 0, array, 0, 1);
      }
      // Code 0 is returned only for the first corner; the other four points, including the repeat
      // of the start at step 4, return 1.
      return (this.index == 0) ? 0 : 1;
   }

   @Override
   public int currentSegment(final double[] array) {
      if (this.isDone()) {
         throw new NoSuchElementException("rect iterator out of bounds");
      }
      // The last step closes the outline
      if (this.index == 5) {
         return 4;
      }
      array[0] = this.x;
      array[1] = this.y;
      if (this.index == 1 || this.index == 2) {
         array[0] += this.width;
      }
      if (this.index == 2 || this.index == 3) {
         array[1] += this.height;
      }
      if (this.transform != null) {
         this.transform.transform(array, 0, array, 0, 1);
      }
      return (this.index == 0) ? 0 : 1;
   }
}
