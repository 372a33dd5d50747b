package com.RenveRex.BlockmanReturns;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Starts c_Game headless, as the host does, with its saved state in a temporary folder
abstract class GameTest {
    c_Game game;
    Path state;

    @BeforeEach
    void setUp(@TempDir Path dir) throws Exception {
        state = dir.resolve("state.txt");
        // Set before start so that bb_app reads and writes the saved state in the temporary
        // folder.
        System.setProperty("blockman.state", state.toString());
        start();
    }

    // A new run: every global back to 0, the stand-ins as new, main's allocation, p_OnCreate and a frame
    void start() throws Exception {
        // Only int and float fields get 0; every other field gets null. A field of any other
        // primitive type would make f.set throw.
        for (Field f : bb_agaw.class.getDeclaredFields()) {
            f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == float.class ? (Object) 0f : null);
        }
        Arrays.fill(bb_input.g_Down, 0);
        // Clears key hits left over from the last test.
        bb_input.g_EndUpdate();
        Arrays.fill(bb_audio.g_Playing, null);
        bb_audio.g_MusicState = 0;
        bb_app.g_Width = 960;
        bb_app.g_Height = 540;
        bb_app.g_Ended = 0;
        bb_app.g_Flags = 0;
        c_Game.bbInit();
        game = new c_Game().m_Game_new();
        game.p_OnCreate();
        frames(1);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.p_OnUpdate();
            // Hits are cleared between update and render, so p_OnRender sees none.
            bb_input.g_EndUpdate();
            bb_graphics.g_BeginRender();
            game.p_OnRender();
        }
    }

    // A key (mojo's code; 1 is the left mouse button) held for a frame, then released for one
    void press(int key) {
        bb_input.g_KeyEvent(key, 1);
        frames(1);
        bb_input.g_KeyEvent(key, 0);
        frames(1);
    }

    void click(float x, float y) {
        bb_input.g_PointerX = x;
        bb_input.g_PointerY = y;
        press(1);
    }

    // The font's glyphs in the queue that the last frame handed to g_RenderWorld, as characters
    String text() {
        StringBuilder s = new StringBuilder();
        for (int p = 0; p < bb_agaw.g_Bufferup * 20; p += 20) {
            if (bb_agaw.g_AGAW_Buffer[p + 9] == 1 && bb_agaw.g_AGAW_Buffer[p + 10] == bb_agaw.g_AGAW_Font) {
                s.append((char) (bb_agaw.g_AGAW_Buffer[p + 13] + 32));
            }
        }
        return s.toString();
    }
}
