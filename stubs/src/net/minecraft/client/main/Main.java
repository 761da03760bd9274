// Stand-in for Minecraft's net.minecraft.client.main.Main: loads the mod as NeoForge does and takes a player's input, a line at a time.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import muse.musicutil.muy.MusicUtility;
import muse.musicutil.muy.MusicUtilityClient;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Map<String, Integer> NAMED_KEYS = Map.of(
            "up", GLFW.GLFW_KEY_UP, "down", GLFW.GLFW_KEY_DOWN, "pageup", GLFW.GLFW_KEY_PAGE_UP, "pagedown", GLFW.GLFW_KEY_PAGE_DOWN,
            "enter", GLFW.GLFW_KEY_ENTER, "escape", GLFW.GLFW_KEY_ESCAPE, "backspace", GLFW.GLFW_KEY_BACKSPACE, "f1", GLFW.GLFW_KEY_F1);

    private final Minecraft minecraft;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final List<GuiLayer> guiLayers = new ArrayList<>();
    private final StringBuilder output = new StringBuilder();
    private List<String> lastFrame = List.of();
    private double mouseX;
    private double mouseY;

    public Main(File gameDirectory, Path assetsDirectory) {
        this.minecraft = new Minecraft(gameDirectory, assetsDirectory);
        new MusicUtility();
        new MusicUtilityClient();
        IEventBus modBus = BusBuilder.builder().build();
        modBus.register(MusicUtilityClient.class);
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(this.keyMappings));
        modBus.post(new RegisterGuiLayersEvent(this.guiLayers));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(this.dispatcher));
        this.tick();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        // The defaults here are run and stubs. Minecraft defaults the game directory to the
        // working directory and the assets to its assets folder.
        String gameDirectory = "run";
        String assetsDirectory = "stubs";
        for (int index = 0; index + 1 < args.length; index += 2) {
            switch (args[index]) {
                case "--gameDir" -> gameDirectory = args[index + 1];
                case "--assetsDir" -> assetsDirectory = args[index + 1];
                // An unknown option stops the start here, while Minecraft's Main ignores options
                // it does not recognise.
                default -> throw new IllegalArgumentException("Unknown option " + args[index]);
            }
        }

        Main game = new Main(new File(gameDirectory), Path.of(assetsDirectory));
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads player actions from standard input instead of running Minecraft's window and game
        // loop.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            System.out.print(game.handle(line));
            System.out.flush();
        }
    }

    // One player action, then one client tick and one frame; returns what the start prints for it.
    public String handle(String line) throws InterruptedException {
        this.output.setLength(0);
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        if (words[0].startsWith("/")) {
            this.runChatCommand(line.trim().substring(1));
        } else if (words[0].equals("suggest")) {
            this.suggest(rest.startsWith("/") ? rest.substring(1) : rest);
        } else if (words[0].equals("key") && words.length == 2) {
            this.pressKey(words[1]);
        } else if (words[0].equals("type") && this.minecraft.screen != null) {
            rest.chars().forEach(character -> this.minecraft.screen.charTyped((char) character));
        } else if ((words[0].equals("click") || words[0].equals("doubleclick")) && words.length == 3) {
            this.click(Double.parseDouble(words[1]), Double.parseDouble(words[2]), words[0].equals("doubleclick"));
        } else if (words[0].equals("scroll") && words.length == 4 && this.minecraft.screen != null) {
            this.mouseX = Double.parseDouble(words[1]);
            this.mouseY = Double.parseDouble(words[2]);
            this.minecraft.screen.mouseScrolled(this.mouseX, this.mouseY, 0.0, Double.parseDouble(words[3]));
        } else if (words[0].equals("wait") && words.length == 2) {
            for (int tick = 0; tick < Math.round(Double.parseDouble(words[1]) * 20); tick++) {
                Thread.sleep(50);
                this.tick();
            }
        } else if (!words[0].isEmpty()) {
            this.print("[start] not understood: " + line);
        }
        this.tick();
        this.frame();
        return this.output.toString();
    }

    private void runChatCommand(String command) {
        this.minecraft.setScreen(new ChatScreen("/" + command));
        CommandSourceStack source = new CommandSourceStack(message -> this.print("[chat] " + message.getString()));
        try {
            this.dispatcher.execute(command, source);
        } catch (CommandSyntaxException exception) {
            this.print("[chat] " + exception.getMessage());
        }
        this.minecraft.setScreen(null);
    }

    private void suggest(String partialCommand) {
        try {
            this.print("[suggest] " + String.join(", ", this.dispatcher.getCompletionSuggestions(partialCommand, new CommandSourceStack(message -> { })).list()));
        } catch (CommandSyntaxException exception) {
            this.print("[suggest] " + exception.getMessage());
        }
    }

    // With a screen open the screen gets the key; else F1 hides the GUI and other keys click their key mappings.
    private void pressKey(String name) {
        Integer key = NAMED_KEYS.get(name);
        if (key == null && name.matches("[a-z]")) {
            key = GLFW.GLFW_KEY_A + name.charAt(0) - 'a';
        }
        if (key == null) {
            this.print("[start] unknown key: " + name);
            return;
        }
        KeyEvent keyEvent = new KeyEvent(key);
        if (this.minecraft.screen != null) {
            this.minecraft.screen.keyPressed(keyEvent);
        } else if (key == GLFW.GLFW_KEY_F1) {
            this.minecraft.options.hideGui = !this.minecraft.options.hideGui;
        } else {
            this.keyMappings.stream().filter(keyMapping -> keyMapping.matches(keyEvent)).forEach(KeyMapping::click);
        }
    }

    // A double click is two presses, the second one reported as a double click.
    private void click(double x, double y, boolean doubleClick) {
        this.mouseX = x;
        this.mouseY = y;
        if (this.minecraft.screen != null) {
            this.minecraft.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        }
        if (doubleClick && this.minecraft.screen != null) {
            this.minecraft.screen.mouseClicked(new MouseButtonEvent(x, y, 0), true);
        }
    }

    /**
     * Ticks only the screen and the music manager and posts only the Post event. Minecraft's
     * client tick does more and posts ClientTickEvent.Pre first.
     */
    private void tick() {
        if (this.minecraft.screen != null) {
            this.minecraft.screen.tick();
        }
        this.minecraft.getMusicManager().tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // Draws the GUI layers, the open screen and the toasts, and prints the frame's text when it changed.
    private void frame() {
        GuiGraphics guiGraphics = new GuiGraphics();
        for (GuiLayer layer : this.guiLayers) {
            layer.render(guiGraphics, DeltaTracker.ONE);
        }
        if (this.minecraft.screen != null) {
            this.minecraft.screen.render(guiGraphics, (int) this.mouseX, (int) this.mouseY, 0.0F);
        }
        this.minecraft.getToastManager().render(guiGraphics);
        if (!guiGraphics.getDrawnText().equals(this.lastFrame)) {
            this.lastFrame = guiGraphics.getDrawnText();
            this.lastFrame.forEach(text -> this.print("| " + text));
            if (this.lastFrame.isEmpty()) {
                this.print("|");
            }
        }
    }

    private void print(String text) {
        this.output.append(text).append(System.lineSeparator());
    }
}
