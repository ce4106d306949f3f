// Stand-in for Minecraft: client resources: assets/<ns>/<path> in the roots of the loaded mods.
package net.minecraft.server.packs.resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

public class ResourceManager {
    /** The file at this path in each loaded mod's root that holds one, in load order. */
    public static List<Path> inMods(String path) {
        return FabricLoader.getInstance().getAllMods().stream().map(m -> m.root().resolve(path)).filter(Files::isRegularFile).toList();
    }

    public Optional<Resource> getResource(Identifier id) {
        return inMods("assets/" + id.getNamespace() + "/" + id.getPath()).stream().findFirst().map(Resource::new);
    }
}
