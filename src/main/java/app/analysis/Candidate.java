/*
 * Candidate pairs an integer key with a value array and two points sharing one y coordinate;
 * equality and hashing use the key alone.
 */
package app.analysis;

import com.google.zxing.ResultPoint;

public final class Candidate {
   public final int key;
   public final int[] values;
   public final ResultPoint[] segments;

   /**
    * For Candidate(3, 10, 25, 7, v) the segments are (10, 7) and (25, 7).
    */
   public Candidate(int key, int first, int second, int score, int[] values) {
      this.key = key;
      this.values = values;
      float sharedScore = score;
      this.segments = new ResultPoint[]{new ResultPoint(first, sharedScore), new ResultPoint(second, sharedScore)};
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof Candidate)) {
         return false;
      } else {
         return this.key == ((Candidate)other).key;
      }
   }

   @Override
   public final int hashCode() {
      return this.key;
   }
}
