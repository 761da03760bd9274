// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.Toast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public interface Toast {
    Visibility getWantedVisibility();

    void update(ToastManager manager, long visibilityTime);

    void render(GuiGraphics guiGraphics, Font font, long visibilityTime);

    /**
     * Abstract here; Minecraft's Toast gives a default token, width and height.
     */
    Object getToken();

    int width();

    int height();

    enum Visibility {
        SHOW,
        HIDE
    }
}
