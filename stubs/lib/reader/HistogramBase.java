// Stand-in for ZXing's AbstractRSSReader base: a one-dimensional barcode reader (ZXing's OneDReader).
package reader;

public abstract class HistogramBase extends com.google.zxing.oned.OneDReader {
}
