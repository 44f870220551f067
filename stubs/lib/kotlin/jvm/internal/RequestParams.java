// Stand-in for the R8-renamed Kotlin Ref.ObjectRef that MainActivity's date listeners share: a box for the date picker they open.
package kotlin.jvm.internal;

public final class RequestParams {
    public Object element;

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}
