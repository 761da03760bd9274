// Stand-in for Minecraft's net.minecraft.client.Options.
package net.minecraft.client;

public final class Options {
    public boolean hideGui;
}
