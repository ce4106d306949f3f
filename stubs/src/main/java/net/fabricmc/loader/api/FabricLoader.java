// Stand-in for Fabric Loader: finds the mods (every fabric.mod.json on the class path) and hands out their entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            // Mods are found only from fabric.mod.json files on the system class path and the
            // fabric.addMods folders, not from a mods folder as Fabric Loader does.
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                add(root(url.toURI()));
            }
            // Extra mod folders, each holding a fabric.mod.json (-Dfabric.addMods=dir1:dir2).
            String extra = System.getProperty("fabric.addMods", "");
            for (String dir : extra.split(File.pathSeparator)) {
                if (!dir.isBlank()) add(Path.of(dir));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the mods", e);
        }
    }

    private static Path root(URI uri) throws IOException {
        if (!uri.getScheme().equals("jar")) return Path.of(uri).getParent();
        try {
            return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(uri).getPath("/");
        }
    }

    private void add(Path root) throws IOException {
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(root.resolve("fabric.mod.json"))) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            json.getAsJsonObject("entrypoints").entrySet().forEach(e -> e.getValue().getAsJsonArray().forEach(v ->
                    entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(
                            v.isJsonObject() ? v.getAsJsonObject().get("value").getAsString() : v.getAsString())));
        }
        // A mixin config is a plain name, or {"config": name, "environment": "client" | "server" | "*"}; this host is a client.
        List<String> mixins = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement m : json.getAsJsonArray("mixins")) {
                if (!m.isJsonObject()) mixins.add(m.getAsString());
                else if (!"server".equals(m.getAsJsonObject().has("environment") ? m.getAsJsonObject().get("environment").getAsString() : "*")) {
                    mixins.add(m.getAsJsonObject().get("config").getAsString());
                }
            }
        }
        String id = json.get("id").getAsString();
        String version = json.has("version") ? json.get("version").getAsString() : "0";
        mods.putIfAbsent(id, new ModContainer(new ModContainer.ModMetadata(id, version), root, entrypoints, mixins));
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The config folder: -Dfabric.configDir, or "config" in the working directory. */
    public Path getConfigDir() {
        Path dir = Path.of(System.getProperty("fabric.configDir", "config"));
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (ModContainer mod : mods.values()) {
            for (String name : mod.entrypoints().getOrDefault(key, List.of())) {
                try {
                    // Only plain class names built with a public no-argument constructor are
                    // handled, and each call makes new instances; Fabric also accepts
                    // "Class::member" references and language adapters.
                    out.add(type.cast(Class.forName(name).getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + name + " of " + mod.getMetadata().getId(), e);
                }
            }
        }
        return out;
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    /**
     * Only mods read from fabric.mod.json files are listed, so this and isModLoaded leave out the
     * built-in entries Fabric Loader adds, such as minecraft, java and fabricloader.
     */
    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(mods.values());
    }

    public List<String> getMixinConfigs() {
        return mods.values().stream().flatMap(m -> m.mixins().stream()).toList();
    }
}
