// Stand-in for Kotlin's CoroutineContext.Element: a context of one element, found under its key.
package context;

import functions.Function2;

public interface CoroutineContextElement extends CoroutineContext {
    CoroutineContextKey getKey();

    @Override
    default Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    default CoroutineContextElement get(CoroutineContextKey key) {
        return key == getKey() ? this : null;
    }

    @Override
    default CoroutineContext minusKey(CoroutineContextKey key) {
        return key == getKey() ? EmptyCoroutineContext.INSTANCE : this;
    }
}
