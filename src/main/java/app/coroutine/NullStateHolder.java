/*
 * Holds one shared Symbol constant, NULL_STATE, created when the class first loads.
 */
package app.coroutine;

import symbols.Symbol;

public abstract class NullStateHolder {
    public static final Symbol NULL_STATE = new Symbol("NULL", 3);
}
