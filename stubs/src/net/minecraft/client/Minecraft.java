// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client's parts that the mod reaches.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.nio.file.Path;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;
    private final Window window = new Window();
    private final ResourceManager resourceManager;
    private final SoundManager soundManager;
    private final MusicManager musicManager;
    private final ToastManager toastManager = new ToastManager();

    public Minecraft(File gameDirectory, Path assetsDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.resourceManager = new ResourceManager(assetsDirectory);
        I18n.loadLanguage(this.resourceManager);
        this.soundManager = new SoundManager(this.resourceManager);
        this.musicManager = new MusicManager(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Null only closes the screen here. Minecraft opens its title screen when no world is
        // loaded, and first calls removed on the old screen.
        if (screen != null) {
            screen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
        }
    }

    public Window getWindow() {
        return this.window;
    }

    public ResourceManager getResourceManager() {
        return this.resourceManager;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public MusicManager getMusicManager() {
        return this.musicManager;
    }

    public ToastManager getToastManager() {
        return this.toastManager;
    }
}
