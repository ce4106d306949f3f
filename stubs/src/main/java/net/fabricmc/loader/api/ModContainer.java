// Stand-in for Fabric Loader: a loaded mod: its metadata, the folder or jar it came from, its entrypoints and mixins.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public record ModContainer(ModMetadata getMetadata, Path root, Map<String, List<String>> entrypoints, List<String> mixins) {
    /**
     * Fabric's getVersion returns a Version, not a String.
     */
    public record ModMetadata(String getId, String getVersion) {
    }
}
