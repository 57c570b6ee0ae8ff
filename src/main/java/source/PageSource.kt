/*
 * Names a Flow of nullable values, the kind of flow whose values a PageCollector forwards.
 */
package source

import kotlinx.coroutines.flow.Flow

typealias PageSource = Flow<Any?>
