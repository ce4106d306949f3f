// Stand-in for Minecraft: a named tag; members come from data/<ns>/tags/<registry>/<path>.json of the loaded mods.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<String, Set<Identifier>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Whether the value with this id is in the tag. */
    public boolean contains(Identifier id) {
        // Reads the tag files on first use and keeps the result for the life of the process,
        // ignoring "replace"; Minecraft's TagKey has no such method and binds tag members to
        // registry entries at each data reload.
        return members(registry.identifier().getPath(), location, new HashSet<>()).contains(id);
    }

    private static Set<Identifier> members(String folder, Identifier tag, Set<Identifier> visiting) {
        String file = "data/" + tag.getNamespace() + "/tags/" + folder + "/" + tag.getPath() + ".json";
        Set<Identifier> cached = MEMBERS.get(file);
        if (cached != null) return cached;
        // A tag that names itself, directly or through others, adds nothing the second time.
        if (!visiting.add(tag)) return Set.of();
        Set<Identifier> out = new HashSet<>();
        try {
            for (Path path : ResourceManager.inMods(file)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        // An entry is "id", "#tag", or {"id": ..., "required": false}.
                        String entry = value instanceof JsonObject o ? o.get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) out.addAll(members(folder, Identifier.parse(entry.substring(1)), visiting));
                        else out.add(Identifier.parse(entry));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MEMBERS.put(file, out);
        return out;
    }
}
