// Stand-in for the game's packet buffer, over a Netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public final class class_2540 {

    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public int readableBytes() {
        return parent.readableBytes();
    }

    public ByteBuf readBytes(byte[] destination) {
        return parent.readBytes(destination);
    }

}
