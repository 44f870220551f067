package app.coroutine;

import symbols.NullState;

public abstract class NullStateHolder {
    /**
     * One shared marker instance, so callers can compare against it by reference.
     */
    public static final NullState NULL_STATE = new NullState("NULL", 3);
}
