// Stand-in for Minecraft: a slider whose value (0 to 1) follows the mouse while pressed or dragged.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's slider, this stub has no keyPressed, so arrow keys on a focused slider do not
 * move its value.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    private void setValueFromMouse(double mouseX) {
        value = Math.max(0, Math.min(1, (mouseX - (x + 4)) / (width - 8)));
        applyValue();
        updateMessage();
    }

    @Override
    protected void onClick(MouseButtonEvent event) {
        setValueFromMouse(event.x());
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        setValueFromMouse(event.x());
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        int handle = x + (int) (value * (width - 8));
        g.fill(handle, y, handle + 8, y + height, 0xFFC0C0C0);
        g.centeredText(null, getMessage(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
