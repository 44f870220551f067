// Coil's image source stand-in: the okio source an image is decoded from.
package core

typealias Session = okio.BufferedSource
