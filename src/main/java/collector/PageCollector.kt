/*
 * Forwards every value collected from a flow into a PageChannel.
 */
package collector

import channel.PageChannel
import kotlinx.coroutines.flow.FlowCollector

/** [kind] 2 is the page feed. */
class PageCollector(val channel: PageChannel, val kind: Int) : FlowCollector<Any?> {

    /**
     * send suspends while the channel can't take the value, so collection waits on the receiver.
     */
    override suspend fun emit(value: Any?) = channel.send(value)
}
