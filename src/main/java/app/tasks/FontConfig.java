/*
 * Wraps a single FontMetadataLoader in a public final field and adds no behavior.
 */
package app.tasks;

public final class FontConfig {

    public final FontMetadataLoader metadataLoader;

    public FontConfig(FontMetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
