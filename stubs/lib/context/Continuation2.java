// Stand-in for Kotlin's Continuation: a context and a way to resume with a result.
package context;

public interface Continuation2 {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
