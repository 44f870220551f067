/*
 * Abstract OneDReader base holding scratch arrays for counts, errors and weights, plus static
 * helpers that nudge counter arrays and test their proportions.
 */
package app.analysis;

import com.google.zxing.oned.OneDReader;

public abstract class ProportionTracker extends OneDReader {
   public final int[] bins = new int[4];
   public final int[] counts = new int[8];
   public final float[] distances = new float[4];
   public final int[] leftCounts;
   public final int[] rightCounts;
   public final float[] weights = new float[4];

   public ProportionTracker() {
      // Each half array gets four slots, half of the eight counts.
      this.leftCounts = new int[this.counts.length / 2];
      this.rightCounts = new int[this.counts.length / 2];
   }

   /**
    * Ties keep the lowest index, since only a strictly smaller error moves the choice; errors must
    * be at least as long as counters.
    */
   public static void decrementLeast(int[] counters, float[] errors) {
      int index = 0;
      float least = errors[0];

      for(int i = 1; i < counters.length; ++i) {
         float value = errors[i];
         if (value < least) {
            index = i;
            least = value;
         }
      }

      --counters[index];
   }

   /**
    * Mirrors decrementLeast, raising the counter with the strictly greatest error, first index on
    * ties.
    */
   public static void incrementGreatest(int[] counters, float[] errors) {
      int index = 0;
      float greatest = errors[0];

      for(int i = 1; i < counters.length; ++i) {
         float value = errors[i];
         if (value > greatest) {
            index = i;
            greatest = value;
         }
      }

      ++counters[index];
   }

   // The first two counts must make up a set share of all four, and no count may be ten times another.
   public static boolean isBalanced(int[] counters) {
      int firstPair = counters[0] + counters[1];
      // All four counts zero gives NaN here, which fails both bounds, so the result is false; for
      // {5, 4, 1, 1}, 9 of 11 is about 0.818 and 5 is below 10, so it passes.
      float ratio = (float)firstPair / (counters[2] + firstPair + counters[3]);
      if (ratio >= 0.7916667F && ratio <= 0.89285713F) {
         int min = Integer.MAX_VALUE;
         int max = Integer.MIN_VALUE;
         int length = counters.length;

         for(int i = 0; i < length; ++i) {
            int counter = counters[i];
            if (counter > max) {
               max = counter;
            }

            if (counter < min) {
               min = counter;
            }
         }

         if (max < min * 10) {
            return true;
         }
      }

      return false;
   }
}
