// Stand-in for Minecraft's net.minecraft.client.sounds.JOrbisAudioStream: decodes an Ogg Vorbis stream to 16-bit PCM with JOrbis.
package net.minecraft.client.sounds;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

/**
 * Unlike Minecraft's class, which pulls and decodes pages only as samples are asked for, this stub
 * decodes all input in the constructor and keeps the whole PCM result in memory.
 */
public final class JOrbisAudioStream implements Closeable {
    private static final int CHUNK_SIZE = 4096;

    private final InputStream input;
    private final Info info = new Info();
    private final Comment comment = new Comment();
    private final DspState dspState = new DspState();
    private final Block block = new Block(this.dspState);
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private int headerPackets;

    // Decodes the whole stream: three header packets, then audio packets, page after page.
    public JOrbisAudioStream(InputStream inputStream) throws IOException {
        this.input = inputStream;
        this.info.init();
        this.comment.init();
        SyncState syncState = new SyncState();
        StreamState streamState = null;
        Page page = new Page();
        Packet packet = new Packet();
        int count;
        do {
            int offset = syncState.buffer(CHUNK_SIZE);
            count = inputStream.read(syncState.data, offset, CHUNK_SIZE);
            syncState.wrote(Math.max(count, 0));
            while (syncState.pageout(page) == 1) {
                if (streamState == null) {
                    streamState = new StreamState();
                    streamState.init(page.serialno());
                }
                streamState.pagein(page);
                while (streamState.packetout(packet) == 1) {
                    this.decode(packet);
                }
            }
        } while (count >= 0);
        if (this.headerPackets < 3) {
            throw new IOException("Not an Ogg Vorbis stream");
        }
    }

    private void decode(Packet packet) throws IOException {
        if (this.headerPackets < 3) {
            if (this.info.synthesis_headerin(this.comment, packet) < 0) {
                throw new IOException("Not an Ogg Vorbis stream");
            }
            if (++this.headerPackets == 3) {
                this.dspState.synthesis_init(this.info);
                this.block.init(this.dspState);
            }
            return;
        }
        if (this.block.synthesis(packet) != 0) {
            return;
        }
        this.dspState.synthesis_blockin(this.block);
        float[][][] samples = new float[1][][];
        int[] offsets = new int[this.info.channels];
        for (int frames = this.dspState.synthesis_pcmout(samples, offsets); frames > 0; frames = this.dspState.synthesis_pcmout(samples, offsets)) {
            for (int frame = 0; frame < frames; frame++) {
                for (int channel = 0; channel < this.info.channels; channel++) {
                    float sample = Math.max(-1.0F, Math.min(1.0F, samples[0][channel][offsets[channel] + frame]));
                    int value = Math.round(sample * Short.MAX_VALUE);
                    this.pcm.write(value);
                    this.pcm.write(value >> 8);
                }
            }
            this.dspState.synthesis_read(frames);
        }
    }

    public AudioFormat getFormat() {
        return new AudioFormat(this.info.rate, 16, this.info.channels, true, false);
    }

    public ByteBuffer readAll() {
        return ByteBuffer.wrap(this.pcm.toByteArray());
    }

    @Override
    public void close() throws IOException {
        this.input.close();
    }
}
