/*
 * Immutable snapshot of a bundle load: documents and bytes so far against the header totals, an
 * optional exception and a state code. BundleImporter reports state 2 with a null exception for
 * each document part.
 */
package store;

/** State 1 is failed, 2 running, 3 done. */
public final class BundleProgress {

    public final int documentsLoaded;
    public final int totalDocuments;
    public final long bytesLoaded;
    public final long totalBytes;
    public final Exception exception;
    public final int state;

    public BundleProgress(int documentsLoaded, int totalDocuments, long bytesLoaded, long totalBytes,
            Exception exception, int state) {
        this.documentsLoaded = documentsLoaded;
        this.totalDocuments = totalDocuments;
        this.bytesLoaded = bytesLoaded;
        this.totalBytes = totalBytes;
        this.exception = exception;
        this.state = state;
    }
}
