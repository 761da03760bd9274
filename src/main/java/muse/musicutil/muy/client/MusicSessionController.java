/*
 * Tracks which game soundtrack is currently playing and lets the player inspect, play and
 * configure it through chat commands, a key binding, a browser screen, a two-line overlay and a
 * toast. Tracks become known two ways: as a registered sound listener it records any music sound
 * the engine starts, and playTrack starts a chosen track itself and hands it to the MusicManager.
 * Both paths store one TrackedSoundtrack, which getCurrentTrack drops as soon as the sound manager
 * no longer reports it active. tick must run each client tick: it registers the listener lazily,
 * opens a browser that /musicgui deferred, and drains key presses. Each toggling command saves the
 * config at once.
 */
package muse.musicutil.muy.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundEventListener;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

public final class MusicSessionController implements SoundEventListener {
	private static final int OVERLAY_Y_OFFSET = 68;

	private final SoundtrackCatalog catalog = new SoundtrackCatalog();
	/**
	 * Loaded once at construction; the command handlers change its public fields directly and then
	 * save it.
	 */
	private final MusicUtilitiesConfig config = MusicUtilitiesConfig.load();
	private final KeyMapping openBrowserKey = new KeyMapping(
		"key.music_utility.open_browser",
		InputConstants.Type.KEYSYM,
		GLFW.GLFW_KEY_M,
		KeyMapping.Category.MISC
	);

	/**
	 * Guards listener registration, so addListener runs only on the first tick where the sound
	 * manager exists and the controller is not added twice.
	 */
	private boolean listenerRegistered;
	/**
	 * Set by /musicgui; tick waits until the chat screen is no longer shown, because
	 * openMusicBrowser uses the current screen as the browser's parent.
	 */
	private boolean pendingBrowserOpen;
	/**
	 * May be stale between reads; getCurrentTrack clears it once its sound is no longer active.
	 */
	private TrackedSoundtrack currentTrack;

	public void initialize() {
	}

	public void registerKeyMapping(Consumer<KeyMapping> registrar) {
		registrar.accept(this.openBrowserKey);
	}

	public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("whichmusic").executes(context -> runWhichMusic(context.getSource())));
		dispatcher.register(Commands.literal("musictoggle").executes(context -> runMusicToggle(context.getSource())));
		dispatcher.register(Commands.literal("musicgui").executes(context -> runMusicGui(context.getSource())));
		dispatcher.register(Commands.literal("musicguitoggle").executes(context -> runMusicGuiToggle(context.getSource())));
		dispatcher.register(Commands.literal("musictoast").executes(context -> runMusicToastStatus(context.getSource())));
		dispatcher.register(Commands.literal("musictoasttoggle").executes(context -> runMusicToastToggle(context.getSource())));
		// The argument type limits seconds to 1–20, so brigadier rejects other values before the
		// handler runs.
		dispatcher.register(Commands.literal("musictoastduration")
			.then(Commands.argument("seconds", IntegerArgumentType.integer(1, 20))
				.executes(context -> runMusicToastDuration(context.getSource(), IntegerArgumentType.getInteger(context, "seconds")))));
		dispatcher.register(Commands.literal("musicartisttoggle").executes(context -> runMusicArtistToggle(context.getSource())));
		// greedyString takes the rest of the line, so a track name with spaces is one argument;
		// suggestions offer each catalog track's command name.
		dispatcher.register(Commands.literal("musicplay")
			.then(Commands.argument("soundtrack", StringArgumentType.greedyString())
				.suggests((context, builder) -> SharedSuggestionProvider.suggest(
					this.catalog.getTracks(Minecraft.getInstance()).stream()
						.map(SoundtrackCatalog.TrackDefinition::commandName),
					builder
				))
				.executes(context -> runMusicPlay(context.getSource(), StringArgumentType.getString(context, "soundtrack")))));
	}

	/**
	 * Returns a new list, so callers can sort or change it without touching the list the catalog
	 * returned.
	 */
	public List<SoundtrackCatalog.TrackDefinition> getTracks(Minecraft minecraft) {
		return new ArrayList<>(this.catalog.getTracks(minecraft));
	}

	public List<SoundtrackCatalog.TrackDefinition> getTracksByArtist(Minecraft minecraft, String artist) {
		return this.catalog.getTracksByArtist(minecraft, artist);
	}

	public boolean isArtistProfilesEnabled() {
		return this.config.artistProfilesEnabled;
	}

	public boolean isGuiKeybindEnabled() {
		return this.config.guiKeybindEnabled;
	}

	public Component getBrowserKeyText() {
		return this.openBrowserKey.getTranslatedKeyMessage();
	}

	public SoundtrackCatalog.TrackDefinition getCurrentTrackDefinition(Minecraft minecraft) {
		TrackedSoundtrack trackedSoundtrack = getCurrentTrack(minecraft);
		return trackedSoundtrack == null ? null : trackedSoundtrack.definition();
	}

	public int getCurrentTrackDuration(Minecraft minecraft) {
		TrackedSoundtrack trackedSoundtrack = getCurrentTrack(minecraft);
		return trackedSoundtrack == null ? 0 : trackedSoundtrack.durationSeconds();
	}

	public int getDurationSeconds(Minecraft minecraft, SoundtrackCatalog.TrackDefinition track) {
		return this.catalog.getDurationSeconds(minecraft, track);
	}

	public boolean hasCurrentTrack(Minecraft minecraft) {
		return getCurrentTrack(minecraft) != null;
	}

	public void tick(Minecraft minecraft) {
		SoundManager soundManager = minecraft.getSoundManager();
		if (!this.listenerRegistered && soundManager != null) {
			soundManager.addListener(this);
			this.listenerRegistered = true;
		}

		if (this.pendingBrowserOpen && !(minecraft.screen instanceof ChatScreen)) {
			this.pendingBrowserOpen = false;
			openMusicBrowser(minecraft);
		}

		// consumeClick yields true once per queued press, so the loop drains them all; presses are
		// still consumed while the keybind is disabled, so they do not pile up and fire later.
		while (this.openBrowserKey.consumeClick()) {
			if (this.config.guiKeybindEnabled) {
				openMusicBrowser(minecraft);
			}
		}

		// Without a sound manager nothing can be playing, so the tracked track is dropped.
		if (soundManager == null) {
			this.currentTrack = null;
			return;
		}

		TrackedSoundtrack track = getCurrentTrack(minecraft);
		if (track == null) {
			return;
		}

		if (!soundManager.isActive(track.soundInstance())) {
			this.currentTrack = null;
		}
	}

	public void renderOverlay(GuiGraphics guiGraphics) {
		Minecraft minecraft = Minecraft.getInstance();
		TrackedSoundtrack track = getCurrentTrack(minecraft);
		if (!this.config.overlayEnabled || track == null || minecraft.options.hideGui) {
			return;
		}

		Font font = minecraft.font;
		String lineOne = "Now Playing: " + track.definition().title() + " - " + track.definition().artist();
		String lineTwo = "Length: " + formatLength(track.durationSeconds());
		int centerX = minecraft.getWindow().getGuiScaledWidth() / 2;
		int baseY = minecraft.getWindow().getGuiScaledHeight() - OVERLAY_Y_OFFSET;
		int accentColor = MusicArtistProfiles.get(track.definition().artist()).accentColor();

		drawOverlayLine(guiGraphics, font, lineOne, centerX, baseY, accentColor);
		drawOverlayLine(guiGraphics, font, lineTwo, centerX, baseY + 12, 0xFFFFFFFF);
	}

	/**
	 * Works as a toggle: an open browser is closed, otherwise a new one opens with the current
	 * screen, possibly null, as its parent.
	 */
	public void openMusicBrowser(Minecraft minecraft) {
		if (minecraft.screen instanceof MusicBrowserScreen browserScreen) {
			browserScreen.onClose();
		} else {
			minecraft.setScreen(new MusicBrowserScreen(this, minecraft.screen));
		}
	}

	/**
	 * Stops the tracked sound and the manager's own music, starts the chosen track and installs it
	 * as the manager's current song. On an error result the tracked state is left as it was, but
	 * when the engine fails to start the sound, the previous music has already been stopped.
	 */
	public PlaybackResult playTrack(Minecraft minecraft, SoundtrackCatalog.TrackDefinition track) {
		SoundManager soundManager = minecraft.getSoundManager();
		if (soundManager == null) {
			return PlaybackResult.error(Component.literal("The sound system is not ready yet."));
		}

		TrackedSoundtrack current = getCurrentTrack(minecraft);
		if (current != null) {
			soundManager.stop(current.soundInstance());
		}

		MusicManager musicManager = minecraft.getMusicManager();
		// Clears the manager's own song, so it does not keep playing alongside the chosen track.
		musicManager.stopPlaying();

		DirectMusicSoundInstance soundInstance = new DirectMusicSoundInstance(track.soundId());
		SoundEngine.PlayResult playResult = soundManager.play(soundInstance);
		// Only NOT_STARTED counts as failure; any other result is treated as started.
		if (playResult == SoundEngine.PlayResult.NOT_STARTED) {
			return PlaybackResult.error(Component.literal("Minecraft could not start that soundtrack."));
		}

		// Hand the track to the music manager and keep it from queuing its own next song.
		MusicManagerAccess.setCurrent(musicManager, soundInstance);
		MusicManagerAccess.setNextSongDelay(musicManager, Integer.MAX_VALUE);

		// A duration of zero or less is shown as Unknown by formatLength.
		int durationSeconds = this.catalog.getDurationSeconds(minecraft, track.soundId());
		this.currentTrack = new TrackedSoundtrack(soundInstance, track, durationSeconds);
		return PlaybackResult.success(Component.literal("Playing " + track.title() + " - " + track.artist() + " (" + formatLength(durationSeconds) + ")"));
	}

	/**
	 * Stops the tracked sound and the manager's song, then forgets the track; with no sound
	 * manager it only forgets it.
	 */
	public void stopCurrentTrack(Minecraft minecraft) {
		SoundManager soundManager = minecraft.getSoundManager();
		if (soundManager == null) {
			this.currentTrack = null;
			return;
		}

		TrackedSoundtrack track = getCurrentTrack(minecraft);
		if (track != null) {
			soundManager.stop(track.soundInstance());
		}

		minecraft.getMusicManager().stopPlaying();
		this.currentTrack = null;
	}

	/**
	 * Called for each sound the manager plays once tick has registered the controller. Only sounds
	 * under minecraft:music/ that the catalog knows become the current track, replacing any
	 * earlier one, and then show or refresh the toast if toasts are on.
	 */
	@Override
	public void onPlaySound(SoundInstance soundInstance, WeighedSoundEvents soundSet, float range) {
		Sound resolvedSound = soundInstance.getSound();
		// A sound that is not resolved gives a null id, which isTrackSound rejects.
		Identifier soundId = resolvedSound == null ? null : resolvedSound.getLocation();
		if (!isTrackSound(soundId)) {
			return;
		}

		Minecraft minecraft = Minecraft.getInstance();
		SoundtrackCatalog.TrackDefinition track = this.catalog.findBySoundId(minecraft, soundId);
		if (track == null) {
			return;
		}

		int durationSeconds = this.catalog.getDurationSeconds(minecraft, soundId);
		this.currentTrack = new TrackedSoundtrack(soundInstance, track, durationSeconds);

		if (this.config.toastEnabled) {
			MusicTrackToast.show(minecraft.getToastManager(), track, durationSeconds, this.config);
		}
	}

	/**
	 * Centers the text on centerX over a translucent box 4 pixels wider on each side, running from
	 * 2 above y to 10 below it. Text 100 wide at centerX 200 gives x 150 and a box from 146 to
	 * 254.
	 */
	private void drawOverlayLine(GuiGraphics guiGraphics, Font font, String text, int centerX, int y, int textColor) {
		int width = font.width(text);
		int x = centerX - (width / 2);
		int backgroundColor = 0xCC0F1520;
		guiGraphics.fill(x - 4, y - 2, x + width + 4, y + 10, backgroundColor);
		guiGraphics.drawString(font, text, x, y, textColor, true);
	}

	/**
	 * Returns 0 when nothing is playing and 1 when a track was reported.
	 */
	private int runWhichMusic(CommandSourceStack source) {
		TrackedSoundtrack track = getCurrentTrack(Minecraft.getInstance());
		if (track == null) {
			source.sendSuccess(() -> Component.literal("No Minecraft soundtrack is currently playing."), false);
			return 0;
		}

		source.sendSuccess(() -> Component.literal(track.definition().title() + " - " + track.definition().artist() + " (" + formatLength(track.durationSeconds()) + ")"), false);
		return 1;
	}

	private int runMusicToggle(CommandSourceStack source) {
		this.config.overlayEnabled = !this.config.overlayEnabled;
		saveConfig();
		source.sendSuccess(() -> Component.literal("Music Utilities popup " + (this.config.overlayEnabled ? "enabled." : "disabled.")), false);
		return 1;
	}

	/**
	 * Only raises the flag; tick opens the browser once chat has closed.
	 */
	private int runMusicGui(CommandSourceStack source) {
		this.pendingBrowserOpen = true;
		source.sendSuccess(() -> Component.literal("Opening the Music Utilities browser."), false);
		return 1;
	}

	private int runMusicGuiToggle(CommandSourceStack source) {
		this.config.guiKeybindEnabled = !this.config.guiKeybindEnabled;
		saveConfig();
		source.sendSuccess(() -> Component.literal("Music browser keybind " + (this.config.guiKeybindEnabled ? "enabled." : "disabled.") + " Use /musicgui to open the browser from chat."), false);
		return 1;
	}

	private int runMusicToastStatus(CommandSourceStack source) {
		source.sendSuccess(() -> Component.literal("Music toast is " + (this.config.toastEnabled ? "enabled" : "disabled") + " for " + this.config.toastDurationSeconds + " second(s)."), false);
		return 1;
	}

	private int runMusicToastToggle(CommandSourceStack source) {
		this.config.toastEnabled = !this.config.toastEnabled;
		saveConfig();
		source.sendSuccess(() -> Component.literal("Music toast " + (this.config.toastEnabled ? "enabled." : "disabled.")), false);
		return 1;
	}

	private int runMusicToastDuration(CommandSourceStack source, int seconds) {
		// The clamp keeps the stored value within 1–20 whatever bounds the argument type allows.
		this.config.toastDurationSeconds = Mth.clamp(seconds, 1, 20);
		saveConfig();
		source.sendSuccess(() -> Component.literal("Music toast duration set to " + this.config.toastDurationSeconds + " second(s)."), false);
		return 1;
	}

	private int runMusicArtistToggle(CommandSourceStack source) {
		this.config.artistProfilesEnabled = !this.config.artistProfilesEnabled;
		saveConfig();
		source.sendSuccess(() -> Component.literal("Artist profiles " + (this.config.artistProfilesEnabled ? "enabled." : "disabled.")), false);
		return 1;
	}

	/**
	 * Looks the query up through the catalog's aliases, then plays it; a failed lookup or failed
	 * playback is sent as a failure and returns 0.
	 */
	private int runMusicPlay(CommandSourceStack source, String query) {
		Minecraft minecraft = Minecraft.getInstance();
		SoundtrackCatalog.TrackDefinition track = this.catalog.findByAlias(minecraft, query);
		if (track == null) {
			source.sendFailure(Component.literal("Unknown soundtrack \"" + query + "\". Use tab completion to pick a track."));
			return 0;
		}

		PlaybackResult result = playTrack(minecraft, track);
		if (!result.success()) {
			source.sendFailure(result.message());
			return 0;
		}

		source.sendSuccess(() -> result.message(), false);
		return 1;
	}

	private void saveConfig() {
		this.config.save();
	}

	/**
	 * Checks the cached track on every read: with no sound manager, or once its sound is no longer
	 * active, the cache is cleared and null returned. Reading therefore has the side effect of
	 * forgetting a finished track, and callers see a track only while its sound is active.
	 */
	private TrackedSoundtrack getCurrentTrack(Minecraft minecraft) {
		if (this.currentTrack == null) {
			return null;
		}

		SoundManager soundManager = minecraft.getSoundManager();
		if (soundManager == null || !soundManager.isActive(this.currentTrack.soundInstance())) {
			this.currentTrack = null;
		}
		return this.currentTrack;
	}

	/**
	 * Accepts only ids in the minecraft namespace whose path starts with music/; minecraft:music/a
	 * passes, while minecraft:records/a and other:music/a do not.
	 */
	private static boolean isTrackSound(Identifier soundId) {
		return soundId != null
			&& "minecraft".equals(soundId.getNamespace())
			&& soundId.getPath().startsWith("music/");
	}

	/**
	 * Zero or negative seconds mean an unknown length; otherwise minutes and zero-padded seconds,
	 * so 185 gives 3:05 and 59 gives 0:59.
	 */
	public static String formatLength(int durationSeconds) {
		if (durationSeconds <= 0) {
			return "Unknown";
		}

		int minutes = durationSeconds / 60;
		int seconds = durationSeconds % 60;
		return "%d:%02d".formatted(minutes, seconds);
	}

	/**
	 * Outcome of playTrack; the message is shown to the player as success or failure text.
	 */
	public record PlaybackResult(boolean success, Component message) {
		public static PlaybackResult success(Component message) {
			return new PlaybackResult(true, message);
		}

		public static PlaybackResult error(Component message) {
			return new PlaybackResult(false, message);
		}
	}

	/**
	 * Pairs the live sound instance, used to test whether it is still active, with its catalog
	 * entry and length in seconds.
	 */
	private record TrackedSoundtrack(SoundInstance soundInstance, SoundtrackCatalog.TrackDefinition definition, int durationSeconds) {
	}
}
