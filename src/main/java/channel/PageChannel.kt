/*
 * Names a SendChannel of nullable values, the channel PageCollector forwards each emitted value
 * into.
 */
package channel

import kotlinx.coroutines.channels.SendChannel

typealias PageChannel = SendChannel<Any?>
