/*
 * Cancellation that records which FlowCollector aborted the flow.
 */
package app.coroutine;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.flow.FlowCollector;

public final class AbortFlowException extends CancellationException {

    public final transient FlowCollector<?> owner;

    public AbortFlowException(FlowCollector<?> collector) {
        super("Flow was aborted, no more elements needed");
        this.owner = collector;
    }

    /**
     * Installs an empty trace and returns itself, so no stack frames are recorded when it is
     * created.
     */
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
