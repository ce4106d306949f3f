// Stand-in for Minecraft: the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Seven colours only; the game's getColor returns a nullable Integer.
     */
    DARK_GRAY(0x555555), GRAY(0xAAAAAA), GOLD(0xFFAA00), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
