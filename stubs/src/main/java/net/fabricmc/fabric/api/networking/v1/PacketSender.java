// Stand-in for Fabric API's packet sender: the mod takes it and sends nothing through it.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
