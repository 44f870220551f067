package app.coroutine;

import context.Continuation2;
import context.CoroutineContext;
import context.EmptyCoroutineContext;

/**
 * Shared continuation whose context is always the empty context.
 */
public final class EmptyContinuation implements Continuation2 {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    /**
     * Any result or exception passed here is dropped.
     */
    @Override
    public final void resumeWith(Object obj) {
    }
}
