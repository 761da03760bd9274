// Stand-in for Minecraft's net.minecraft.client.gui.Font: every character is 6 pixels wide.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class Font {
    private static final int CHARACTER_WIDTH = 6;

    /**
     * Minecraft measures each glyph. Here every character counts 6, so "Aerie" is 30 wide.
     */
    public int width(String text) {
        return text.length() * CHARACTER_WIDTH;
    }

    // Wraps the text at spaces into lines no wider than maxWidth (a longer word keeps a line of its own).
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            // With maxWidth 60, "Lena Raine" (60) fits, and adding " brought" (108 in total)
            // starts a new line.
            if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                lines.add(new FormattedCharSequence(line.toString()));
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        if (line.length() > 0) {
            lines.add(new FormattedCharSequence(line.toString()));
        }
        return lines;
    }
}
