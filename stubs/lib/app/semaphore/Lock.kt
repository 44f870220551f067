// A lock type under the name the decoder stand-in takes it: java.util.concurrent's Lock.
package app.semaphore

typealias Lock = java.util.concurrent.locks.Lock
