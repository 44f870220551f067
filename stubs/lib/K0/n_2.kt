// ZXing's public ResultMetadataType under its R8 name.
package K0

typealias n_2 = com.google.zxing.ResultMetadataType
