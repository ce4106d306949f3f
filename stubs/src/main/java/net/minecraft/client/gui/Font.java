// Stand-in for Minecraft: the GUI font (the host draws text with a system font).
package net.minecraft.client.gui;

/**
 * Empty here; text is measured and drawn with an AWT font instead.
 */
public class Font {
}
