// ZXing's public ReedSolomonException under the name the app's decoder uses.
package reedsolomon

typealias ReedSolomonException = com.google.zxing.common.reedsolomon.ReedSolomonException
