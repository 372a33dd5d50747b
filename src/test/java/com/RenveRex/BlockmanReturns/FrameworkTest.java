package com.RenveRex.BlockmanReturns;

import static com.RenveRex.BlockmanReturns.bb_agaw.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// Jobs 8 to 14: the calls that game code makes into bb_agaw, as c_Game joins it
class FrameworkTest extends GameTest {
    @Test
    void f11AsksTheHostForFullScreenThenForTheWindowAtItsFirstSize() {
        press(122);
        assertEquals(1, bb_app.g_Flags);
        bb_app.g_Width = 1280;
        bb_app.g_Height = 800;
        press(122);
        assertEquals(0, bb_app.g_Flags);
        assertEquals(960, bb_app.g_Width);
        assertEquals(540, bb_app.g_Height);
    }
}
