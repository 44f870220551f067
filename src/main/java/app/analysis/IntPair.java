/*
 * Immutable pair of ints compared on both fields and printed as first(second), for example 3(5).
 */
package app.analysis;

public class IntPair {
   public final int first;
   public final int second;

   public IntPair(int first, int second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof IntPair)) {
         return false;
      } else {
         IntPair pair = (IntPair)other;
         return this.first == pair.first && this.second == pair.second;
      }
   }

   @Override
   public final int hashCode() {
      // XOR makes (3, 5) and (5, 3) collide at 6 while equals still tells them apart.
      return this.first ^ this.second;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.first);
      builder.append("(");
      builder.append(this.second);
      builder.append(")");
      return builder.toString();
   }
}
