/*
 * Drives the title screen and the screens it opens, using whole frames of key presses and clicks
 * through GameTest. Each screen is told apart by g_AGAW_OptCred (0 title, 1 options, 2 credits, 3
 * name entry) and by g_AGAW_GameMode (1 title, 10 play). What is shown is read from the queued
 * glyphs, and what is kept is read from the settings and the save file.
 */
package com.RenveRex.BlockmanReturns;

import static com.RenveRex.BlockmanReturns.bb_agaw.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

// The start and the screens it drives
class StartTest extends GameTest {
    @Test
    void startLoadsTheSavedStateAndImagesAndOpensTheTitle() throws Exception {
        g_AGAW_Set[0] = 3;
        g_AGAW_Username[0] = 47;
        g_AGAW_Score[20] = 500;
        g_Save();
        start();
        // The start alone reaches the title, mode 1, and restores the saved setting, name and
        // score.
        assertEquals(1, g_AGAW_GameMode);
        assertEquals(3, g_AGAW_Set[0]);
        assertEquals("Oame", g_MyName().trim());
        assertEquals(500, g_AGAW_Score[20]);
        assertEquals(65, g_AGAW_Creds);
        for (int slot : new int[]{70, 71, 72, 74, 81, 82, 90, 91, g_AGAW_Font}) {
            assertNotNull(g_AGAW_Img[slot]);
        }
        frames(1);
        assertTrue(text().contains("BlockmanReturns"));
        assertTrue(text().contains("Play") && text().contains("Options") && text().contains("Credits") && text().contains("Oame") && text().contains("Quit"));
        // The pixel at (5,5) is expected to be black, so the title is drawn over a black
        // background.
        assertEquals(0, bb_graphics.g_Frame.getRGB(5, 5) & 0xffffff);
    }

    @Test
    void titleAnswersOnlyTheChoicesItShows() {
        // With name entry and the quit button off, V and Escape do nothing, so the title answers
        // only the choices it shows.
        g_AllowName(0);
        g_ShowQuitButton(0);
        frames(1);
        assertFalse(text().contains("Quit"));
        press(86);
        press(27);
        assertEquals(0, g_AGAW_OptCred);
        assertEquals(0, bb_app.g_Ended);
        g_ShowQuitButton(1);
        press(27);
        assertEquals(1, bb_app.g_Ended);
    }

    @Test
    void playAndPauseMenuWithItsRingGame() {
        // Starting play moves setting 5 to 1. Pausing with Escape also pauses the music, which is
        // why a tune is started first.
        press(90);
        assertEquals(10, g_AGAW_GameMode);
        assertEquals(1, g_AGAW_Set[5]);
        g_PlayTune("level", 1);
        press(27);
        assertEquals(1, g_AGAW_Paused);
        assertEquals(2, bb_audio.g_MusicState);
        // From the pause menu, down then Z opens options. Escape from there returns to the
        // still-paused game.
        press(40);
        press(90);
        assertEquals(1, g_AGAW_OptCred);
        press(27);
        assertEquals(0, g_AGAW_OptCred);
        assertEquals(1, g_AGAW_Paused);
        press(38);
        press(90);
        assertEquals(0, g_AGAW_Paused);
        assertEquals(1, bb_audio.g_MusicState);
        // A click near the top-left corner pauses play.
        click(10, 10);
        assertEquals(1, g_AGAW_Paused);
        bb_input.g_KeyEvent(39, 1);
        frames(3);
        assertTrue(g_paused[0] > 0);
        bb_input.g_KeyEvent(39, 0);
        frames(5);
        g_paused[0] = 0;
        // g_paused holds the pause menu's small game. Placing its entry 0 at 0 and entries 1 and 2
        // at these screen positions makes the next frame score a point, shown as 1:0.
        g_paused[1] = g_jscrw - 256;
        g_paused[2] = g_jscrh / 2 - 196;
        frames(1);
        assertEquals(1, g_paused[8]);
        assertTrue(text().contains("1:0"));
    }

    @Test
    void quitPlaysTheEndScreenAndGoesBackToTheTitle() {
        press(90);
        g_PlayTune("level", 1);
        press(27);
        press(38);
        press(90);
        // Up then Z on the pause menu quits, which ends the game with reason 2.
        assertEquals(2, g_AGAW_EndReason);
        while (g_AGAW_EndofGame < 50) {
            frames(1);
        }
        assertTrue(text().contains("Quit") && text().contains("Game"));
        assertEquals(2, bb_audio.g_MusicState);
        // The end screen first leaves the music paused and stops it 11 frames later. Ten more
        // frames play sound 96, and play returns to the title 20 frames after that.
        frames(11);
        assertEquals(0, bb_audio.g_MusicState);
        frames(10);
        assertEquals("common/096.wav", bb_audio.g_Playing[g_AGAW_LChan].m_path);
        assertEquals(10, g_AGAW_GameMode);
        frames(20);
        assertEquals(1, g_AGAW_GameMode);
        frames(70);
        assertEquals(0, g_AGAW_EndofGame);
        assertEquals(0, g_AGAW_EndReason);
    }

    @Test
    void endScreenWordsForEachReason() {
        String[] words = {"GameOver", "LevelComplete", "QuitGame", "YouGotCuddled", "GameOver"};
        for (int r = 0; r <= 4; r++) {
            // g_AGAW_EndofGame is reset before each call so that the new reason is taken, then set
            // to 50 so that the words are drawn. Reason 4 shares reason 0's words.
            g_AGAW_EndofGame = 0;
            g_EndGame(r);
            g_AGAW_EndofGame = 50;
            frames(1);
            assertTrue(text().endsWith(words[r]), words[r]);
        }
    }

    @Test
    void optionsSetVolumesByKeyAndClickAndBackSaves() throws Exception {
        // The click at (480,264) opens options. Down then left lowers setting 1 from 7 to 6, and
        // down then right raises setting 0 from 7 to 8.
        click(480, 264);
        assertEquals(1, g_AGAW_OptCred);
        press(40);
        press(37);
        assertEquals(6, g_AGAW_Set[1]);
        press(40);
        press(39);
        assertEquals(8, g_AGAW_Set[0]);
        // The click lands on the third box of setting 0's row, which sets it to 3.
        click(g_jscrw / 2 - 88 + 3 * 22 - 6, g_AGAW_MenuPos[48] + 2 * 116);
        assertEquals(3, g_AGAW_Set[0]);
        assertFalse(text().contains("Update"));
        press(40);
        press(39);
        assertEquals(1, g_AGAW_Set[22]);
        assertTrue(text().contains("Update"));
        press(27);
        assertEquals(0, g_AGAW_OptCred);
        // Escape leaves options and saves, so the file starts with settings 0 and 1.
        assertTrue(Files.readString(state).startsWith("AGAW_v2.0|3|6|"));
    }

    @Test
    void overscanIsAnOptionOnOuyaOnly() {
        // On OUYA, one row down with right raises setting 21 to 1 and leaves setting 1 at its
        // default of 7.
        g_SetOUYA(1);
        press(88);
        press(40);
        press(39);
        assertEquals(1, g_AGAW_Set[21]);
        assertEquals(7, g_AGAW_Set[1]);
    }

    @Test
    void creditsTurnEveryPageShowPlaysAndLeaveOnAButton() {
        press(67);
        assertEquals(2, g_AGAW_OptCred);
        assertTrue(text().contains("Plays:0") && text().contains("960:540"));
        // CredTickA at 270 turns the page, moving CredTickB from 55 to 60 and showing the next
        // page. At 60, the next turn wraps it back to 0.
        g_AGAW_CredTickA = 270;
        g_AGAW_CredTickB = 55;
        frames(1);
        assertEquals(60, g_AGAW_CredTickB);
        assertTrue(text().contains("LineCollision"));
        g_AGAW_CredTickA = 270;
        frames(1);
        assertEquals(0, g_AGAW_CredTickB);
        press(90);
        assertEquals(0, g_AGAW_OptCred);
    }

    @Test
    void enterNameEditsLettersAndFinishSaves() throws Exception {
        assertEquals("Enter Name", g_MyName().trim());
        // With the cursor set to 7 first, the presses move it round to 0 and edit letter 1. Z then
        // moves it to 1, and Enter finishes and saves.
        g_AGAW_MenuPos[47] = 7;
        press(86);
        assertEquals(3, g_AGAW_OptCred);
        press(38);
        press(39);
        press(88);
        assertEquals(0, g_AGAW_Username[1]);
        assertEquals(0, g_AGAW_MenuPos[47]);
        press(90);
        assertEquals(1, g_AGAW_MenuPos[47]);
        press(13);
        assertEquals(0, g_AGAW_OptCred);
        assertEquals("OOme", g_MyName().trim());
        // Stored codes are the letter minus 32, so 47 47 77 69 spell "OOme", ended by 0.
        assertTrue(Files.readString(state).contains("|47|47|77|69|0|"));
    }
}
