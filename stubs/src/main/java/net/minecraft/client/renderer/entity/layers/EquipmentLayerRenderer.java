// Stand-in for Minecraft: draws worn armour and elytra: the equipment texture, a vanilla trim, and the glint.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.EquipmentAsset;

public class EquipmentLayerRenderer {
    public <S> void renderLayers(EquipmentClientInfo.LayerType layerType, ResourceKey<EquipmentAsset> asset, Model<S> model, S state,
            ItemStack stack, PoseStack poseStack, SubmitNodeCollector collector, int light, int outlineColor, int order) {
        // One untinted layer with a texture path built from the asset id; Minecraft reads the
        // asset's layers, dye colours included, from its equipment definition.
        Identifier id = asset.identifier();
        Identifier texture = Identifier.fromNamespaceAndPath(id.getNamespace(),
                "textures/entity/equipment/" + layerType.folder() + "/" + id.getPath() + ".png");
        SubmitNodeCollector at = collector.order(order);
        at.submitModel(model, state, poseStack, RenderTypes.armorCutoutNoCull(texture), light, OverlayTexture.NO_OVERLAY, -1, null,
                outlineColor);
        if (stack.has(DataComponents.TRIM)) {
            String material = stack.get(DataComponents.TRIM).material().value().paletteId().getPath();
            at.submitModel(model, state, poseStack, RenderTypes.armorTrim(Identifier.withDefaultNamespace("trims/entity/" + layerType.folder()
                    + "/" + material), false), light, OverlayTexture.NO_OVERLAY, -1, null, outlineColor);
        }
        if (stack.hasFoil()) {
            at.submitModel(model, state, poseStack, RenderTypes.armorEntityGlint(), light, OverlayTexture.NO_OVERLAY, -1, null, 0);
        }
    }
}
