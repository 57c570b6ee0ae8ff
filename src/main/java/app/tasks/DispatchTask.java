/*
 * Runs one of sixteen unrelated jobs chosen by an integer kind fixed at construction, and casts
 * the three captured objects to the types that job expects. Kinds 0 to 14 each have their own
 * case, and every other value falls to the default, which manages persistent cache indexes. Most
 * jobs report their outcome through a completion object the caller supplied (a
 * TaskCompletionSource, VoidResult, ResultCallback or LoadCallback) instead of returning it.
 * Several jobs block on Tasks.await, which throws when called on the main thread, so those kinds
 * must run on a background thread.
 */
package app.tasks;

import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.a0_2;
import androidx.fragment.app.f_2;
import androidx.fragment.app.j1_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.p1_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import auth.AuthUser;
import authapi.ApiError;
import authapi.AuthApp;
import authapi.ResultCallback;
import base.AppHandle;
import base.TimePoint;
import batch.BatchState;
import bundle.BundleHeader;
import bundle.BundleImporter;
import bundle.BundlePart;
import bundle.BundleStream;
import bundle.SavedQuery;
import bundle.SavedQueryBody;
import checks.Checks;
import collect.IndexedMap;
import commit.CommitFunction;
import common.LoadCallback;
import config.DataCollectionConfig;
import convert.Converters;
import core.AsyncListener;
import core.CoreQuery;
import core.LocalWriteTask;
import core.ParsedData;
import core.QueryTarget;
import core.StoreClient;
import core.SyncCoordinator;
import core.TargetIdCounter;
import core.TaskContinuation;
import coreapi.CoreHost;
import coreapi.PigeonAppResponse;
import coreapi.PigeonOptions;
import enums.Ordinals;
import index.IndexManagerHandle;
import keyboard.KeyResponder;
import local.CurrentUserLookup;
import local.LocalCache;
import local.LocalWriteOutcome;
import local.Purpose;
import local.TargetInfo;
import lookup.IndexedCall;
import model.DocKey;
import mutation.DocDelete;
import mutation.DocWrite;
import mutation.WriteCondition;
import shared.ClientProvider;
import shared.IndexedRunnable;
import shared.TargetHolder;
import store.BundleProgress;
import store.BundleTask;
import store.CacheConfig;
import store.DiskCacheConfig;
import store.DocRef;
import store.ErrorCode;
import store.MergeMode;
import store.StoreException;
import store.StoreSettings;
import storeapi.AppRef;
import storeapi.IndexRequest;
import storeapi.InstanceCache;
import storeapi.VoidResult;
import storeapi.WriteOp;
import storeapi.WriteOptions;
import util.FieldPaths;
import util.Helpers;

/**
 * Runnable whose behaviour is selected by {@link #kind}; the three captured values are
 * interpreted per kind.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch of run; a wrong kind makes the casts there fail with ClassCastException,
     * because the three objects are typed only by convention.
     */
    public final int kind;
    /**
     * The first captured argument, whose meaning depends on kind, for example the loader,
     * container, client or app the job acts on.
     */
    public final Object first;
    /**
     * The second captured argument; usually the data or callback, and it may be null where the
     * branch allows it, as with the event value in kind 4.
     */
    public final Object second;
    /**
     * The third captured argument, in most kinds the completion object or executor that receives
     * the result.
     */
    public final Object third;

    /**
     * The kind is the last parameter here but is stored first; callers must pass the objects in
     * the order the chosen branch casts them.
     */
    public DispatchTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        // Each branch takes all its inputs from the final fields, so the task can be built on one
        // thread and run on another without extra state.
        switch (kind) {
            case 0 -> {
                // Loads the emoji font metadata on the given executor.
                var loader = (EmojiFontLoader) first;
                var callback = (LoadCallback) second;
                // This pool is handed to the metadata loader and must be shut down on every path,
                // so failures below shut it down directly and success relies on ShutdownDelegate.
                var executor = (ThreadPoolExecutor) third;
                try {
                    FontConfig config = Helpers.createFontConfig(loader.context);
                    if (config == null) {
                        // The throw lands in the surrounding catch, so a missing provider reaches
                        // the caller as callback.onFailed followed by executor shutdown rather
                        // than escaping run.
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = config.metadataLoader;
                    // The executor is assigned under the loader's lock so that it is in place
                    // before load starts using it.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = executor;
                    }
                    config.metadataLoader.load(new ShutdownDelegate(callback, executor));
                } catch (Throwable e) {
                    callback.onFailed(e);
                    executor.shutdown();
                }
            }
            case 1 -> {
                var container = (ViewGroup) first;
                var view = (View) second;
                var effect = (f_2) third;
                Checks.checkNotNull(container, "$container");
                Checks.checkNotNull(effect, "this$0");
                // Ends the container's pending transition for the view before the call on the
                // effect's operation.
                container.endViewTransition(view);
                ((p1_2) effect.c.a).c(effect);
            }
            case 2 -> {
                var inOperation = (p1_2) first;
                var outOperation = (p1_2) second;
                var transition = (n_2) third;
                // This branch only checks that its three values are non-null and does nothing else
                // with them.
                Checks.checkNotNull(transition, "this$0");
                a0_2 inFragment = inOperation.c;
                a0_2 outFragment = outOperation.c;
                IndexedMap sharedElements = transition.n;
                Checks.checkNotNull(inFragment, "inFragment");
                Checks.checkNotNull(outFragment, "outFragment");
                Checks.checkNotNull(sharedElements, "sharedElements");
            }
            case 3 -> {
                var impl = (j1_2) first;
                var epicenterView = (View) second;
                var epicenterRect = (Rect) third;
                Checks.checkNotNull(impl, "$impl");
                Checks.checkNotNull(epicenterRect, "$lastInEpicenterRect");
                j1_2.g(epicenterView, epicenterRect);
            }
            case 4 -> {
                var listener = (AsyncListener) first;
                Object value = second;
                var error = (StoreException) third;
                // A muted listener drops the event silently, and the value and error are still
                // passed together, so exactly one of them is normally meaningful.
                if (!listener.muted) {
                    listener.delegate.onEvent(value, error);
                }
            }
            case 5 -> {
                // Loads a bundle and always closes its source afterwards.
                var client = (StoreClient) first;
                var reader = (BundleStream) second;
                var bundleTask = (BundleTask) third;
                SyncCoordinator syncEngine = client.syncEngine;
                LocalCache localStore = syncEngine.localStore;
                try {
                    try {
                        BundleHeader header = reader.getHeader();
                        // When the local store already holds a newer copy of the bundle, import is
                        // skipped, but onComplete below still reports full counts, so callers see
                        // success either way.
                        if (!localStore.hasNewerBundle(header)) {
                            bundleTask.onProgress(new BundleProgress(0, header.totalDocuments, 0L, header.totalBytes, null, 2));
                            BundleImporter importer = new BundleImporter(localStore, header);
                            // Holds the reader's cumulative byte count after the previous part, so
                            // each part is credited only with its own bytes: readings of 100 and
                            // then 250 give deltas of 100 and 150.
                            long previousBytes = 0L;
                            while (true) {
                                reader.getHeader();
                                BundlePart part = reader.nextPart();
                                if (part == null) {
                                    break;
                                }
                                long bytesRead = reader.bytesRead;
                                BundleProgress progress = importer.addPart(part, bytesRead - previousBytes);
                                // The importer may return null for a part, and then no progress
                                // event is sent for it.
                                if (progress != null) {
                                    bundleTask.onProgress(progress);
                                }
                                previousBytes = bytesRead;
                            }
                            // Snapshots are emitted from the applied changes before the bundle
                            // metadata is saved in its own transaction.
                            syncEngine.emitNewSnapshots(importer.applyChanges(), null);
                            localStore.persistence.runTransaction("Save bundle", new IndexedRunnable(21, localStore, header));
                        }
                        bundleTask.onComplete(new BundleProgress(header.totalDocuments, header.totalDocuments,
                                header.totalBytes, header.totalBytes, null, 3));
                    } catch (Exception e) {
                        // Any exception in header reading, import or saving becomes an
                        // INVALID_ARGUMENT StoreException that wraps the cause.
                        LoadCallback.log(2, "Firestore", "Loading bundle failed : %s", e);
                        bundleTask.onFailure(new StoreException("Bundle failed to load", ErrorCode.INVALID_ARGUMENT, e));
                    }
                } finally {
                    // The source is closed whether loading succeeded or failed; a close error is
                    // only logged, so it cannot replace the result already reported to the task.
                    try {
                        reader.source.close();
                    } catch (IOException e) {
                        LoadCallback.log(2, "SyncEngine", "Exception while closing bundle", e);
                    }
                }
            }
            case 6 -> {
                var client = (StoreClient) first;
                var name = (String) second;
                var source = (TaskCompletionSource) third;
                LocalCache localStore = client.localStore;
                IndexedCall lookup = new IndexedCall(6, localStore, name);
                // The named query is read inside a persistence transaction, which returns null
                // when no saved query has that name.
                SavedQuery savedQuery = (SavedQuery) localStore.persistence.runTransactionWithResult("Get named query", lookup);
                CoreQuery query = null;
                if (savedQuery != null) {
                    SavedQueryBody body = savedQuery.body;
                    QueryTarget target = body.target;
                    query = new CoreQuery(target.path, target.collectionGroup, target.filters, target.orderBy,
                            target.limit, body.limitType, target.startAt, target.endAt);
                }
                // A missing named query completes the task with a null result rather than with an
                // error.
                source.setResult(query);
            }
            case 7 -> {
                var client = (StoreClient) first;
                var mutations = (List) second;
                var source = (TaskCompletionSource) third;
                SyncCoordinator syncEngine = client.syncEngine;
                syncEngine.assertCallback("writeMutations");
                LocalCache localStore = syncEngine.localStore;
                // A single timestamp is taken for the whole call, so every mutation in this write
                // shares one local write time.
                TimePoint localWriteTime = new TimePoint(new Date());
                // A set collapses duplicates, so two mutations on the same document add its key
                // only once.
                HashSet keys = new HashSet<>();
                for (DocWrite mutation : (List<DocWrite>) mutations) {
                    keys.add(mutation.key);
                }
                LocalWriteTask writeTask = new LocalWriteTask(localStore, keys, mutations, localWriteTime);
                LocalWriteOutcome outcome = localStore.persistence.runTransactionWithResult("Locally write mutations", writeTask);
                int batchId = outcome.batchId;
                HashMap callbacks = syncEngine.mutationCallbacks;
                // Completion sources are kept per user and then per batch id; the user's inner map
                // is created on first use.
                Map userCallbacks = (Map) callbacks.get(syncEngine.currentUser);
                if (userCallbacks == null) {
                    userCallbacks = new HashMap<>();
                    callbacks.put(syncEngine.currentUser, userCallbacks);
                }
                // The source is stored rather than completed here, so the caller's task stays
                // pending after this method returns.
                userCallbacks.put(batchId, source);
                syncEngine.emitNewSnapshots(outcome.changes, null);
                // Snapshots with the local changes are emitted first, and only then is the write
                // pipeline filled so the batch can be sent.
                syncEngine.remoteStore.fillWritePipeline();
            }
            case 8 -> {
                var localStore = (LocalCache) first;
                var holder = (TargetHolder) second;
                var target = (QueryTarget) third;
                TargetIdCounter counter = localStore.targetIdCounter;
                int targetId = counter.nextId;
                // Ids advance in steps of two: if nextId is 4, this target gets 4 and the counter
                // moves to 6.
                counter.nextId = targetId + 2;
                holder.targetId = targetId;
                TargetInfo targetInfo = new TargetInfo(target, targetId,
                        localStore.persistence.getReferenceDelegate().currentSequenceNumber(), Purpose.LISTEN);
                holder.targetInfo = targetInfo;
                // Both the holder and the target cache receive the same TargetInfo, which is
                // tagged with the current sequence number and the LISTEN purpose.
                localStore.targetCache.addTargetInfo(targetInfo);
            }
            case 9 -> {
                var callable = (Callable) first;
                var executor = (Executor) second;
                var source = (TaskCompletionSource) third;
                try {
                    ((Task) callable.call()).continueWith(executor, new TaskContinuation(source));
                } catch (Exception e) {
                    // Exceptions thrown by call itself fail the source directly, while failures of
                    // the returned Task pass through the continuation on the given executor.
                    source.setException(e);
                } catch (Throwable e) {
                    // Errors that are not Exceptions are wrapped, so the source is still completed
                    // instead of the throwable escaping run.
                    source.setException(new IllegalStateException("Unhandled throwable in callTask.", e));
                }
            }
            case 10 -> {
                var responder = (KeyResponder) first;
                var key = (KeyPress) second;
                var event = (KeyEvent) third;
                // Uses the event's timestamp so the synthesized key event carries the same time as
                // the event that triggered it.
                responder.synthesizeEvent(false, key.physical, key.logical, event.getEventTime());
            }
            case 11 -> {
                var app = (AuthApp) first;
                var callback = (ResultCallback) second;
                var forceRefresh = (Boolean) third;
                AuthUser user = CurrentUserLookup.currentUser(app);
                ApiError error;
                if (user == null) {
                    // With no signed-in user, no token request is made and the callback receives
                    // the no-user error.
                    error = Checks.noUserError();
                } else {
                    try {
                        boolean refresh = forceRefresh;
                        callback.success(Converters.toPigeonTokenResult(Tasks.await(
                                FirebaseAuth.getInstance(user.getApp()).i(user, refresh))));
                        // Returning here ensures that a successful call does not also reach
                        // callback.error.
                        return;
                    } catch (Exception e) {
                        error = Checks.toApiError(e);
                    }
                }
                callback.error(error);
            }
            case 12 -> {
                var host = (CoreHost) first;
                var app = (AppHandle) second;
                var source = (TaskCompletionSource<PigeonAppResponse>) third;
                try {
                    // The deletion check is repeated before each read of the app, so a deletion
                    // between reads makes the call fail instead of returning mixed state.
                    app.checkNotDeleted();
                    String name = app.name;
                    app.checkNotDeleted();
                    PigeonOptions options = CoreHost.toPigeonOptions(app.options);
                    app.checkNotDeleted();
                    DataCollectionConfig dataCollection = app.dataCollectionConfig.get();
                    boolean collectionEnabled;
                    // The enabled flag is read while holding the config's monitor so that it
                    // matches writers that lock the same object.
                    synchronized (dataCollection) {
                        collectionEnabled = dataCollection.enabled;
                    }
                    Map pluginConstants = Tasks.await(
                            FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app));
                    PigeonAppResponse result = new PigeonAppResponse();
                    // The null checks throw IllegalStateException, which the catch below turns
                    // into a failed task.
                    if (name == null) throw new IllegalStateException("Nonnull field \"name\" is null.");
                    result.name = name;
                    result.options = options;
                    result.isAutomaticDataCollectionEnabled = collectionEnabled;
                    if (pluginConstants == null) throw new IllegalStateException("Nonnull field \"pluginConstants\" is null.");
                    result.pluginConstants = pluginConstants;
                    source.setResult(result);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
            case 13 -> {
                // Applies a list of write operations as one batch and commits it.
                var app = (AppRef) first;
                var writes = (List) second;
                var source = (VoidResult) third;
                try {
                    FirebaseFirestore firestore = InstanceCache.getFirestore(app);
                    firestore.k.ensureClientReady();
                    BatchState batch = new BatchState(firestore);
                    for (Object item : writes) {
                        WriteOp operation = (WriteOp) item;
                        int type = operation.type;
                        if (type == 0) {
                            throw null;
                        }
                        String path = operation.path;
                        Objects.requireNonNull(path);
                        Map data = operation.data;
                        // The path is checked for null before the document reference is built from
                        // it.
                        DocRef docRef = firestore.d(path);
                        // The write type is mapped to an ordinal; ordinal 1 is an update, 2 a set,
                        // 3 a delete, and other values add nothing to the batch.
                        int ordinal = Ordinals.ordinal(type);
                        DocKey key = docRef.key;
                        switch (ordinal) {
                            case 1 -> {
                                Objects.requireNonNull(data);
                                ParsedData parsedData = batch.firestore.h.parseUpdateData(data);
                                batch.firestore.j(docRef);
                                batch.verifyNotCommitted();
                                // Updates carry an exists(true) precondition, so updating a
                                // missing document fails the whole commit.
                                batch.mutations.add(parsedData.toMutation(key, WriteCondition.exists(true)));
                            }
                            case 2 -> {
                                WriteOptions options = operation.options;
                                Objects.requireNonNull(options);
                                Boolean merge = options.merge;
                                // A true merge flag takes priority over mergeFields; with merge
                                // false or null, mergeFields chooses a field mask, and with
                                // neither set the document is overwritten.
                                if (merge != null && merge) {
                                    Objects.requireNonNull(data);
                                    batch.set(docRef, data, MergeMode.mergeAll);
                                } else if (options.mergeFields != null) {
                                    ArrayList list = FieldPaths.toFieldPaths(options.mergeFields);
                                    Objects.requireNonNull(data);
                                    batch.set(docRef, data, MergeMode.fieldMask(list));
                                } else {
                                    Objects.requireNonNull(data);
                                    batch.set(docRef, data, MergeMode.overwrite);
                                }
                            }
                            case 3 -> {
                                batch.firestore.j(docRef);
                                batch.verifyNotCommitted();
                                // Deletes carry no precondition, so deleting a missing document
                                // does not fail the batch.
                                batch.mutations.add(new DocDelete(key, WriteCondition.none));
                            }
                            default -> {
                            }
                        }
                    }
                    batch.verifyNotCommitted();
                    // The batch is marked committed before sending, so any later attempt to add to
                    // it fails verifyNotCommitted.
                    batch.committed = true;
                    // An empty batch completes immediately with a null result and makes no commit
                    // call, so an empty write list still reports success.
                    Tasks.await(!batch.mutations.isEmpty()
                            ? batch.firestore.a(new CommitFunction(batch, 3))
                            : Tasks.forResult(null));
                    source.success(null);
                } catch (Exception e) {
                    // Every failure, including a missing field or a failed commit, is reported
                    // through sendError instead of being thrown from run.
                    Helpers.sendError(source, e);
                }
            }
            case 14 -> {
                var app = (AppRef) first;
                var name = (String) second;
                var source = (VoidResult) third;
                try {
                    // Blocks until the named operation on this app's instance finishes, then
                    // reports success with no value.
                    Tasks.await(InstanceCache.getFirestore(app).h(name));
                    source.success(null);
                } catch (Exception e) {
                    Helpers.sendError(source, e);
                }
            }
            default -> {
                // Enables, disables or deletes the persistent cache indexes.
                var app = (AppRef) first;
                var request = (IndexRequest) second;
                var source = (VoidResult) third;
                FirebaseFirestore firestore = InstanceCache.getFirestore(app);
                ClientProvider provider = firestore.k;
                provider.ensureClientReady();
                // The index manager is created lazily and only once; it exists only when the cache
                // config is a disk cache or, with no cache config, when persistence is enabled.
                if (firestore.m == null) {
                    StoreSettings settings = firestore.j;
                    CacheConfig cacheConfig = settings.cacheConfig;
                    if ((cacheConfig != null ? cacheConfig instanceof DiskCacheConfig : settings.persistenceEnabled)
                            || cacheConfig instanceof DiskCacheConfig) {
                        firestore.m = new IndexManagerHandle(provider, 28);
                    }
                }
                IndexManagerHandle indexManager = firestore.m;
                if (indexManager != null) {
                    int ordinal = request.ordinal();
                    if (ordinal == 0) {
                        ClientProvider owner = indexManager.owner;
                        // Enabling locks the owner and ensures its client is ready before the flag
                        // is set, while disabling and deleting go through the manager's own
                        // methods.
                        synchronized (owner) {
                            owner.ensureClientReady();
                            owner.client.setIndexAutoCreationEnabled(true);
                        }
                    } else if (ordinal == 1) {
                        indexManager.disableAutoCreation();
                    } else if (ordinal == 2) {
                        indexManager.deleteAllIndexes();
                    }
                } else {
                    // Without a persistent cache the request is only logged, and the source below
                    // still reports success, so callers get no error.
                    Log.d("FlutterFirestorePlugin", "`PersistentCacheIndexManager` is not available.");
                }
                source.success(null);
            }
        }
    }
}
