// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: draws no pixels, keeps the text drawn in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class GuiGraphics {
    private final List<String> drawnText = new ArrayList<>();

    public List<String> getDrawnText() {
        return this.drawnText;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int topColor, int bottomColor) {
    }

    /**
     * Nothing is clipped, so text that Minecraft would cut at the scissor edge is still recorded.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
    }

    public void disableScissor() {
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        this.drawnText.add(text);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        this.drawnText.add(text.getString());
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        this.drawnText.add(text.text());
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        this.drawnText.add(text.getString());
    }
}
