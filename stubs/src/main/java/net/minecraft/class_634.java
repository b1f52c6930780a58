// Stand-in for the game's network handler and, behind it, the game's server: each command the
// mod sends is printed and kept. See the README.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class class_634 {

    private final List<String> commands = new CopyOnWriteArrayList<>();

    public void method_45730(String command) {
        System.out.println("server got: /" + command);
        commands.add(command);
    }

    /** The commands that reached the server, oldest first. */
    public List<String> commands() {
        return commands;
    }

}
