package fenrotec.rpbattle.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fenrotec.rpbattle.TestGame;
import fenrotec.rpbattle.constant.Texture;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Frame;

class TextureUtilTest {

    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    private static List<String> heads() {
        return TestGame.frame().stream().filter(draw -> draw.kind().equals("texture") && draw.y() < 40)
                .map(Frame.Draw::what).toList();
    }

    @Test
    void drawsTheServedSkinOnceFetchedAndTheBlankOneWithout() throws InterruptedException {
        // Zed is the mover in the middle slot; the skin server has Zed's skin and none for Nobody.
        // Zed's texture id is lowercase, as the game takes no capitals in a path.
        TestGame.battle("", "{'name': 'Zed', 'ic_name': 'Zed', 'move': true}", "{'name': 'Nobody', 'ic_name': 'Nobody'}");
        String blank = Texture.BLANK_SKIN.toString();
        assertEquals(List.of(blank, blank), heads());
        List<String> heads = heads();
        for (int frame = 0; frame < 200 && heads.get(1).equals(blank); frame++) {
            Thread.sleep(10);
            heads = heads();
        }
        assertEquals(List.of(blank, "rpbattle:rpbattle/skins/zed"), heads);
    }

}
