// Stand-in for Minecraft: a smithing template (trim patterns and the netherite upgrade).
package net.minecraft.world.item;

public class SmithingTemplateItem extends Item {
    public SmithingTemplateItem(Properties properties) {
        super(properties);
    }
}
