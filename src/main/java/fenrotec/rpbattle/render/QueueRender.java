/*
 * Draws a row of player heads across the top of the HUD while a battle with at least two players
 * is running, with the player whose isMove is set in the middle slot, hearts stacked above each
 * head and the wrapped IC name below it. Each frame rebuilds playerHeadList with the screen box of
 * every head it draws. The end-of-tick handler hit-tests the mouse against those boxes and opens
 * PlayerPropertiesWindowRender for the head under it, but only when the local player's name equals
 * the battle's creator. Both paths lock the Battle instance, so the list is never read while a
 * frame is refilling it.
 */
package fenrotec.rpbattle.render;

import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.battle.BattlePlayer;
import fenrotec.rpbattle.constant.Color;
import fenrotec.rpbattle.util.FrameUtil;
import fenrotec.rpbattle.util.RenderUtil;
import fenrotec.rpbattle.util.TextureUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public final class QueueRender implements HudRenderCallback {
    private static final int BASE_Y = 30;
    private static final int BASE_SIZE = 40;
    private static final int INDENT = 10;
    private static final int OUTER_BORDER = 3;
    private static final int INNER_BORDER = 2;
    /**
     * Pixels added to the mover's head size; half of it is taken off x and y so the enlarged head
     * stays centred on its slot.
     */
    private static final int MOVE_ADDER = 4;
    private static final int HEART_Y_OFFSET = -13;
    private static final int NAME_Y_OFFSET = 5;
    private static final int NAME_LINE_LENGTH = 8;

    @NotNull
    private final List<PlayerHead> playerHeadList =  new ArrayList<>();
    private static int movePlayerIndex = -1; //用于保存移动的玩家的列表中的索引

    public QueueRender() {
        ClientTickEvents.END_CLIENT_TICK.register(this::handleMouseClick);
    }

    @Override
    public void onHudRender(@NotNull class_4587 matrixStack, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }

        if (client.method_1562() == null) {
            return;
        }

        Battle battle = Battle.getInstance();
        synchronized (battle) {
            // Cleared first, so a frame that ends early, with no battle or no mover, leaves no
            // head clickable.
            playerHeadList.clear();

            if (!battle.isStarted()) {
                return;
            }

            List<BattlePlayer> battlePlayerList = battle.getBattlePlayerList();
            if (battlePlayerList.size() < 2) {
                return;
            }

            //显示战斗信息
            {
                //查找行动的玩家在列表中的索引
                movePlayerIndex = -1;
                // Reset to -1 just above, so a frame with no mover ends below instead of reusing
                // the previous frame's index.
                for (int i = 0; i < battlePlayerList.size(); i++) {
                    if (battlePlayerList.get(i).isMove()) {
                        movePlayerIndex = i;
                        break;
                    }
                }

                //没有行动的玩家，则直接退出
                if (movePlayerIndex == -1) {
                    return;
                }

                int playerCount = battlePlayerList.size();
                int centerX = client.method_22683().method_4486() / 2;
                int totalWidthPerPlayer = BASE_SIZE + INDENT + OUTER_BORDER;
                // Ring layout: with 4 players and the mover at index 1, centerSlot is 2, slot 0
                // shows index (1-2+4)%4=3, slot 1 index 0, slot 2 the mover and slot 3 index 2.
                int centerSlot = playerCount / 2;

                for (int slot = 0; slot < playerCount; slot++) {
                    int offset = slot - centerSlot;
                    int displayIndex = (movePlayerIndex + offset + playerCount) % playerCount; //环形索引计算
                    BattlePlayer battlePlayer = battlePlayerList.get(displayIndex);

                    //跳过 isNext 的玩家
                    if (battlePlayer.isNext()) {
                        continue;
                    }

                    String playerName = battlePlayer.getName();
                    if (playerName == null) {
                        return;
                    }
                    class_2960 skinIdentifier = TextureUtil.getSkinIdentifier(playerName);
                    String icName = battlePlayer.getIcName();
                    if (icName == null) {
                        continue;
                    }
                    String frame = battlePlayer.getFrame();
                    @Nullable class_2960 frameIdentifier = null;
                    // A frame texture that can't be resolved or isn't loaded falls back to the
                    // plain bordered head.
                    if (frame != null && !frame.isEmpty()) {
                        frameIdentifier = FrameUtil.getFrameTextureIdentifier(frame, battlePlayer);
                        if (frameIdentifier == null || !RenderUtil.isTextureExists(frameIdentifier)) {
                            frameIdentifier = null;
                        }
                    }
                    // Each slot is 40+10+3=53 px wide; with centerX 240 the centre slot gets
                    // 240+0-26+5=219, and the neighbours sit 53 px to either side.
                    int currentX = centerX + offset * totalWidthPerPlayer - totalWidthPerPlayer / 2 + INDENT / 2; //居中位置计算
                    int currentY = BASE_Y;
                    int currentSize = BASE_SIZE;
                    int outerBorder = OUTER_BORDER;
                    int innerBorder = INNER_BORDER;
                    int color = borderColor(battlePlayer);

                    // A frame replaces the drawn border, so both border widths drop to zero.
                    if (frameIdentifier != null) {
                        outerBorder = 0;
                        innerBorder = 0;
                    }

                    //如果这个玩家是行动者，就突出显示
                    if (battlePlayer.isMove()) {
                        // Mover example: size 44, y 28, and x 219 becomes 217.
                        currentSize = BASE_SIZE + MOVE_ADDER;
                        currentY = BASE_Y - MOVE_ADDER / 2;
                        currentX -= MOVE_ADDER / 2;
                    }

                    // Records the box (after the mover enlargement) so handleMouseClick tests the
                    // same area that was drawn.
                    PlayerHead playerHead = new PlayerHead();
                    playerHead.battlePlayer = battlePlayer;
                    playerHead.x = currentX;
                    playerHead.y = currentY;
                    playerHead.size = currentSize;
                    this.playerHeadList.add(playerHead);

                    RenderUtil.drawPlayerFace(
                            matrixStack,
                            skinIdentifier,
                            currentX,
                            currentY,
                            currentSize,
                            outerBorder,
                            innerBorder,
                            Color.BLACK,
                            color
                    );

                    //灰显头像
                    if (battlePlayer.getHp() <= 0) {
                        // Dead players get a translucent black square (alpha 160) over the face to
                        // grey it out.
                        RenderUtil.drawSquare(
                                matrixStack,
                                currentX,
                                currentY,
                                currentSize,
                                RenderUtil.toColor(0, 0, 0, 160)
                        );
                    }

                    //渲染头框
                    if (frameIdentifier != null) {
                        // The frame is drawn centred on the head and scaled by currentSize/40, so
                        // the mover's frame is 1.1 times larger.
                        RenderUtil.drawTexture(
                                frameIdentifier,
                                matrixStack,
                                currentX + currentSize / 2,
                                currentY + currentSize / 2,
                                currentSize / (float) BASE_SIZE,
                                true
                        );
                    }

                    //显示血量
                    {
                        int hp = battlePlayer.getHp();
                        int heartsPerLine = 5; //每行最多显示5个心形

                        // Hearts are grouped five per row and each row is drawn 8 px higher; hp 7
                        // gives five hearts at y-13 and two at y-21. Zero or negative hp draws no
                        // hearts.
                        for (int i = 0; i < hp; i += heartsPerLine) {
                            int row = i / heartsPerLine;
                            int end = Math.min(i + heartsPerLine, hp);
                            String line = "❤".repeat(end - i);

                            //渲染这行心形
                            class_332.method_27534(
                                    matrixStack,
                                    client.field_1772,
                                    class_2561.method_43470(line),
                                    currentX + currentSize / 2,
                                    currentY + HEART_Y_OFFSET - row * 8,
                                    Color.DARK_RED
                            );
                        }
                    }

                    //显示IC名字
                    {
                        // The name uses the same colour as the border, so it also marks the mover
                        // and dead players.
                        drawPlayerName(
                                matrixStack,
                                client.field_1772,
                                icName,
                                currentX + currentSize / 2,
                                currentY + currentSize + NAME_Y_OFFSET,
                                color
                        );
                    }
                }
            }
        }
    }

    /**
     * Order sets priority: the mover stays yellow even at zero hp, a dead non-mover is dark red,
     * everyone else white.
     */
    private int borderColor(@NotNull BattlePlayer battlePlayer) {
        if (battlePlayer.isMove()) {
            return Color.YELLOW;
        }

        if (battlePlayer.getHp() <= 0) {
            return Color.DARK_RED;
        }

        return Color.WHITE;
    }

    /**
     * Greedy word wrap to lines of at most 8 characters, drawn centred and 8 px apart. For "Anna
     * Lee Montgomery-Smith", "Anna Lee" fits exactly (4+1+3=8), then the long word flushes it and
     * becomes "Montgome..." on its own line. An empty name produces no lines and draws nothing.
     */
    private void drawPlayerName(@NotNull class_4587 matrixStack, @NotNull class_327 textRenderer, @NotNull String name, int x, int y, int color) {
        List<String> lineList = new ArrayList<>();
        List<String> nameWordList = Arrays.stream(name.split(" ")).toList();

        StringBuilder tempLine = new StringBuilder();
        int tempLength = 0;
        for (String word : nameWordList) {
            int wordLength = word.length();
            // A word longer than the limit never shares a line: any pending line is flushed first,
            // then the word is cut to 8 characters plus "...".
            if (wordLength > NAME_LINE_LENGTH) {
                if (!tempLine.isEmpty()) {
                    lineList.add(tempLine.toString());
                    tempLine = new StringBuilder();
                    tempLength = 0;
                }
                lineList.add(word.substring(0, NAME_LINE_LENGTH) + "...");
                continue;
            }

            // The 1 counts the space that would join the word to a non-empty line.
            if (tempLength + (!tempLine.isEmpty() ? 1 : 0) + wordLength > NAME_LINE_LENGTH) {
                if (!tempLine.isEmpty()) {
                    lineList.add(tempLine.toString());
                    tempLine = new StringBuilder();
                }
                tempLine.append(word);
                // Starts the new line at the word's own length, dropping the count of the flushed
                // line.
                tempLength = wordLength;
                continue;
            }

            if (!tempLine.isEmpty()) {
                tempLine.append(" ");
                ++tempLength;
            }

            tempLine.append(word);
            tempLength += wordLength;
        }

        //最后把搞出来的行存进去
        if (!tempLine.isEmpty()) {
            lineList.add(tempLine.toString());
        }

        //渲染文本
        for (int i = 0; i < lineList.size(); i++) {
            class_332.method_27534(
                    matrixStack,
                    textRenderer,
                    class_2561.method_43470(lineList.get(i)),
                    x,
                    y + 8 * i,
                    color
            );
        }
    }

    /**
     * Runs at the end of every client tick and polls whether a button is held rather than waiting
     * for a click event, so it acts on every tick the button stays down.
     */
    public void handleMouseClick(@NotNull class_310 client) {
        if (client.field_1724 == null) {
            return;
        }

        Battle battle = Battle.getInstance();
        synchronized (battle) {
            boolean isLeftPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
            boolean isRightPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
            if (!(isLeftPressed || isRightPressed)) {
                return;
            }

            // A head is acted on only while the properties window is closed.
            for (PlayerHead playerHead : this.playerHeadList) {
                if (
                        RenderUtil.isMouseOnArea(
                                playerHead.x,
                                playerHead.y,
                                playerHead.size,
                                playerHead.size,
                                1.0F,
                                false
                        ) &&
                        !PlayerPropertiesWindowRender.getInstance().isOpen()
                ) {
                    String creator = battle.getCreator();
                    // Without a creator no one may open the window, so every head is skipped.
                    if (creator == null) {
                        continue;
                    }

                    //检测当前玩家是否战斗创建者
                    if (creator.equals(client.field_1724.method_5477().getString())) {
                        PlayerPropertiesWindowRender.getInstance().open(playerHead.battlePlayer);
                    }
                }
            }
        }
    }

    /**
     * 玩家头部
     */
    private static final class PlayerHead {
        /**
         * Box of one drawn head in screen pixels; size is used as both width and height.
         */
        private BattlePlayer battlePlayer;
        private int x;
        private int y;
        private int size;
    }
}
