/*
 * Common mod entry point registered under the music_utility id; constructing it only logs a load
 * message, and it holds the shared id and logger.
 */
package muse.musicutil.muy;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod("music_utility")
public final class MusicUtility {
    public static final String MOD_ID = "music_utility";
    public static final Logger LOGGER = LogUtils.getLogger();

    public MusicUtility() {
        LOGGER.info("Music Utilities loaded.");
    }
}
