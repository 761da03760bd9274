// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: one folder holding assets/.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.Identifier;

public final class ResourceManager {
    private final Path root;

    public ResourceManager(Path root) {
        this.root = root;
    }

    /**
     * Opens the file at root/assets/namespace/path directly, whereas Minecraft's manager looks the
     * identifier up across its loaded resource packs.
     */
    public InputStream open(Identifier id) throws IOException {
        return Files.newInputStream(this.root.resolve("assets").resolve(id.getNamespace()).resolve(id.getPath()));
    }
}
