/*
 * Builds a list of 4-byte strings read at fixed offsets of a font byte array.
 */
package emoji;

import java.nio.ByteBuffer;
import java.util.*;

public final class FontMetadata {

    public final List<String> tables = new ArrayList<>();

    public FontMetadata(byte[] font) {
        // The count is an unsigned big-endian short at offset 4, so values above 32767 stay
        // positive. Strings start at offset 12 and sit 16 bytes apart; for example, a count of 2
        // reads offsets 12 and 28.
        for (int i = 0; i < (ByteBuffer.wrap(font).getShort(4) & 0xffff); i++) {
            tables.add(new String(font, 12 + 16 * i, 4));
        }
    }
}
