/*
 * Client-only entry point that routes game and mod lifecycle events into one shared
 * MusicSessionController. Client setup calls initialize, key mapping registration hands the
 * controller the event's register method, and a GUI layer drawn above the vanilla title layer
 * delegates overlay drawing to the controller. The constructor attaches per-tick and
 * client-command listeners to the NeoForge game bus, while the annotated static handlers take the
 * setup and registration events. Every path reaches the same static controller, so its state is
 * shared by ticking, commands, key handling and rendering.
 */
package muse.musicutil.muy;

import muse.musicutil.muy.client.MusicSessionController;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = MusicUtility.MOD_ID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = MusicUtility.MOD_ID, value = Dist.CLIENT)
public final class MusicUtilityClient {
    /**
     * Layer id in the mod's own namespace, registered once below.
     */
    private static final Identifier TRACK_OVERLAY_LAYER = Identifier.fromNamespaceAndPath(MusicUtility.MOD_ID, "track_overlay");

    /**
     * Created at class load; every handler here and getMusicSessionController use this same
     * instance.
     */
    private static final MusicSessionController MUSIC_SESSION_CONTROLLER = new MusicSessionController();

    public static MusicSessionController getMusicSessionController() {
        return MUSIC_SESSION_CONTROLLER;
    }

    public MusicUtilityClient() {
        // Tick and command events are fired on the game bus, so they are attached here rather than
        // through the annotated handlers.
        NeoForge.EVENT_BUS.addListener(GameEvents::onClientTick);
        NeoForge.EVENT_BUS.addListener(GameEvents::onRegisterClientCommands);
    }

    public static final class GameEvents {
        public static void onClientTick(final ClientTickEvent.Post event) {
            // Post fires after the client's own tick work each tick, and the controller receives
            // the Minecraft singleton.
            MUSIC_SESSION_CONTROLLER.tick(Minecraft.getInstance());
        }

        public static void onRegisterClientCommands(final RegisterClientCommandsEvent event) {
            MUSIC_SESSION_CONTROLLER.registerCommands(event.getDispatcher());
        }
    }

    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        MUSIC_SESSION_CONTROLLER.initialize();
    }

    @SubscribeEvent
    public static void registerKeyMappings(final RegisterKeyMappingsEvent event) {
        MUSIC_SESSION_CONTROLLER.registerKeyMapping(event::register);
    }

    @SubscribeEvent
    public static void registerGuiLayers(final RegisterGuiLayersEvent event) {
        // Placing the layer above the title layer draws the overlay over title text; the delta
        // tracker is not used.
        event.registerAbove(
                VanillaGuiLayers.TITLE,
                TRACK_OVERLAY_LAYER,
                (guiGraphics, deltaTracker) -> MUSIC_SESSION_CONTROLLER.renderOverlay(guiGraphics)
        );
    }
}
