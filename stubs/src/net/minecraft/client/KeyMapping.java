// Stand-in for Minecraft's net.minecraft.client.KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
    }

    public boolean matches(KeyEvent keyEvent) {
        return keyEvent.key() == this.key;
    }

    public void click() {
        this.clickCount++;
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    // Letter and digit keys are named by their GLFW key code, which is the character itself.
    public Component getTranslatedKeyMessage() {
        return Component.literal(String.valueOf((char) this.key));
    }

    public enum Category {
        MISC
    }
}
