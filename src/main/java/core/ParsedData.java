package core;

import java.util.Map;

import model.DocKey;
import mutation.*;

public final class ParsedData {

    public final Map<String, Object> data;

    public ParsedData(Map<String, Object> data) {
        this.data = data;
    }

    public DocWrite toMutation(DocKey key, WriteCondition condition) {
        return new DocWrite(key, data, null, condition);
    }
}
