/*
 * Tests DispatchTask, whose integer kind decides what its three arguments mean. Each test runs one
 * kind against in-memory parts: a font content provider, a StoreClient over a DatabaseServer, and
 * the sign-in and plugin registries. dispatch runs the task on the test thread. Results are read
 * from the shared seen list, which the Result callbacks fill, or from a TaskCompletionSource
 * passed as the third argument. Kinds 11 to 15 go through offMain, which runs the task on a new
 * thread and joins it before reading the last entry in seen.
 */
package app.tasks

import android.app.Activity
import android.content.pm.ProviderInfo
import android.graphics.Rect
import android.os.Looper
import android.view.*
import android.widget.FrameLayout
import app.fetch.LoadPageCoroutine
import androidx.fragment.app.*
import auth.AuthUser
import authapi.*
import base.AppHandle
import bundle.BundleStream
import com.google.android.gms.tasks.*
import com.google.firebase.auth.FirebaseAuth
import common.LoadCallback
import core.*
import coreapi.PigeonAppResponse
import emoji.FontMetadata
import fonts.EmojiFontProvider
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import java.io.*
import java.nio.ByteBuffer
import java.util.concurrent.*
import java.util.function.Function
import keyboard.KeyResponder
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import model.DocKey
import mutation.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import server.DatabaseServer
import shared.TargetHolder
import store.*
import storeapi.*
import util.Helpers

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {

    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val client = StoreClient(DatabaseServer())
    /**
     * The live documents map of the server behind client, so tests can seed server state and check
     * it directly.
     */
    val server = client.syncEngine.remoteStore.server.documents
    /**
     * JUnit makes a new instance for each test, so seen starts empty in every test.
     */
    val seen = mutableListOf<Any?>()

    /**
     * One callback type serves both font loading and results. Every outcome lands in seen: a
     * success value, or the word success when that value is null; an error object itself; the
     * loaded font's table names; or only the message of a failure.
     */
    open inner class Result<T> : LoadCallback(), ResultCallback<T> {
        override fun success(result: T) { seen += result ?: "success" }
        override fun error(error: Throwable) { seen += error }
        override fun onLoaded(metadata: FontMetadata) { seen.add(metadata.tables) }
        override fun onFailed(error: Throwable) { seen += error.message }
    }

    /**
     * Kinds 13 to 15 need a VoidResult. Its null success value is recorded as "success".
     */
    inner class Done : Result<Void?>(), VoidResult

    /**
     * Runs the task on the calling thread. Work that the task hands to an executor may still be
     * pending when this returns.
     */
    fun dispatch(first: Any?, second: Any?, third: Any?, kind: Int) = DispatchTask(first, second, third, kind).run()

    // Tasks.await refuses the main thread.
    fun offMain(first: Any?, second: Any?, third: Any?, kind: Int): Any? {
        // join ensures the task's thread has finished before seen.last() is read, so the result
        // comes from a callback fired during run.
        Thread(DispatchTask(first, second, third, kind)).apply { start(); join() }
        return seen.last()
    }

    @Test
    fun loadsEmojiFontOnlyFromTheDeviceProvider() {
        // Two passes. The first runs with no provider registered and records a failure. The
        // provider is then registered, so the second pass loads the font.
        repeat(2) {
            // awaitTermination returns true only once the pool has been shut down and drained, so
            // the loader must shut this executor down.
            val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
            dispatch(EmojiFontLoader(activity), Result<Any>(), executor, 0)
            assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))
            // The authority must equal Helpers.FONT_AUTHORITY, which is the one createFontConfig
            // looks up.
            val provider = ProviderInfo().apply { authority = Helpers.FONT_AUTHORITY; name = EmojiFontProvider::class.java.name; packageName = "fonts" }
            Robolectric.buildContentProvider(EmojiFontProvider::class.java).create(provider)
            shadowOf(activity.packageManager).addOrUpdateProvider(provider)
        }
        // seen[0] is a string, so it came from onFailed in the first pass. seen[1] is the
        // table-name list that onLoaded added in the second pass.
        assertEquals("EmojiCompat font provider not available on this device.", seen[0])
        assertTrue((seen[1] as List<*>).contains("cmap"))
    }

    @Test
    fun fragmentTransitions() {
        // The f_2 constructor adds itself to operation.effects, so the set holds one effect before
        // dispatch.
        val operation = p1_2(a0_2())
        // Kind 1 must finish that one effect. p1_2.c then finds effects empty and sets complete.
        dispatch(FrameLayout(activity), View(activity), f_2(operation), 1)
        assertTrue(operation.complete)
        // Kind 2 with an operation whose fragment is null must throw a NullPointerException naming
        // outFragment.
        val noOut = assertThrows(NullPointerException::class.java) { dispatch(operation, p1_2(null), n_2(), 2) }.message
        assertEquals("outFragment must not be null", noOut)

        val view = View(activity)
        activity.setContentView(view, FrameLayout.LayoutParams(100, 50).apply { setMargins(10, 20, 0, 0) })
        // Runs the queued main-looper work so the view's layout is in place before its bounds are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val rect = Rect()
        dispatch(j1_2(), view, rect, 3)
        // Kind 3 must fill rect with the bounds that getGlobalVisibleRect reports for the same
        // view.
        assertEquals(Rect().also { view.getGlobalVisibleRect(it) }, rect)
    }

    @Test
    fun callsTaskAndReleasesKey() {
        var source = TaskCompletionSource<Any>()
        // Kind 9 calls the Callable and completes source with the Task that comes back. The
        // executor runs work inline, so the result is ready when dispatch returns.
        dispatch(Callable { Tasks.forResult("done") }, Executor { it.run() }, source, 9)
        assertEquals("done", source.task.result)
        val error = IOException()
        source = TaskCompletionSource()
        // With a null executor, the exception thrown by the Callable must reach source as the very
        // same object.
        dispatch(Callable<Any> { throw error }, null, source, 9)
        assertSame(error, source.task.exception)

        val responder = KeyResponder { _, message -> seen += message }
        // Kind 10 with a matching KeyPress and an ACTION_UP event must remove the entry for key 5.
        responder.pressedKeys[5L] = 6L
        dispatch(responder, KeyPress(5, 6), KeyEvent(0, 1234, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 0), 10)
        assertTrue(responder.pressedKeys.isEmpty())
        // The responder's lambda must have sent exactly one buffer. The longs at byte offsets 8,
        // 16 and 24 must be 1234 (the event time), 1, and 5 (the removed key).
        val sent = seen.single() as ByteBuffer
        assertEquals(listOf(1234L, 1L, 5L), listOf(sent.getLong(8), sent.getLong(16), sent.getLong(24)))
    }

    /**
     * Kind 5 loads the bundle into client and reports through the returned BundleTask. The
     * overridden close adds "closed" to seen, so each load that closes its stream leaves one mark.
     */
    fun load(bundle: String) = BundleTask().also {
        val input = object : ByteArrayInputStream(bundle.toByteArray()) {
            override fun close() { seen += "closed" }
        }
        dispatch(client, BundleStream(input), it, 5)
    }

    @Test
    fun loadsBundleAndGetsNamedQuery() {
        // Each element is preceded by its length, as the bundle format requires. The metadata
        // names id b1 and declares two documents.
        val bundle = """96{"metadata":{"id":"b1","createTime":"2024-01-01T00:00:00Z","totalDocuments":2,"totalBytes":331}}""" +
            """122{"namedQuery":{"name":"q","bundledQuery":{"parent":"db","structuredQuery":{"from":[{"collectionId":"rooms"}],"limit":5}}}}""" +
            """64{"document":{"name":"db/a","fields":{"n":{"integerValue":"1"}}}}40{"document":{"name":"db/b","fields":{}}}"""
        val task = load(bundle)
        // Progress goes 0, 1, 2, one step per document; the named query does not count as a step.
        assertEquals(listOf(0, 1, 2), task.progress.map { it.documentsLoaded })
        // The integerValue string "1" is stored in the local store as the Long 1.
        assertEquals(mapOf("n" to 1L), client.localStore.documents[DocKey("db/a")])
        var query = TaskCompletionSource<CoreQuery?>()
        dispatch(client, "q", query, 6)
        // The query's collection is resolved under its parent, so db and rooms give db/rooms, and
        // the limit of 5 is kept.
        assertEquals("db/rooms", query.task.result!!.path)
        assertEquals(5, query.task.result!!.limit)
        query = TaskCompletionSource()
        // A name that is not in the bundle gives a null result, not a failure.
        dispatch(client, "none", query, 6)
        assertNull(query.task.result)

        // Loading id b1 a second time reports no progress.
        assertTrue(load(bundle).progress.isEmpty())
        // b2 is a new id, but cutting the text at 200 characters ends it partway through the
        // bundle, which must fail with INVALID_ARGUMENT.
        assertEquals(ErrorCode.INVALID_ARGUMENT, load(bundle.replace("b1", "b2").take(200)).failure.code)
        // All three loads closed their stream, including the truncated one.
        assertEquals(listOf("closed", "closed", "closed"), seen)
    }

    @Test
    fun writesMutationsAndAllocatesTargets() {
        // Kind 4 with a muted listener must not call it; fail() would end the test.
        dispatch(AsyncListener { _, _ -> fail() }.apply { muted = true }, "snapshot", null, 4)

        client.syncEngine.callback.add(AsyncListener { value, _ -> seen += value })
        val source = TaskCompletionSource<Void>()
        val none = WriteCondition.none
        // Kind 7 commits both writes with no condition. b, with an empty map, still counts as a
        // document.
        dispatch(client, listOf(DocWrite(DocKey("a"), mapOf("x" to 1), null, none), DocWrite(DocKey("b"), mapOf(), null, none)), source, 7)
        val changes = mapOf(DocKey("a") to mapOf("x" to 1), DocKey("b") to mapOf())
        // Exactly one value holds both changes, so the batch reaches the listener as a single
        // event.
        assertEquals(listOf(changes), seen)
        assertTrue(source.task.isSuccessful)
        assertEquals(changes, server)

        // Kind 8 has the local store allocate a target into each holder.
        val holders = List(2) { TargetHolder().also { dispatch(client.localStore, it, null, 8) } }
        // Target ids step by two, so the second is the first plus 2.
        assertEquals(holders[0].targetId + 2, holders[1].targetId)
        assertEquals(2, client.localStore.targetCache.targets.size)
    }

    @Test
    fun getsIdTokenAndDescribesApp() {
        // Only instance "auth" has a user. Instance "none" is created empty, so it must answer
        // NO_CURRENT_USER.
        FirebaseAuth.getInstance("auth").currentUser = AuthUser("u1", "auth")
        val app = AuthApp("auth")
        // Kind 11 treats the third argument as the refresh flag.
        fun token(app: Any, refresh: Any?) = offMain(app, Result<Any>(), refresh, 11)
        val token = token(app, false) as Map<*, *>
        // Without a refresh the cached token comes back, so the maps match. A forced refresh makes
        // a new random token, so the maps differ.
        assertEquals(token, token(app, false))
        assertNotEquals(token, token(app, true))
        assertEquals("NO_CURRENT_USER", (token(AuthApp("none"), false) as ApiError).code)
        // A null flag is not taken as false; it gives an error.
        assertTrue(token(app, null) is ApiError)
        // Three maps in total: two unforced calls and one forced. The two error cases added
        // ApiErrors, not maps.
        assertEquals(3, seen.count { it is Map<*, *> })

        // The plugin's constant is the app's name, so the response must map store to core.
        FlutterFirebasePluginRegistry.plugins["store"] = Function { it.name }
        val handle = AppHandle("core", mapOf("projectId" to "p"), true)
        var source = TaskCompletionSource<PigeonAppResponse>()
        offMain(null, handle, source, 12)
        val response = source.task.result
        assertEquals(listOf("core", "p", true, mapOf("store" to "core")), listOf(response.name,
            response.options.projectId, response.isAutomaticDataCollectionEnabled, response.pluginConstants))
        // Describing a deleted app must fail the task.
        handle.deleted = true
        source = TaskCompletionSource()
        offMain(null, handle, source, 12)
        assertNotNull(source.task.exception)
    }

    @Test
    fun loadsPagesInOrder() = runBlocking {
        // The buffer of two holds both pages, so sending does not wait on the receives that
        // follow.
        val channel = Channel<Any?>(2)
        LoadPageCoroutine(flowOf("page 1", "page 2"), channel).run()
        assertEquals(listOf("page 1", "page 2"), listOf(channel.receive(), channel.receive()))
    }

    @Test
    fun commitsBatchAndManagesIndexes() {
        val app = AppRef("app")
        // Sets the client of the cached instance for app to this test's client, so the writes
        // reach its server.
        InstanceCache.getFirestore(app).k.client = client
        // b and c exist before the batch; d never does.
        server[DocKey("b")] = mapOf("w" to 1)
        server[DocKey("c")] = mapOf()
        assertEquals("success", offMain(app, listOf(WriteOp(3, "a", mapOf("x" to 1), WriteOptions(null, null)),
            WriteOp(4, "c", null, null), WriteOp(2, "b", mapOf("m.v" to 4), null),
            WriteOp(3, "b", mapOf("y" to 2, "w" to 3), WriteOptions(null, listOf("y")))), Done(), 13))
        // The expected state shows how each type acts. Type 3 on a writes x=1 whole. Type 4 turns
        // c to null. Type 2 on b nests the dotted m.v under m. Type 3 with merge fields [y] writes
        // only y, so w stays 1 rather than becoming 3.
        assertEquals(mapOf(DocKey("a") to mapOf("x" to 1), DocKey("b") to mapOf("w" to 1, "m" to mapOf("v" to 4), "y" to 2), DocKey("c") to null), server)
        // Updating the absent d fails the batch with NOT_FOUND, raised by the server's check of
        // each write's condition.
        assertEquals("NOT_FOUND", (offMain(app, listOf(WriteOp(2, "d", mapOf(), null)), Done(), 13) as ApiError).code)

        // Kind 14 replaces the client's indexes with the two entries in the JSON.
        offMain(app, """{"indexes":[{"collectionGroup":"a"},{"collectionGroup":"b"}]}""", Done(), 14)
        assertEquals(2, client.indexes.size)
        // JSON that does not parse must give an ApiError.
        assertTrue(offMain(app, """{"indexes":[{""", Done(), 14) is ApiError)
        // Kind 15 carries out an IndexRequest: DELETE_ALL empties the indexes, and the other two
        // switch auto creation on and off.
        offMain(app, IndexRequest.DELETE_ALL, Done(), 15)
        assertTrue(client.indexes.isEmpty())
        offMain(app, IndexRequest.ENABLE_AUTO_CREATION, Done(), 15)
        assertTrue(client.indexAutoCreationEnabled)
        offMain(app, IndexRequest.DISABLE_AUTO_CREATION, Done(), 15)
        assertFalse(client.indexAutoCreationEnabled)
    }
}
