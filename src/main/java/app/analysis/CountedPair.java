/*
 * IntPair with a mutable count and a Candidate, both ignored by the inherited equals and hashCode.
 */
package app.analysis;

public final class CountedPair extends IntPair {
   public int count;
   public final Candidate candidate;

   public CountedPair(int first, int second, Candidate candidate) {
      super(first, second);
      this.candidate = candidate;
   }
}
