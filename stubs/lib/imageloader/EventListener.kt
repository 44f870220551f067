// Stand-in for Coil's EventListener.
package imageloader

/** Receives the stages of a request; no stage is reported here. */
interface EventListener
