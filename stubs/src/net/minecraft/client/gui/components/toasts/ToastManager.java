// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.ToastManager.
package net.minecraft.client.gui.components.toasts;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public final class ToastManager {
    private final Map<Toast, Long> shownSince = new LinkedHashMap<>();

    public <T extends Toast> T getToast(Class<? extends T> toastClass, Object token) {
        for (Toast toast : this.shownSince.keySet()) {
            if (toastClass.isInstance(toast) && token.equals(toast.getToken())) {
                return toastClass.cast(toast);
            }
        }
        return null;
    }

    public void addToast(Toast toast) {
        // Every toast shows at once, where Minecraft queues the toasts that find no free slot.
        this.shownSince.put(toast, System.currentTimeMillis());
    }

    public double getNotificationDisplayTimeMultiplier() {
        // Fixed at 1.0, where Minecraft returns the player's notification time setting.
        return 1.0;
    }

    // Each frame: updates every toast, drops the ones that want to hide and draws the rest.
    public void render(GuiGraphics guiGraphics) {
        Iterator<Map.Entry<Toast, Long>> iterator = this.shownSince.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Toast, Long> entry = iterator.next();
            long visibilityTime = System.currentTimeMillis() - entry.getValue();
            entry.getKey().update(this, visibilityTime);
            if (entry.getKey().getWantedVisibility() == Toast.Visibility.HIDE) {
                iterator.remove();
            } else {
                entry.getKey().render(guiGraphics, Minecraft.getInstance().font, visibilityTime);
            }
        }
    }
}
