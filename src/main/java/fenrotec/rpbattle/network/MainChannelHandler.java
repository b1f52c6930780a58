/*
 * Decodes each packet on this channel as UTF-8 JSON and copies the object under JsonKey.BATTLE
 * into the shared Battle singleton. Gson maps that object onto JsonBattle and its JsonPlayer list,
 * and getBattlePlayer turns each JsonPlayer into a fresh BattlePlayer. Each update replaces the
 * whole player list instead of merging it. All writes happen while holding the Battle instance's
 * monitor, the same lock the dialog renderers hold while reading. A missing or empty battle object
 * resets the battle to not started with no players.
 */
package fenrotec.rpbattle.network;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.battle.BattlePlayer;
import fenrotec.rpbattle.constant.JsonKey;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.jetbrains.annotations.NotNull;

/**
 * 主频道处理器
 */
public final class MainChannelHandler implements ClientPlayNetworking.PlayChannelHandler {

    /**
     * JSON 战斗实体类
     *
     * @see Battle
     */
    private static final class JsonBattle {

        @SerializedName(JsonKey.Battle.STARTED)
        public boolean started;
        /**
         * When the key is absent, this initial empty list remains, so receive adds no players.
         */
        @SerializedName(JsonKey.Battle.PLAYER_LIST)
        public List<JsonPlayer> playerList = new ArrayList<>();
        @SerializedName(JsonKey.Battle.ATTACK_PLAYER)
        public String attackPlayer;
        @SerializedName(JsonKey.Battle.DEFEND_PLAYER)
        public String defendPlayer;
        @SerializedName(JsonKey.Battle.ESCAPE_PLAYER)
        public String escapePlayer;
        @SerializedName(JsonKey.Battle.CREATOR)
        public String creator;

    }

    /**
     * JSON 玩家实体类
     *
     * @see BattlePlayer
     */
    private static final class JsonPlayer {

        /**
         * Primitive fields whose keys are missing stay 0 or false and are passed on to
         * BattlePlayer unchanged.
         */
        @SerializedName(JsonKey.Player.NAME)
        public String name;
        @SerializedName(JsonKey.Player.HP)
        public int hp;
        @SerializedName(JsonKey.Player.MOVE_SCORE)
        public int moveScore;
        @SerializedName(JsonKey.Player.MOVE)
        public boolean move;
        @SerializedName(JsonKey.Player.IC_NAME)
        public String icName;
        @SerializedName(JsonKey.Player.NEXT)
        public boolean next;
        @SerializedName(JsonKey.Player.ATTACK)
        public boolean attack;
        @SerializedName(JsonKey.Player.DEFEND)
        public boolean defend;
        @SerializedName(JsonKey.Player.ESCAPE)
        public boolean escape;
        @SerializedName(JsonKey.Player.CAN_WALK)
        public boolean canWalk;
        @SerializedName(JsonKey.Player.FRAME)
        public String frame;

        /**
         * These base values and bonuses are copied as received; none of them is derived on the
         * client.
         */
        @SerializedName(JsonKey.Player.DEFAULT_MOVE_SCORE)
        public int defaultMoveScore;
        @SerializedName(JsonKey.Player.DEFAULT_ATTACK_COUNT)
        public int defaultAttackCount;
        @SerializedName(JsonKey.Player.ATTACK_BONUS)
        public int attackBonus;
        @SerializedName(JsonKey.Player.DEFEND_BONUS)
        public int defendBonus;
        @SerializedName(JsonKey.Player.ESCAPE_BONUS)
        public int escapeBonus;
        @SerializedName(JsonKey.Player.MAGIC_ATTACK_BONUS)
        public int magicAttackBonus;
        @SerializedName(JsonKey.Player.MAGIC_DEFEND_BONUS)
        public int magicDefendBonus;
        @SerializedName(JsonKey.Player.MAGIC_ESCAPE_BONUS)
        public int magicEscapeBonus;

    }

    @Override
    @SuppressWarnings("AlibabaAvoidCommentBehindStatement")
    public void receive(final @NotNull class_310 client, final @NotNull class_634 handler, final @NotNull class_2540 buffer, final @NotNull PacketSender responseSender) {
        // The whole readable remainder of the buffer becomes one string; text that is not a JSON
        // object makes getAsJsonObject throw before Battle is touched.
        final var bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        final var data = new String(bytes, StandardCharsets.UTF_8);
        final var jsonObject = JsonParser.parseString(data).getAsJsonObject();
        // This is null when the battle key is absent.
        final var battleJsonObject = jsonObject.getAsJsonObject(JsonKey.BATTLE);
        final var battle = Battle.getInstance();
        // Example: a payload whose battle value is {} ends here, so started becomes false and the
        // list empties, while the attack, defend, escape and creator names keep their old values.
        if ((battleJsonObject == null) || (battleJsonObject.size() == 0)) {
            synchronized (battle) {
                battle.setStarted(false); // 清除原有战斗状态
                battle.clearBattlePlayerList(); // 清除玩家列表
            }
            return;
        }
        final var gson = new Gson();
        final var jsonBattle = gson.fromJson(battleJsonObject, JsonBattle.class);
        // Scalars and the rebuilt list are written under one lock, so a reader taking the same
        // lock never sees new fields mixed with the old list.
        synchronized (battle) {
            battle.setStarted(jsonBattle.started); // 设置战斗状态
            battle.setAttackPlayer(jsonBattle.attackPlayer); // 设置攻击玩家
            battle.setDefendPlayer(jsonBattle.defendPlayer); // 设置防御玩家
            battle.setEscapePlayer(jsonBattle.escapePlayer); // 设置逃跑玩家
            battle.setCreator(jsonBattle.creator); // 设置战斗创建者
            // Clearing before the loop means players from an earlier packet never remain alongside
            // the new ones.
            battle.clearBattlePlayerList(); // 清除原有玩家列表
            for (final var jsonPlayer : jsonBattle.playerList) { // 遍历 JSON 玩家列表
                battle.addBattlePlayer(MainChannelHandler.getBattlePlayer(jsonPlayer)); // 添加玩家
            }
        }
    }

    /**
     * 从 JSON 玩家实体类中获取战斗玩家实体类。
     *
     * @param jsonPlayer JSON 玩家实体类
     * @return 战斗玩家实体类
     */
    private static @NotNull BattlePlayer getBattlePlayer(final @NotNull JsonPlayer jsonPlayer) {
        // Copies field by field with no checks, so null strings such as name or frame stay null in
        // the BattlePlayer.
        final var battlePlayer = new BattlePlayer();
        battlePlayer.setName(jsonPlayer.name);
        battlePlayer.setHp(jsonPlayer.hp);
        battlePlayer.setMoveScore(jsonPlayer.moveScore);
        battlePlayer.setMove(jsonPlayer.move);
        battlePlayer.setIcName(jsonPlayer.icName);
        battlePlayer.setNext(jsonPlayer.next);
        battlePlayer.setAttack(jsonPlayer.attack);
        battlePlayer.setDefend(jsonPlayer.defend);
        battlePlayer.setEscape(jsonPlayer.escape);
        battlePlayer.setCanWalk(jsonPlayer.canWalk);
        battlePlayer.setFrame(jsonPlayer.frame);

        battlePlayer.setDefaultMoveScore(jsonPlayer.defaultMoveScore);
        battlePlayer.setDefaultAttackCount(jsonPlayer.defaultAttackCount);
        battlePlayer.setAttackBonus(jsonPlayer.attackBonus);
        battlePlayer.setDefendBonus(jsonPlayer.defendBonus);
        battlePlayer.setEscapeBonus(jsonPlayer.escapeBonus);
        battlePlayer.setMagicAttackBonus(jsonPlayer.magicAttackBonus);
        battlePlayer.setMagicDefendBonus(jsonPlayer.magicDefendBonus);
        battlePlayer.setMagicEscapeBonus(jsonPlayer.magicEscapeBonus);
        return battlePlayer;
    }

}
