// The app's name for kotlinx.coroutines' FlowCollector: the receiver of a flow's values.
package flow;

public interface FlowCollector extends kotlinx.coroutines.flow.FlowCollector<Object> {
}
