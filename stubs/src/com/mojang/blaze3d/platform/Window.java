// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: the default 854 x 480 window at GUI scale 2.
package com.mojang.blaze3d.platform;

public final class Window {
    /**
     * These sizes are fixed here. Minecraft's Window derives them from the framebuffer and GUI
     * scale.
     */
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
