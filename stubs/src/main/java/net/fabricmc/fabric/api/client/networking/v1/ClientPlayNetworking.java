// Stand-in for Fabric API's client networking: one receiver per channel; the stand-in server
// hands its packets in through receive.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {

    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Hands a packet to the receiver of its channel; false when none listens there. */
    public static boolean receive(class_2960 channel, class_310 client, class_634 handler, class_2540 buffer) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        if (receiver == null) {
            return false;
        }
        receiver.receive(client, handler, buffer, new PacketSender() { });
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {

        void receive(class_310 client, class_634 handler, class_2540 buffer, PacketSender responseSender);

    }

}
