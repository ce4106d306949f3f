// Stand-in for Minecraft: colour, italics and events of a piece of text; null means inherited.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable TextColor color, @Nullable Boolean italic, @Nullable ClickEvent clickEvent,
        @Nullable HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null, null);

    @Nullable
    public TextColor getColor() {
        return color;
    }

    public Style withColor(@Nullable TextColor color) {
        return new Style(color, italic, clickEvent, hoverEvent);
    }

    public Style withItalic(@Nullable Boolean italic) {
        return new Style(color, italic, clickEvent, hoverEvent);
    }

    public Style withClickEvent(@Nullable ClickEvent event) {
        return new Style(color, italic, event, hoverEvent);
    }

    public Style withHoverEvent(@Nullable HoverEvent event) {
        return new Style(color, italic, clickEvent, event);
    }

    /**
     * Only ever sets the colour; in Minecraft, formats such as BOLD or ITALIC set those flags
     * instead, and RESET clears the style.
     */
    public Style applyFormat(ChatFormatting format) {
        return withColor(TextColor.fromLegacyFormat(format));
    }
}
