package app.fetch

import channel.PageChannel
import collector.PageCollector
import source.PageSource

class LoadPageCoroutine(
    private val source: PageSource,
    private val channel: PageChannel,
) {

    // Collects the source into a collector that forwards to the channel.
    suspend fun run() {
        // Each call builds a fresh collector, so separate runs never share one.
        val feed = PageCollector(channel, 2)
        source.collect(feed)
    }
}
