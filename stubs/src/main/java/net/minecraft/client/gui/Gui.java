// Stand-in for Minecraft: the open screen, the input handed to it, and saving it as a PNG.
package net.minecraft.client.gui;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jetbrains.annotations.Nullable;

/**
 * In Minecraft the open screen and setScreen belong to Minecraft, and Gui draws the HUD. Here Gui
 * holds the screen, feeds it input, and runs the client's queued tasks after each event.
 */
public class Gui {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;
    private final Minecraft minecraft;
    @Nullable
    private Screen screen;
    private double lastX;
    private double lastY;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Nullable
    public Screen screen() {
        return screen;
    }

    public void setScreen(@Nullable Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null) old.removed();
        if (next != null) next.init(minecraft, WIDTH, HEIGHT);
    }

    public void click(double x, double y, int button) {
        lastX = x;
        lastY = y;
        if (screen != null) screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
        minecraft.runAllTasks();
    }

    public void drag(double x, double y, int button) {
        double dx = x - lastX;
        double dy = y - lastY;
        lastX = x;
        lastY = y;
        if (screen != null) screen.mouseDragged(new MouseButtonEvent(x, y, button), dx, dy);
        minecraft.runAllTasks();
    }

    public void release(double x, double y, int button) {
        if (screen != null) screen.mouseReleased(new MouseButtonEvent(x, y, button));
        minecraft.runAllTasks();
    }

    public void key(int key, int modifiers) {
        if (screen != null) screen.keyPressed(new KeyEvent(key, 0, modifiers));
        minecraft.runAllTasks();
    }

    public void type(String text) {
        text.codePoints().forEach(c -> {
            if (screen != null) screen.charTyped(new CharacterEvent(c, 0));
        });
        minecraft.runAllTasks();
    }

    /** Draws the open screen with the mouse at the given point. */
    public GuiGraphicsExtractor draw(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft, WIDTH, HEIGHT);
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, 0);
        graphics.finish(mouseX, mouseY);
        return graphics;
    }

    public void saveScreen(Path png, int mouseX, int mouseY) throws IOException {
        draw(mouseX, mouseY).image().writeToFile(png);
    }
}
