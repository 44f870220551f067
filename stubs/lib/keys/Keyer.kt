// Stand-in for Coil's Keyer: kind 0 keys files, any other kind keys URIs.
package keys

class Keyer(val kind: Int)
