// Coil's Size stand-in under the name AppUtils uses.
package size

typealias ImageSize = sizing.Size
