// Stand-in for Kotlin's CoroutineContext.Key: identifies one element of a context.
package context;

public interface CoroutineContextKey {
}
