// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    protected final Component message;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public abstract void render(GuiGraphics guiGraphics);

    public boolean isMouseOver(double mouseX, double mouseY) {
        return this.active && mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }

    public boolean mouseClicked(MouseButtonEvent mouseEvent, boolean doubleClick) {
        // Returns true without checking the button or the position, unlike Minecraft's widget,
        // which checks both.
        return true;
    }

    public boolean keyPressed(KeyEvent keyEvent) {
        return false;
    }

    public boolean charTyped(char character) {
        return false;
    }
}
