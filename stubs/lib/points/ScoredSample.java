// Stand-in for ZXing's RSS FinderPattern point: a ZXing ResultPoint whose y holds a score.
package points;

import com.google.zxing.ResultPoint;

public final class ScoredSample extends ResultPoint {
    public ScoredSample(float x, float score) {
        super(x, score);
    }
}
