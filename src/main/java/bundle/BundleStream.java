/*
 * Reads a length-prefixed sequence of JSON elements from an InputStream. The first element must be
 * read through getHeader, which caches it; nextPart then returns each further element until the
 * stream ends. bytesRead totals the prefix and body bytes consumed.
 */
package bundle;

import java.io.*;

import org.json.*;

public final class BundleStream {

    public final InputStream source;
    public long bytesRead;
    private BundleHeader header;

    public BundleStream(InputStream source) {
        this.source = source;
    }

    /**
     * Only the first call reads. Calling nextPart first would consume the metadata element as a
     * plain part.
     */
    public BundleHeader getHeader() throws IOException, JSONException {
        if (header == null) {
            header = new BundleHeader(readElement().getJSONObject("metadata"));
        }
        return header;
    }

    public BundlePart nextPart() throws IOException, JSONException {
        JSONObject element = readElement();
        return element == null ? null : new BundlePart(element);
    }

    private JSONObject readElement() throws IOException, JSONException {
        StringBuilder length = new StringBuilder();
        // The prefix is every character before the first '{', so whitespace or newlines between
        // elements land in it and are removed by trim.
        for (int c = source.read(); c != '{'; c = source.read()) {
            // End of stream before any prefix character means there are no more elements. End of
            // stream inside a prefix means the stream was cut short.
            if (c < 0 && length.isEmpty()) {
                return null;
            } else if (c < 0) {
                throw new EOFException();
            }
            length.append((char) c);
        }
        // The prefix counts the whole element in bytes, including the '{' already read. Example:
        // "12{...}" allocates 12 bytes, stores '{', reads the other 11 and adds 2 + 12 = 14 to
        // bytesRead.
        byte[] json = new byte[Integer.parseInt(length.toString().trim())];
        json[0] = '{';
        // readFully throws EOFException if the stream ends before the element is complete.
        new DataInputStream(source).readFully(json, 1, json.length - 1);
        bytesRead += length.length() + json.length;
        return new JSONObject(new String(json, "UTF-8"));
    }
}
