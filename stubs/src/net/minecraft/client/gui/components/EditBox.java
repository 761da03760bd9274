// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: typing appends, Backspace deletes the last character.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint;
    private Consumer<String> responder;
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        if (!this.value.isEmpty()) {
            guiGraphics.drawString(this.font, this.value, 0, 0, 0xFFE0E0E0, true);
        } else if (this.hint != null) {
            guiGraphics.drawString(this.font, this.hint, 0, 0, 0xFF707070, false);
        }
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        if (keyEvent.key() != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (!this.value.isEmpty()) {
            this.setValue(this.value.substring(0, this.value.length() - 1));
        }
        return true;
    }

    @Override
    public boolean charTyped(char character) {
        // Takes any character. Minecraft's EditBox drops characters not allowed in chat and takes
        // input only while it is focused, visible and editable.
        if (this.value.length() < this.maxLength) {
            this.setValue(this.value + character);
        }
        return true;
    }

    private void setValue(String value) {
        this.value = value;
        if (this.responder != null) {
            this.responder.accept(value);
        }
    }
}
