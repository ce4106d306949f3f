// Stand-in for Minecraft: builds an item's render state: a flat layer from the item's sprite, plus a tinted trim quad.
package net.minecraft.client.renderer.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.cuboid.ItemTransform;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class ItemModelResolver {
    private final ResourceManager resources;
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();

    public ItemModelResolver(ResourceManager resources) {
        this.resources = resources;
    }

    /**
     * Display context, level, owner and seed are ignored here; Minecraft's item definitions can
     * choose models by them.
     */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, @Nullable Level level,
            @Nullable Entity owner, int seed) {
        state.clear();
        if (stack.isEmpty()) return;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        state.appendModelIdentityElement(id);
        TextureAtlasSprite sprite = sprite(texture(id));
        RenderType type = RenderTypes.entityCutout(sprite.contents().name());
        List<BakedQuad> quads = new ArrayList<>();
        quads.add(quad(sprite, type, -1));
        if (stack.has(DataComponents.TRIM)) {
            String material = stack.get(DataComponents.TRIM).material().value().paletteId().getPath();
            // The trim is an extra quad here; Minecraft picks a trimmed model through the item
            // definition's select on trim material.
            quads.add(quad(sprite(Identifier.withDefaultNamespace("trims/items/" + id.getPath() + "_trim_" + material)), type, 1));
        }
        ItemStackRenderState.LayerRenderState layer = state.newLayer();
        layer.setQuads(ItemQuads.split(quads));
        layer.setItemTransform(ItemTransform.NO_TRANSFORM);
        layer.setLocalTransform(new Matrix4f());
        layer.setFoilType(stack.hasFoil() ? ItemStackRenderState.FoilType.STANDARD : ItemStackRenderState.FoilType.NONE);
        layer.setParticleMaterial(new Material.Baked(sprite));
    }

    private static BakedQuad quad(TextureAtlasSprite sprite, RenderType type, int tintIndex) {
        // A single flat square; Minecraft's generated item models also give each opaque pixel edge
        // faces.
        return new BakedQuad(new Vector3f(0, 0, 0.5F), new Vector3f(1, 0, 0.5F), new Vector3f(1, 1, 0.5F), new Vector3f(0, 1, 0.5F),
                0L, 0L, 0L, 0L, Direction.SOUTH, new BakedQuad.MaterialInfo(sprite, type, type, type, type, tintIndex, null, 0));
    }

    /** The layer0 texture of the item's model (assets/<ns>/items/<path>.json, then its model), else <ns>:item/<path>. */
    private Identifier texture(Identifier item) {
        Identifier fallback = Identifier.fromNamespaceAndPath(item.getNamespace(), "item/" + item.getPath());
        JsonObject definition = json(Identifier.fromNamespaceAndPath(item.getNamespace(), "items/" + item.getPath() + ".json"));
        if (definition == null) return fallback;
        // Only a plain nested model is followed and its parents are not; Minecraft also resolves
        // select, condition and other definition types, and parent models.
        Identifier model = Identifier.parse(definition.getAsJsonObject("model").get("model").getAsString());
        JsonObject modelJson = json(Identifier.fromNamespaceAndPath(model.getNamespace(), "models/" + model.getPath() + ".json"));
        return modelJson == null ? fallback : Identifier.parse(modelJson.getAsJsonObject("textures").get("layer0").getAsString());
    }

    @Nullable
    private JsonObject json(Identifier file) {
        Optional<Resource> resource = resources.getResource(file);
        if (resource.isEmpty()) return null;
        try (InputStreamReader reader = new InputStreamReader(resource.get().open(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            return null;
        }
    }

    /** The sprite of a texture (assets/<ns>/textures/<path>.png), or the missing sprite. */
    public TextureAtlasSprite sprite(Identifier texture) {
        return sprites.computeIfAbsent(texture, t -> {
            Optional<Resource> png = resources.getResource(Identifier.fromNamespaceAndPath(t.getNamespace(), "textures/" + t.getPath() + ".png"));
            if (png.isPresent()) {
                try (InputStream in = png.get().open()) {
                    return new TextureAtlasSprite(new SpriteContents(t, NativeImage.read(in)));
                } catch (IOException ignored) {
                    // An unreadable image shows as missing.
                }
            }
            return MissingTextureAtlasSprite.create();
        });
    }
}
