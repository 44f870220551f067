/*
 * CoroutineContext that carries a Throwable next to a wrapped context and forwards all four
 * operations to that context, so lookups and folds behave as if the error were absent.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedContext implements CoroutineContext {
    public final CoroutineContext context;
    public final Throwable error;

    public FailedContext(CoroutineContext context, Throwable error) {
        this.error = error;
        this.context = context;
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> function2) {
        return this.context.fold(initial, function2);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> coroutineContextKey) {
        return this.context.get(coroutineContextKey);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> coroutineContextKey) {
        return this.context.minusKey(coroutineContextKey);
    }

    /**
     * Like minusKey, returns the wrapped context's result rather than a new FailedContext, so the
     * stored error does not carry into the combined context.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.context.plus(coroutineContext);
    }
}
