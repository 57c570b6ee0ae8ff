/*
 * Mutable holder for three option strings, filled by CoreHost.toPigeonOptions.
 */
package coreapi;

public final class PigeonOptions {

    public String apiKey;
    public String appId;
    public String projectId;
}
