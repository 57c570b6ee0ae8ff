/*
 * Copies the apiKey, appId and projectId entries of an options map into a new PigeonOptions. A
 * missing key leaves that field null, and other keys are dropped.
 */
package coreapi;

import java.util.*;

public final class CoreHost {

    public static PigeonOptions toPigeonOptions(Map<String, String> options) {
        PigeonOptions result = new PigeonOptions();
        result.apiKey = options.get("apiKey");
        result.appId = options.get("appId");
        result.projectId = options.get("projectId");
        return result;
    }
}
