/*
 * Full-screen browser that lists the soundtrack catalog from the controller, filters it through a
 * search box, and shows details and an artist profile for the selected track. refreshTracks
 * rebuilds the filtered list on init and on every search edit, then restores the selection by
 * sound id, falling back to the playing track and then to the first row. selectedIndex and
 * scrollOffset both index into filteredTracks and are kept in range by moveSelection, selectIndex
 * and ensureSelectionVisible. Buttons, Enter and double-click hand playback to the controller, and
 * closing returns to the screen that opened the browser.
 */
package muse.musicutil.muy.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import muse.musicutil.muy.client.SoundtrackCatalog.TrackDefinition;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

public final class MusicBrowserScreen extends Screen {
    /**
     * Vertical pitch of one row in pixels; the filled row is 2 pixels shorter, leaving a gap, and
     * hit testing divides by the same value.
     */
    private static final int ROW_HEIGHT = 24;

    private final MusicSessionController controller;
    /**
     * Screen restored by onClose; a null parent closes to the game.
     */
    private final Screen parent;
    /**
     * Tracks passing the current search, in controller order; cleared and refilled in place, and
     * the only list both indexes below refer to.
     */
    private final List<TrackDefinition> filteredTracks = new ArrayList<>();

    private EditBox searchField;
    private Button playButton;
    private Button stopButton;
    private Button closeButton;

    /**
     * -1 means nothing is selected; otherwise a valid index into filteredTracks.
     */
    private int selectedIndex = -1;
    /**
     * Index of the first visible row, kept between 0 and size minus visible rows.
     */
    private int scrollOffset;

    public MusicBrowserScreen(MusicSessionController controller, Screen parent) {
        super(Component.literal("Music Utilities"));
        this.controller = controller;
        this.parent = parent;
    }

    @Override
    protected void init() {
        int listLeft = this.getListLeft();
        int top = this.getPanelTop();
        int listWidth = this.getListWidth();

        // The search box sits 26 pixels above the list panel, spanning the list's width.
        this.searchField = new EditBox(this.font, listLeft, top - 26, listWidth, 20, Component.literal("Search"));
        this.searchField.setHint(Component.literal("Search tracks, artists, or command names"));
        // The responder runs on every edit, so the list is refiltered per keystroke.
        this.searchField.setResponder(value -> this.refreshTracks());
        this.searchField.setMaxLength(64);
        this.addRenderableWidget(this.searchField);
        this.setInitialFocus(this.searchField);

        // Buttons share one row 32 pixels above the bottom edge, below the footer text.
        int buttonY = this.height - 32;
        this.playButton = this.addRenderableWidget(Button.builder(Component.literal("Play Selected"), button -> this.playSelectedTrack())
                .bounds(listLeft, buttonY, 120, 20)
                .build());
        this.stopButton = this.addRenderableWidget(Button.builder(Component.literal("Stop"), button -> this.controller.stopCurrentTrack(this.minecraft))
                .bounds(listLeft + 126, buttonY, 60, 20)
                .build());
        this.closeButton = this.addRenderableWidget(Button.builder(Component.literal("Close"), button -> this.onClose())
                .bounds(this.width - 90, buttonY, 66, 20)
                .build());

        // Runs after the buttons exist so its updateButtonStates call can set them; on a resize
        // init runs again with an empty search box, and the old selection is still found by sound
        // id.
        this.refreshTracks();
    }

    @Override
    public void tick() {
        // Polled each tick because the playing state can change without any input on this screen,
        // and the Stop button must follow it.
        this.updateButtonStates();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fillGradient(0, 0, this.width, this.height, 0xD80D1320, 0xE01D2330);

        int listLeft = this.getListLeft();
        int listTop = this.getPanelTop();
        int listWidth = this.getListWidth();
        int listBottom = this.getPanelBottom();

        int profileLeft = this.getProfileLeft();
        int profileTop = listTop;
        int profileWidth = this.getProfileWidth();
        int profileBottom = listBottom;

        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 16, 0xFFFFFFFF);

        guiGraphics.fill(listLeft, listTop, listLeft + listWidth, listBottom, 0xCC101722);
        renderOutline(guiGraphics, listLeft, listTop, listWidth, listBottom - listTop, 0xFF4E607D);

        guiGraphics.fill(profileLeft, profileTop, profileLeft + profileWidth, profileBottom, 0xCC111925);
        renderOutline(guiGraphics, profileLeft, profileTop, profileWidth, profileBottom - profileTop, 0xFF5E728C);

        // Panels are filled first so rows and profile text draw over them.
        this.renderTrackList(guiGraphics, mouseX, mouseY, listLeft, listTop, listWidth, listBottom);
        this.renderProfilePanel(guiGraphics, profileLeft, profileTop, profileWidth, profileBottom);
        this.renderFooter(guiGraphics);

        // Called last so widgets draw over the panels.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        // Widgets, including the focused search box, see the key first; only unhandled keys move
        // the selection.
        if (super.keyPressed(keyEvent)) {
            return true;
        }

        switch (keyEvent.key()) {
            case GLFW.GLFW_KEY_UP -> {
                this.moveSelection(-1);
                return true;
            }
            case GLFW.GLFW_KEY_DOWN -> {
                this.moveSelection(1);
                return true;
            }
            // Page keys jump by one screenful of rows, clamped at the list ends by moveSelection.
            case GLFW.GLFW_KEY_PAGE_UP -> {
                this.moveSelection(-this.getVisibleRowCount());
                return true;
            }
            case GLFW.GLFW_KEY_PAGE_DOWN -> {
                this.moveSelection(this.getVisibleRowCount());
                return true;
            }
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                this.playSelectedTrack();
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent mouseEvent, boolean doubleClick) {
        // Widgets get the click first, and only the left button (0) selects rows.
        if (super.mouseClicked(mouseEvent, doubleClick)) {
            return true;
        }

        if (mouseEvent.button() != 0) {
            return false;
        }

        int clickedIndex = this.getTrackIndexAt(mouseEvent.x(), mouseEvent.y());
        if (clickedIndex >= 0) {
            this.selectIndex(clickedIndex);
            // The first click of a double-click already selected this row, so the second plays it.
            if (doubleClick) {
                this.playSelectedTrack();
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }

        // Scrolling only applies over the list and never moves the selection.
        if (!this.isWithinTrackList(mouseX, mouseY) || this.filteredTracks.isEmpty()) {
            return false;
        }

        // Example: 30 tracks and 10 visible rows give maxOffset 20; a wheel notch up (scrollY +1)
        // lowers the offset by 1, and signum turns any larger delta into one row.
        int maxOffset = Math.max(0, this.filteredTracks.size() - this.getVisibleRowCount());
        this.scrollOffset = Mth.clamp(this.scrollOffset - (int) Math.signum(scrollY), 0, maxOffset);
        return true;
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the browser is open.
        return false;
    }

    private void renderTrackList(GuiGraphics guiGraphics, int mouseX, int mouseY, int left, int top, int width, int bottom) {
        int listInnerTop = top + 6;
        int visibleRows = this.getVisibleRowCount();
        int right = left + width - 6;

        // The scissor is inset 1 pixel so the outline stays visible while rows are clipped to the
        // panel.
        guiGraphics.enableScissor(left + 1, top + 1, left + width - 1, bottom - 1);
        for (int row = 0; row < visibleRows; row++) {
            int trackIndex = this.scrollOffset + row;
            // Stops early when the list is shorter than the visible area.
            if (trackIndex >= this.filteredTracks.size()) {
                break;
            }

            TrackDefinition track = this.filteredTracks.get(trackIndex);
            int rowTop = listInnerTop + row * ROW_HEIGHT;
            // The hover test excludes the 2-pixel gap under each row, matching the filled
            // rectangle.
            boolean hovered = mouseX >= left + 4 && mouseX <= right && mouseY >= rowTop && mouseY < rowTop + ROW_HEIGHT - 2;
            boolean selected = trackIndex == this.selectedIndex;

            // The selected row takes its artist's accent color, which is fully opaque, instead of
            // the translucent greys.
            int backgroundColor = selected
                    ? MusicArtistProfiles.get(track.artist()).accentColor()
                    : hovered ? 0xAA2C3647 : 0x66303A4B;
            guiGraphics.fill(left + 4, rowTop, right, rowTop + ROW_HEIGHT - 2, backgroundColor);

            int durationSeconds = this.getTrackDuration(track);
            String durationLabel = MusicSessionController.formatLength(durationSeconds);
            // The duration is right-aligned 8 pixels inside the row's right edge, measured with
            // the current font.
            int durationX = right - 8 - this.font.width(durationLabel);

            guiGraphics.drawString(this.font, track.title(), left + 10, rowTop + 4, 0xFFFFFFFF, true);
            guiGraphics.drawString(this.font, track.artist(), left + 10, rowTop + 14, 0xFFD5DCEB, true);
            guiGraphics.drawString(this.font, durationLabel, durationX, rowTop + 9, 0xFFD5D9E2, true);
        }
        guiGraphics.disableScissor();

        if (this.filteredTracks.isEmpty()) {
            guiGraphics.drawCenteredString(this.font, Component.literal("No soundtrack matches that search."), left + width / 2, top + 40, 0xFFD8DFEE);
        }
    }

    /**
     * A running y cursor places each block below the last; headline and biography are skipped when
     * profiles are turned off.
     */
    private void renderProfilePanel(GuiGraphics guiGraphics, int left, int top, int width, int bottom) {
        TrackDefinition selectedTrack = this.getSelectedTrack();
        if (selectedTrack == null) {
            guiGraphics.drawCenteredString(this.font, Component.literal("Pick a soundtrack to inspect it."), left + width / 2, top + 20, 0xFFDCE3F2);
            return;
        }

        int textX = left + 12;
        int y = top + 10;
        MusicArtistProfiles.ArtistProfile profile = MusicArtistProfiles.get(selectedTrack.artist());

        guiGraphics.drawString(this.font, selectedTrack.title(), textX, y, 0xFFFFFFFF, true);
        y += 14;
        guiGraphics.drawString(this.font, selectedTrack.artist(), textX, y, profile.accentColor(), true);
        y += 14;
        guiGraphics.drawString(
                this.font,
                "Command: /musicplay " + selectedTrack.commandName() + " | Length: " + MusicSessionController.formatLength(this.getTrackDuration(selectedTrack)),
                textX,
                y,
                0xFFCDD4E3,
                true
        );
        y += 20;

        if (!this.controller.isArtistProfilesEnabled()) {
            this.drawWrappedText(
                    guiGraphics,
                    Component.literal("Artist profiles are disabled. Use /musicartisttoggle to turn the profile pane back on."),
                    textX,
                    y,
                    width - 24,
                    0xFFD7DDEA
            );
            return;
        }

        guiGraphics.drawString(this.font, profile.headline(), textX, y, profile.accentColor(), true);
        y += 16;

        // drawWrappedText returns the y below its last line, and 8 more pixels separate the next
        // heading.
        y = this.drawWrappedText(guiGraphics, Component.literal(profile.biography()), textX, y, width - 24, 0xFFE2E8F5) + 8;

        guiGraphics.drawString(this.font, "Featured tracks", textX, y, 0xFFFFFFFF, true);
        y += 14;
        List<TrackDefinition> tracksByArtist = this.controller.getTracksByArtist(this.minecraft, selectedTrack.artist());
        // Shows at most the first four tracks the controller returns for the artist, which can
        // include the selected one.
        for (int index = 0; index < Math.min(4, tracksByArtist.size()); index++) {
            guiGraphics.drawString(this.font, "- " + tracksByArtist.get(index).title(), textX, y, 0xFFD8E0EF, true);
            y += 12;
        }

        y += 10;
        guiGraphics.drawString(this.font, "Signature picks", textX, y, 0xFFFFFFFF, true);
        y += 14;
        for (String highlight : profile.highlights()) {
            // Highlights that would start below bottom minus 16 are dropped rather than drawn past
            // the panel; the featured list above has no such check.
            if (y > bottom - 16) {
                break;
            }
            guiGraphics.drawString(this.font, "- " + highlight, textX, y, 0xFFD8E0EF, true);
            y += 12;
        }
    }

    private void renderFooter(GuiGraphics guiGraphics) {
        Component statusLine = Component.literal(
                "Current: " + this.getCurrentTrackLine()
                        + " | Keybind: " + this.controller.getBrowserKeyText().getString()
                        + " (" + (this.controller.isGuiKeybindEnabled() ? "enabled" : "disabled") + ")"
        );
        Component helpLine = Component.literal(
                "Enter = Play | Mouse Wheel = Scroll | /musictoastduration <seconds>"
        );

        // Both footer lines sit between the panel bottom (height minus 84) and the buttons (height
        // minus 32).
        guiGraphics.drawString(this.font, statusLine, this.getListLeft(), this.height - 66, 0xFFC6D0E3, true);
        guiGraphics.drawString(this.font, helpLine, this.getListLeft(), this.height - 54, 0xFFC6D0E3, true);
    }

    private void playSelectedTrack() {
        TrackDefinition selectedTrack = this.getSelectedTrack();
        // Does nothing without a selection or a client instance.
        if (selectedTrack == null || this.minecraft == null) {
            return;
        }
        this.controller.playTrack(this.minecraft, selectedTrack);
    }

    private void refreshTracks() {
        // A missing field counts as an empty query, which matches every track.
        String query = this.searchField == null ? "" : normalize(this.searchField.getValue());
        // Captured before clearing, because getSelectedTrack reads filteredTracks.
        TrackDefinition previouslySelected = this.getSelectedTrack();
        this.filteredTracks.clear();

        // Without a client there is no catalog, so the screen resets to an empty, unselected
        // state.
        if (this.minecraft == null) {
            this.selectedIndex = -1;
            this.scrollOffset = 0;
            this.updateButtonStates();
            return;
        }

        for (TrackDefinition track : this.controller.getTracks(this.minecraft)) {
            if (matches(track, query)) {
                this.filteredTracks.add(track);
            }
        }

        // Selection fallback: the same track as before, else the playing track, else row 0.
        // Example: Sweden was selected and the search becomes "aria"; if the playing track also
        // does not match, row 0 is chosen.
        this.selectedIndex = this.findTrackIndex(previouslySelected);
        if (this.selectedIndex < 0) {
            TrackDefinition currentTrack = this.controller.getCurrentTrackDefinition(this.minecraft);
            this.selectedIndex = this.findTrackIndex(currentTrack);
        }
        if (this.selectedIndex < 0 && !this.filteredTracks.isEmpty()) {
            this.selectedIndex = 0;
        }

        // Keeps the invariant that selectedIndex is -1 exactly when the list is empty and
        // otherwise a valid index.
        this.selectedIndex = Mth.clamp(this.selectedIndex, this.filteredTracks.isEmpty() ? -1 : 0, this.filteredTracks.isEmpty() ? -1 : this.filteredTracks.size() - 1);
        this.ensureSelectionVisible();
        this.updateButtonStates();
    }

    private void updateButtonStates() {
        // Before init runs there are no buttons to update.
        if (this.playButton == null || this.stopButton == null) {
            return;
        }
        this.playButton.active = this.getSelectedTrack() != null;
        // Stop is enabled only while the controller reports a current track.
        this.stopButton.active = this.minecraft != null && this.controller.hasCurrentTrack(this.minecraft);
    }

    private void moveSelection(int amount) {
        if (this.filteredTracks.isEmpty()) {
            return;
        }
        // With no selection any move lands on row 0; otherwise it clamps. Example: index 3 with
        // Page Up over 10 rows gives clamp(-7) = 0.
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = Mth.clamp(this.selectedIndex + amount, 0, this.filteredTracks.size() - 1);
        }
        this.ensureSelectionVisible();
        this.updateButtonStates();
    }

    private void selectIndex(int index) {
        if (index < 0 || index >= this.filteredTracks.size()) {
            return;
        }
        this.selectedIndex = index;
        this.ensureSelectionVisible();
        this.updateButtonStates();
    }

    /**
     * Scrolls just enough to show the selected row. Example: 10 visible rows, offset 0, selecting
     * index 14 sets the offset to 5 so rows 5 to 14 show; a selection of -1 briefly sets the
     * offset to -1, which the final clamp turns into 0.
     */
    private void ensureSelectionVisible() {
        int visibleRows = this.getVisibleRowCount();
        int maxOffset = Math.max(0, this.filteredTracks.size() - visibleRows);
        if (this.selectedIndex < this.scrollOffset) {
            this.scrollOffset = this.selectedIndex;
        }
        if (this.selectedIndex >= this.scrollOffset + visibleRows) {
            this.scrollOffset = this.selectedIndex - visibleRows + 1;
        }
        this.scrollOffset = Mth.clamp(this.scrollOffset, 0, maxOffset);
    }

    private TrackDefinition getSelectedTrack() {
        if (this.selectedIndex < 0 || this.selectedIndex >= this.filteredTracks.size()) {
            return null;
        }
        return this.filteredTracks.get(this.selectedIndex);
    }

    private int findTrackIndex(TrackDefinition track) {
        if (track == null) {
            return -1;
        }
        for (int index = 0; index < this.filteredTracks.size(); index++) {
            // Matches by sound id, not object identity, so a selection survives rebuilding the
            // list from fresh definitions.
            if (this.filteredTracks.get(index).soundId().equals(track.soundId())) {
                return index;
            }
        }
        return -1;
    }

    private int getTrackIndexAt(double mouseX, double mouseY) {
        if (!this.isWithinTrackList(mouseX, mouseY)) {
            return -1;
        }
        // Rows start 6 pixels below the panel top. Example: panel top 58, mouseY 100 gives
        // relativeY 36 and row 1; a click in the 6-pixel margin gives a small negative value that
        // integer division truncates to row 0.
        int relativeY = (int) mouseY - (this.getPanelTop() + 6);
        int row = relativeY / ROW_HEIGHT;
        int index = this.scrollOffset + row;
        // Rejects rows below the visible area and rows past the end of a short list.
        return row < this.getVisibleRowCount() && index >= 0 && index < this.filteredTracks.size() ? index : -1;
    }

    private boolean isWithinTrackList(double mouseX, double mouseY) {
        // Inclusive bounds over the whole panel, margins included.
        return mouseX >= this.getListLeft()
                && mouseX <= this.getListLeft() + this.getListWidth()
                && mouseY >= this.getPanelTop()
                && mouseY <= this.getPanelBottom();
    }

    private int getVisibleRowCount() {
        // Subtracts the 6-pixel top and bottom margins. Example: height 300 gives a panel bottom
        // of 216, (216 - 58 - 12) / 24 = 6 rows; never fewer than 1 on tiny windows.
        return Math.max(1, (this.getPanelBottom() - this.getPanelTop() - 12) / ROW_HEIGHT);
    }

    private int getListLeft() {
        return 22;
    }

    private int getListWidth() {
        // The list and profile panels split the width with an 18-pixel gap. Example: width 480
        // puts the list at 22 to 228 and the profile at 246 to 458.
        return this.width / 2 - 34;
    }

    private int getProfileLeft() {
        return this.width / 2 + 6;
    }

    private int getProfileWidth() {
        return this.width - this.getProfileLeft() - 22;
    }

    private int getPanelTop() {
        return 58;
    }

    private int getPanelBottom() {
        return this.height - 84;
    }

    private String getCurrentTrackLine() {
        if (this.minecraft == null) {
            return "Nothing is playing";
        }

        TrackDefinition currentTrack = this.controller.getCurrentTrackDefinition(this.minecraft);
        if (currentTrack == null) {
            return "Nothing is playing";
        }
        return currentTrack.title() + " - " + currentTrack.artist();
    }

    /**
     * The playing track's length comes from the controller's current-track duration, any other
     * from getDurationSeconds; 0 without a client or track.
     */
    private int getTrackDuration(TrackDefinition track) {
        if (this.minecraft == null || track == null) {
            return 0;
        }

        TrackDefinition currentTrack = this.controller.getCurrentTrackDefinition(this.minecraft);
        if (currentTrack != null && currentTrack.soundId().equals(track.soundId())) {
            return this.controller.getCurrentTrackDuration(this.minecraft);
        }
        return this.controller.getDurationSeconds(this.minecraft, track);
    }

    /**
     * Lines are 10 pixels apart; the return value is the y below the last line, or the input y if
     * nothing was split.
     */
    private int drawWrappedText(GuiGraphics guiGraphics, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : this.font.split(text, width)) {
            guiGraphics.drawString(this.font, line, x, y, color, true);
            y += 10;
        }
        return y;
    }

    /**
     * Query and track text are normalized the same way, then matched as a substring. Example:
     * typing "Aria-Math" becomes "aria math", which is contained in the normalized title "aria
     * math".
     */
    private static boolean matches(TrackDefinition track, String query) {
        if (query.isBlank()) {
            return true;
        }

        String haystack = normalize(track.title() + " " + track.artist() + " " + track.commandName());
        return haystack.contains(query);
    }

    private static String normalize(String value) {
        // Locale.ROOT keeps lowercasing independent of the user's locale; underscores, slashes and
        // hyphens become spaces so command-style names match typed words, and trim removes only
        // outer spaces.
        return value.toLowerCase(Locale.ROOT).replace('_', ' ').replace('/', ' ').replace('-', ' ').trim();
    }

    /**
     * Draws four 1-pixel edges inside the given rectangle, so the outline never extends past it.
     */
    private static void renderOutline(GuiGraphics guiGraphics, int left, int top, int width, int height, int color) {
        guiGraphics.fill(left, top, left + width, top + 1, color);
        guiGraphics.fill(left, top + height - 1, left + width, top + height, color);
        guiGraphics.fill(left, top, left + 1, top + height, color);
        guiGraphics.fill(left + width - 1, top, left + width, top + height, color);
    }
}
