/*
 * Shows one toast with the track title, artist and length, framed in the artist's accent colour.
 * show looks up the toast already on screen by its shared token and refreshes its contents and
 * timer rather than adding a second toast. update hides the toast once its configured seconds,
 * scaled by the manager's display-time multiplier, have passed since the last refresh.
 */
package muse.musicutil.muy.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class MusicTrackToast implements Toast {
	/**
	 * Every instance returns this one token from getToken, which is how show finds the toast
	 * already displayed.
	 */
	private static final Object TYPE = new Object();

	private final Minecraft client;
	private Toast.Visibility visibility = Toast.Visibility.SHOW;

	private SoundtrackCatalog.TrackDefinition track;
	private int durationSeconds;
	private int toastDurationSeconds;
	private long shownAtMs;
	private int accentColor;

	private MusicTrackToast(SoundtrackCatalog.TrackDefinition track, int durationSeconds, int toastDurationSeconds) {
		this.client = Minecraft.getInstance();
		updateTrack(track, durationSeconds, toastDurationSeconds);
	}

	public static void show(ToastManager toastManager, SoundtrackCatalog.TrackDefinition track, int durationSeconds, MusicUtilitiesConfig config) {
		MusicTrackToast existingToast = toastManager.getToast(MusicTrackToast.class, TYPE);
		if (existingToast != null) {
			existingToast.updateTrack(track, durationSeconds, config.toastDurationSeconds);
			return;
		}

		toastManager.addToast(new MusicTrackToast(track, durationSeconds, config.toastDurationSeconds));
	}

	/**
	 * Resets the start time and sets visibility back to SHOW, so a toast about to hide stays up
	 * for a full duration after a new track. A duration below 1 is raised to 1.
	 */
	private void updateTrack(SoundtrackCatalog.TrackDefinition track, int durationSeconds, int toastDurationSeconds) {
		this.track = track;
		this.durationSeconds = durationSeconds;
		this.toastDurationSeconds = Math.max(1, toastDurationSeconds);
		this.shownAtMs = System.currentTimeMillis();
		this.accentColor = MusicArtistProfiles.get(track.artist()).accentColor();
		this.visibility = Toast.Visibility.SHOW;
	}

	@Override
	public Toast.Visibility getWantedVisibility() {
		return this.visibility;
	}

	@Override
	public void update(ToastManager manager, long startTime) {
		// Timed against the wall clock from shownAtMs rather than startTime, so a refresh restarts
		// it; 5 seconds with multiplier 1.0 gives 5000 ms, and with 2.0 gives 10000 ms.
		long displayMs = (long)(this.toastDurationSeconds * 1000L * manager.getNotificationDisplayTimeMultiplier());
		if (System.currentTimeMillis() - this.shownAtMs >= displayMs) {
			this.visibility = Toast.Visibility.HIDE;
		}
	}

	@Override
	public void render(GuiGraphics guiGraphics, Font font, long startTime) {
		int width = width();
		int height = height();

		guiGraphics.fill(0, 0, width, height, 0xE0141820);
		renderOutline(guiGraphics, 0, 0, width, height, this.accentColor);
		// A 5-pixel accent bar on the left edge; the text starts at x 12 to clear it.
		guiGraphics.fill(0, 0, 5, height, this.accentColor);
		guiGraphics.drawString(font, Component.literal("Music Utilities"), 12, 7, this.accentColor, true);
		guiGraphics.drawString(font, Component.literal(this.track.title()), 12, 20, 0xFFFFFFFF, true);
		guiGraphics.drawString(font, Component.literal(this.track.artist() + " | " + MusicSessionController.formatLength(this.durationSeconds)), 12, 32, 0xFFCDD6E6, true);
	}

	@Override
	public Object getToken() {
		return TYPE;
	}

	/**
	 * Fits the widest of the three lines plus 24 pixels of padding, kept between 190 and 320; a
	 * widest line of 150 gives 174, raised to 190, and 400 is capped at 320.
	 */
	@Override
	public int width() {
		Font font = this.client.font;
		int lineOne = font.width("Music Utilities");
		int lineTwo = font.width(this.track.title());
		int lineThree = font.width(this.track.artist() + " | " + MusicSessionController.formatLength(this.durationSeconds));
		return Mth.clamp(Math.max(Math.max(lineOne, lineTwo), lineThree) + 24, 190, 320);
	}

	@Override
	public int height() {
		return 48;
	}

	/**
	 * Draws four 1-pixel strips along the inside edges of the box.
	 */
	private static void renderOutline(GuiGraphics guiGraphics, int left, int top, int width, int height, int color) {
		guiGraphics.fill(left, top, left + width, top + 1, color);
		guiGraphics.fill(left, top + height - 1, left + width, top + height, color);
		guiGraphics.fill(left, top, left + 1, top + height, color);
		guiGraphics.fill(left + width - 1, top, left + width, top + height, color);
	}
}
