/*
 * Mutable holder for an app's name, options, data-collection flag and plugin constants, with no
 * logic.
 */
package coreapi;

import java.util.Map;

public final class PigeonAppResponse {

    public String name;
    public PigeonOptions options;
    public Boolean isAutomaticDataCollectionEnabled;
    public Map pluginConstants;
}
