/*
 * Exercises the bb_agaw calls that game code makes, each test starting from GameTest's fresh run.
 * The tests drive input, drawing, audio, particles, scores, random numbers and helpers through
 * bb_agaw's globals, then read the results back from its arrays and from the bb_app, bb_audio and
 * bb_graphics modules. Drawing tests reset g_Sprtup, queue commands, call g_Buffer and then
 * g_RenderWorld after g_BeginRender, and sample pixels of the frame. Input tests send key events
 * and step whole frames so that the per-frame control easing can act.
 */
package com.RenveRex.BlockmanReturns;

import static com.RenveRex.BlockmanReturns.bb_agaw.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// The calls that game code makes into bb_agaw, as c_Game joins it
class FrameworkTest extends GameTest {
    @Test
    void f11AsksTheHostForFullScreenThenForTheWindowAtItsFirstSize() {
        // Key 122 is F11 by the test's name. The first press asks for flag 1. Without a host
        // window bb_app keeps the sizes it is given, so the test sets 1280 by 800 by hand to show
        // that the second press goes back to the starting 960 by 540 rather than keeping the
        // current size.
        press(122);
        assertEquals(1, bb_app.g_Flags);
        bb_app.g_Width = 1280;
        bb_app.g_Height = 800;
        press(122);
        assertEquals(0, bb_app.g_Flags);
        assertEquals(960, bb_app.g_Width);
        assertEquals(540, bb_app.g_Height);
    }

    /**
     * The frame is TYPE_INT_RGB, so the packed 0xRRGGBB value splits into three channels of 0-255
     * and has no alpha to read.
     */
    int[] rgb(int x, int y) {
        int c = bb_graphics.g_Frame.getRGB(x, y);
        return new int[]{(c >> 16) & 255, (c >> 8) & 255, c & 255};
    }

    // How many queued commands draw image slot img
    int drawn(int img) {
        int n = 0;
        // Each queued command spans 20 ints and g_Bufferup counts commands. An entry 9 of 1 marks
        // an image draw and entry 10 holds its slot, the same fields GameTest.text reads.
        for (int p = 0; p < g_Bufferup * 20; p += 20) {
            if (g_AGAW_Buffer[p + 9] == 1 && g_AGAW_Buffer[p + 10] == img) {
                n += 1;
            }
        }
        return n;
    }

    @Test
    void keyboardMouseAndTouchFeedTheControls() {
        // Control X eases rather than jumps. With left held it reads -0.4 after one frame and
        // reaches -1 two frames later.
        bb_input.g_KeyEvent(37, 1);
        frames(1);
        assertEquals(1, g_PlayKey(3, -1));
        assertEquals(-0.4f, g_ControlX(-1, 0), 1e-5);
        frames(2);
        assertEquals(-1, g_ControlX(-1, 0));
        // Once the key is released, control X eases back and sits at -0.75 one frame later.
        bb_input.g_KeyEvent(37, 0);
        frames(1);
        assertEquals(-0.75f, g_ControlX(-1, 0), 1e-5);
        // With mouse analogue on, a held left button registers touch 0, and moving the pointer 32
        // pixels right gives half deflection.
        g_AllowMouseAnalogue(1);
        bb_input.g_PointerX = 100;
        bb_input.g_PointerY = 400;
        bb_input.g_KeyEvent(1, 1);
        frames(1);
        assertEquals(1, g_AGAW_Touch[0]);
        bb_input.g_PointerX = 132;
        frames(1);
        assertEquals(0.5f, g_ControlX(-1, 0), 1e-5);
        bb_input.g_KeyEvent(1, 0);
        // After g_LockKeys, a Z that is already held does not start the game even over two frames.
        // Only a fresh press after release reaches mode 10.
        g_LockKeys();
        bb_input.g_KeyEvent(90, 1);
        frames(2);
        assertEquals(1, g_AGAW_GameMode);
        bb_input.g_KeyEvent(90, 0);
        frames(1);
        press(90);
        assertEquals(10, g_AGAW_GameMode);
    }

    @Test
    void playKeyReadsEachPadAndMixControlsFoldsTheKeyboardIntoPadZero() {
        // The values are written straight into g_AGAW_Control before any frame runs, so the
        // PlayKey reads see just these entries. Player -2 is expected to count both 14 and 114.
        g_AGAW_Control[14] = 1;
        g_AGAW_Control[114] = 1;
        g_AGAW_Control[20] = 1;
        assertEquals(1, g_PlayKey(14, -3));
        assertEquals(2, g_PlayKey(14, -2));
        assertEquals(1, g_PlayKey(99, -1));
        // B and left held for four frames leave pad 0 at 0 while controls are unmixed. After
        // g_MixControls(1), one frame brings them into pad 0.
        bb_input.g_KeyEvent(66, 1);
        bb_input.g_KeyEvent(37, 1);
        frames(4);
        assertEquals(0, g_PlayKey(14, 0));
        g_MixControls(1);
        frames(1);
        assertEquals(1, g_PlayKey(14, 0));
        assertEquals(1, g_PlayKey(14, -1));
        assertEquals(-1, g_AGAW_Control[121]);
        // A frame clears a hand-set g_Joy_Disable entry, so a disable lasts only until the next
        // update.
        g_Joy_Disable[1] = 1;
        frames(1);
        assertEquals(0, g_Joy_Disable[1]);
    }

    @Test
    void queuedDrawingIsReplayedScaledToTheScreen() {
        g_SetCLSCol(0, 255, 0, 1);
        g_UpdateWorld();
        g_Sprtup = 0;
        g_SetCol(255, 0, 0, 1);
        g_Rect(10, 10, 20, 20, 0, 0);
        g_SetCol(0, 0, 255, 1);
        g_DrawImg(90, 200, 200, 0);
        // One rect, one image and 14 lines make 16 commands, the least that g_Buffer keeps a frame
        // for.
        for (int i = 0; i < 14; i++) {
            g_Line(0, 500, 10, 500);
        }
        g_Buffer();
        // At 1920 by 1080, twice the 960 by 540 start, the scale is 2. The 20 by 20 rect at
        // (10,10) then spans (20,20) to (60,60), so (40,40) is red. Image 90 at (200,200) lands
        // near (400,400), and its box is blue at the sampled point. The corner is expected at
        // 0,16,0, not at the 255 green that was passed.
        bb_app.g_Width = 1920;
        bb_app.g_Height = 1080;
        bb_graphics.g_BeginRender();
        g_RenderWorld();
        assertEquals(2, g_AGAW_Scale);
        assertArrayEquals(new int[]{255, 0, 0}, rgb(40, 40));
        assertArrayEquals(new int[]{0, 0, 255}, rgb(400 - 127, 400 + 127));
        assertArrayEquals(new int[]{0, 16, 0}, rgb(1900, 1070));
    }

    @Test
    void overscanShrinksAndShiftsTheScreenAndSkewShearsWhatFollows() {
        // Setting 21 at 5 shrinks and shifts the screen, so the 10 by 10 rect at the origin shows
        // at (46,30) but ends before x 55. The skew of 0.5 then shears the rect at y 200 right by
        // about half its y, so it is red near x 105 and not at x 5.
        g_AGAW_Set[21] = 5;
        g_Sprtup = 0;
        g_SetCol(255, 0, 0, 1);
        g_Rect(0, 0, 10, 10, 0, 0);
        g_SetSkew(0.5f, 0);
        g_Rect(0, 200, 10, 10, 0, 0);
        // These lines bring the frame to 16 commands and are drawn far from the sampled pixels.
        for (int i = 0; i < 14; i++) {
            g_Line(900, 500, 910, 500);
        }
        g_Buffer();
        bb_graphics.g_BeginRender();
        g_RenderWorld();
        assertArrayEquals(new int[]{255, 0, 0}, rgb(46, 30));
        assertNotEquals(255, rgb(55, 30)[0]);
        assertArrayEquals(new int[]{255, 0, 0}, rgb(105, 205));
        assertNotEquals(255, rgb(5, 205)[0]);
    }

    @Test
    void theQueueStopsAt5000AndAFrameUnder16CommandsKeepsTheLast() {
        // Fifteen commands are one short of 16, so g_Buffer leaves g_Bufferup at the previous
        // frame's count.
        int last = g_Bufferup;
        g_Sprtup = 0;
        for (int i = 0; i < 15; i++) {
            g_Rect(0, 0, 1, 1, 0, 0);
        }
        g_Buffer();
        assertEquals(last, g_Bufferup);
        // The 6000 rects overflow the queue. g_Sprtup stops at no more than 5001, and a triangle
        // after that adds nothing.
        for (int i = 0; i < 6000; i++) {
            g_Rect(0, 0, 1, 1, 0, 0);
        }
        int top = g_Sprtup;
        g_Triangle(0, 0, 1, 1, 0, 1);
        assertEquals(top, g_Sprtup);
        assertTrue(top <= 5001);
        g_Buffer();
        g_RenderWorld();
        assertEquals(4999, g_AGAW_Data[3]);
    }

    @Test
    void textAdvancesCentresBreaksLinesAndNeedsAFont() {
        g_ResetDraw();
        g_Sprtup = 0;
        // g_Draw holds 20 entries per glyph, so entry 11 is the first glyph's and entries 31 and
        // 32 are the second's. The returned 184 is where text would continue after "AB" from x
        // 100.
        assertEquals(184, g_Text(100, 100, "AB", 0, 1, 0, 0));
        assertEquals(2, g_Sprtup);
        assertEquals(128, g_AGAW_Draw[11]);
        assertEquals(156, g_AGAW_Draw[31]);
        g_Sprtup = 0;
        // With the alignment argument at 1, "AB" is centred on x 100, so the first glyph moves
        // back from 128 to 100.
        g_Text(100, 100, "AB", 1, 1, 0, 0);
        assertEquals(100, g_AGAW_Draw[11], 1e-3);
        g_Sprtup = 0;
        // In Java, "A\\nB" holds a backslash and an n, not a newline. g_Text reads that pair as a
        // line break, so only two glyphs are drawn.
        g_Text(100, 100, "A\\nB", 0, 1, 0, 0);
        assertEquals(2, g_Sprtup);
        assertEquals(144, g_AGAW_Draw[31], 1e-3);
        assertEquals(144, g_AGAW_Draw[32], 1e-3);
        g_Sprtup = 0;
        // With no font slot set, g_Text draws nothing and returns 0.
        g_AGAW_Font = 0;
        assertEquals(0, g_Text(100, 100, "AB", 0, 1, 0, 0));
        assertEquals(0, g_Sprtup);
    }

    @Test
    void f1ShowsTheDebugLineAndF2HidesThePauseButton() {
        // The pause button is the single draw of image 90 during play. F1 sets setting 22 and adds
        // the debug line, and F2 sets setting 23, which removes that draw.
        press(90);
        press(112);
        assertEquals(1, g_AGAW_Set[22]);
        assertTrue(text().contains("Update"));
        assertEquals(1, drawn(90));
        press(113);
        assertEquals(1, g_AGAW_Set[23]);
        assertEquals(0, drawn(90));
    }

    @Test
    void particlesMoveFadeAndGoAndGimmeScoresPlayersOneToSeven() {
        g_ThrowParticle(100, 300, 1, 3, 90, 2);
        // Each particle spans 10 floats starting at g_AGAW_Partto * 10. Entry 7 is its alpha,
        // which falls by 0.02 a step for kind 1.
        int p = g_AGAW_Partto * 10;
        g_DoParticles();
        assertTrue(g_part[p + 1] > 100);
        assertEquals(0.98f, g_part[p + 7], 1e-5);
        // After 51 steps at 0.02 each, the alpha has run out and entry 0 is cleared, so the slot
        // is free again.
        for (int i = 0; i < 50; i++) {
            g_DoParticles();
        }
        assertEquals(0, g_part[p]);
        // Player 2's score lands in g_plr[150], and a frame shows the 50 on screen. Players 8 and
        // 0 are outside 1 to 7, so they add nothing.
        g_Gimme(50, 200, 200, 2);
        assertEquals(50, g_plr[150]);
        assertEquals(1, g_plr[152]);
        frames(1);
        assertTrue(text().contains("50"));
        g_Gimme(50, -3717, 0, 8);
        g_Gimme(50, -3717, 0, 0);
        assertEquals(50, g_plr[150]);
        assertEquals(0, g_plr[750] + g_plr[50]);
    }

    @Test
    void eachParticleKindMovesAndFadesInItsOwnWay() {
        // Each kind loses alpha at its own rate, indexed by kind. Kind 2 falls, kinds 1 and 3 move
        // up, and kind 4 has no vertical speed after one step.
        float[] fade = {0, 0.02f, 0.02f, 0.02f, 0.015f};
        for (int kind = 1; kind <= 4; kind++) {
            g_ThrowParticle(100, 300, kind, 3, 0, 0);
            int p = g_AGAW_Partto * 10;
            g_part[p + 8] = 290;
            g_DoParticles();
            assertEquals(1 - fade[kind], g_part[p + 7], 1e-5, "kind " + kind);
            assertEquals(kind == 2, g_part[p + 4] > 0, "kind " + kind + " falls");
            assertEquals(kind == 1 || kind == 3, g_part[p + 4] < 0, "kind " + kind + " rises or bounces");
        }
        // Kind 11, outside that table, fades by 0.01 a step.
        g_ThrowParticle(100, 300, 11, 3, 0, 0);
        g_DoParticles();
        assertEquals(0.99f, g_part[g_AGAW_Partto * 10 + 7], 1e-5);
    }

    @Test
    void soundsAndTunesReachTheAudioDevice() {
        g_LoadSFX(5);
        g_LoadSFX(42);
        g_LoadSFX(75);
        // Slot numbers are padded to three digits. Slot 75 is read from common/ while slots 5 and
        // 42 come from 12/sfx/.
        assertEquals("12/sfx/005.wav", g_AGAW_SFX[5].m_path);
        assertEquals("12/sfx/042.wav", g_AGAW_SFX[42].m_path);
        assertEquals("common/075.wav", g_AGAW_SFX[75].m_path);
        g_AGAW_Set[1] = 5;
        // The volume is scaled by setting 1 out of 10, so 0.5 at setting 5 plays at 0.25. The rate
        // and pan pass through unchanged.
        g_PlaySFX(5, 1.5f, 0.5f, 0.25f);
        assertEquals(g_AGAW_SFX[5], bb_audio.g_Playing[g_AGAW_LChan]);
        assertEquals(1.5f, bb_audio.g_Rate[g_AGAW_LChan]);
        assertEquals(0.25f, bb_audio.g_Volume[g_AGAW_LChan], 1e-5);
        assertEquals(0.25f, bb_audio.g_Pan[g_AGAW_LChan]);
        g_AGAW_Set[0] = 5;
        g_PlayTune("level", 1);
        assertEquals("12/sfx/level.ogg", bb_audio.g_Music);
        assertEquals(0.4995f, bb_audio.g_MusicVolume, 1e-5);
        g_PauseTune();
        assertEquals(2, bb_audio.g_MusicState);
        g_ResumeTune();
        assertEquals(1, bb_audio.g_MusicState);
        g_StopTune();
        assertEquals(0, bb_audio.g_MusicState);
        // With the music path cleared by hand, the tune name "-1" restarts the last tune played.
        bb_audio.g_Music = "";
        g_PlayTune("-1", 1);
        assertEquals("12/sfx/level.ogg", bb_audio.g_Music);
        assertEquals(1, bb_audio.g_MusicState);
    }

    @Test
    void playSfxClampsUses32ChannelsInTurnAndSkipsEmptySlots() {
        g_AGAW_Set[1] = 14;
        // Setting 1 is clamped to 10. Rate 9 becomes 3, volume 5 becomes 0.99 and pan -3 becomes
        // -1.
        g_PlaySFX(97, 9, 5, -3);
        int c = g_AGAW_LChan;
        assertEquals(10, g_AGAW_Set[1]);
        assertEquals(3, bb_audio.g_Rate[c]);
        assertEquals(0.99f, bb_audio.g_Volume[c], 1e-5);
        assertEquals(-1, bb_audio.g_Pan[c]);
        // At the low ends, rate 0.1 becomes 0.4, volume -1 becomes 0 and pan 3 becomes 1. The
        // channel moves on by one, modulo 32.
        g_PlaySFX(97, 0.1f, -1, 3);
        assertEquals((c + 1) % 32, g_AGAW_LChan);
        assertEquals(0.4f, bb_audio.g_Rate[g_AGAW_LChan]);
        assertEquals(0, bb_audio.g_Volume[g_AGAW_LChan]);
        assertEquals(1, bb_audio.g_Pan[g_AGAW_LChan]);
        g_PlaySFX(97, -1, 1, 0);
        assertEquals(1, bb_audio.g_Rate[g_AGAW_LChan]);
        // Three calls so far plus 30 more make 32, which brings the channel back round to c.
        for (int i = 0; i < 30; i++) {
            g_PlaySFX(97, 1, 1, 0);
        }
        assertEquals(c, g_AGAW_LChan);
        // Slot 10 was never loaded, so nothing plays and the channel does not advance.
        g_PlaySFX(10, 1, 1, 0);
        assertEquals(c, g_AGAW_LChan);
    }

    @Test
    void scoreboardShowsTheTopFiveWithBarsAndTheOnlineBoard() {
        g_AGAW_MenuPos[2] = 0;
        g_AGAW_MenuPos[12] = 1;
        for (int i = 0; i <= 4; i++) {
            g_AGAW_Score[20 + i] = 500 - i * 100;
            g_AGAW_Score[25 + i] = 500 - i * 100;
        }
        g_Sprtup = 0;
        g_Draw_Scoreboard(200, 300);
        g_Buffer();
        assertEquals("Top5500400300200100", text());
        assertEquals(5, drawn(74));
        // Command 20's entry 12 is expected at 118 above the bottom of the screen.
        assertEquals(g_jscrh - 118, g_AGAW_Buffer[20 * 20 + 12]);
        g_AGAW_OnlineBoard = 1;
        g_AGAW_OnName[20] = "Ann";
        g_AGAW_OnScore[20] = 900;
        g_Sprtup = 0;
        g_Draw_Scoreboard(200, 300);
        g_Buffer();
        assertTrue(text().contains("OnlineAnn900"));
    }

    @Test
    void gameNumberAndKeywordSetTheScrambleAndNewUserTheDatedId() {
        // The start itself must use keyword BlockmanReturns and game number 12, because setting
        // both back restores the first scramble.
        String s = g_Scramble("A1 z");
        assertEquals('3', s.charAt(0));
        g_SetKeyword("Other");
        assertNotEquals(s, g_Scramble("A1 z"));
        g_SetKeyword("BlockmanReturns");
        g_SetGameNumber(-13);
        assertNotEquals(s, g_Scramble("A1 z"));
        g_SetGameNumber(12);
        assertEquals(s, g_Scramble("A1 z"));
        // The date is read before and after g_NewUser, so a minute turning over between them still
        // matches the start of the 17-character id.
        int[] d = bb_app.g_GetDate2();
        String before = String.format("%04d%02d%02d%02d%02d", d[0], d[1], d[2], d[3], d[4]);
        g_NewUser();
        d = bb_app.g_GetDate2();
        String after = String.format("%04d%02d%02d%02d%02d", d[0], d[1], d[2], d[3], d[4]);
        String id = g_MyUserID();
        assertEquals(17, id.length());
        assertTrue(id.startsWith(before) || id.startsWith(after), id);
    }

    @Test
    void seededRandomRepeatsAndRandKeepsItsBounds() {
        int[] first = new int[1000];
        int low = 9;
        int high = 0;
        // A thousand draws of 1 to 6 reach both ends, and reseeding with 42 gives the same
        // sequence again.
        g_SeedRnd(42);
        for (int i = 0; i < 1000; i++) {
            first[i] = g_Rand(1, 6);
            low = Math.min(low, first[i]);
            high = Math.max(high, first[i]);
        }
        assertEquals(1, low);
        assertEquals(6, high);
        g_SeedRnd(42);
        for (int i = 0; i < 1000; i++) {
            assertEquals(first[i], g_Rand(1, 6));
        }
    }

    @Test
    void gameHelpersFlushFindSetEndAndSwitch() {
        g_obj[0] = 1;
        g_obj[10] = 1;
        // With slots 0 and 10 taken, the free slot found is 20. Once 20 is taken too, -1 means
        // none.
        assertEquals(20, g_FreeObj(2, 10));
        g_obj[20] = 1;
        assertEquals(-1, g_FreeObj(2, 10));
        assertEquals(9, g_SetSet(3, 9));
        // A value of -3717 reads setting 3 without changing it, and indexes 250 and -1 give 0.
        assertEquals(9, g_SetSet(3, -3717));
        assertEquals(0, g_SetSet(250, 1));
        assertEquals(0, g_SetSet(-1, 1));
        // The first end reason is kept, and a later g_EndGame does not replace it.
        g_EndGame(3);
        g_EndGame(1);
        assertEquals(3, g_AGAW_EndReason);
        g_plr[5] = 1;
        g_part[5] = 1;
        g_grid[4999999] = 1;
        // The flush zeroes objects, players, particles, the grid up to index 4999999, and both end
        // fields.
        g_FlushGame();
        assertEquals(0, g_obj[0] + g_plr[5] + g_part[5] + g_grid[4999999] + g_AGAW_EndofGame + g_AGAW_EndReason);
        g_ShowQuitButton(0);
        g_SetOUYA(1);
        assertEquals(1, g_HasQuit);
        assertEquals(0, g_AGAW_AllowMouseControl);
        g_SetDefaults();
        assertEquals(5, g_AGAW_Set[21]);
        assertEquals(0, g_AGAW_Set[11]);
    }
}
