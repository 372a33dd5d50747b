/*
 * Checks the save file that g_Save writes through bb_app and that the next start reads back. The
 * file holds pipe-separated fields, beginning with a version and then the settings. Each part is
 * guarded by its own checksum, so a bad checksum or another game's state returns that part, or
 * everything, to the defaults while the rest is kept.
 */
package com.RenveRex.BlockmanReturns;

import static com.RenveRex.BlockmanReturns.bb_agaw.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

// The saved state, kept in the file that bb_app names
class SavedStateTest extends GameTest {
    @Test
    void saveAndLoadAtTheNextStartRestoreEverything() throws Exception {
        String id = g_MyUserID();
        g_AGAW_Set[0] = 3;
        g_AGAW_Set[5] = 4;
        g_AGAW_Username[0] = 47;
        g_AGAW_Score[9999] = 77;
        g_Save();
        // Name letters are stored as their code minus 32, so 47 is 'O' (79). The field after the 3
        // is setting 1's default of 7.
        assertTrue(Files.readString(state).startsWith("AGAW_v2.0|3|7|"));
        start();
        assertEquals(3, g_AGAW_Set[0]);
        assertEquals(4, g_AGAW_Set[5]);
        assertEquals("Oame", g_MyName().trim());
        assertEquals(id, g_MyUserID());
        assertEquals(77, g_AGAW_Score[9999]);
    }

    @Test
    void aWrongChecksumResetsOnlyItsOwnPart() throws Exception {
        g_AGAW_Set[0] = 3;
        g_AGAW_Set[5] = 4;
        g_AGAW_UserIDA = 19990101;
        g_AGAW_UserIDB = 123456789;
        g_AGAW_Score[0] = 11;
        g_AGAW_Score[32] = 22;
        g_AGAW_Score[64] = 33;
        g_Save();
        // A split limit of -1 keeps trailing empty fields, so joining again rewrites the same
        // layout with only three fields changed.
        String[] piece = Files.readString(state).split("\\|", -1);
        // Adding one to a stored checksum makes that part fail its check when loaded.
        piece[202] = String.valueOf(Integer.parseInt(piece[202]) + 1); // settings
        piece[221] = String.valueOf(Integer.parseInt(piece[221]) + 1); // user
        piece[222 + 33] = "23"; // the first score of the second block of 32
        Files.writeString(state, String.join("|", piece));
        start();
        assertEquals(7, g_AGAW_Set[0]);
        assertEquals(4, g_AGAW_Set[5]);
        assertNotEquals(19990101, g_AGAW_UserIDA);
        // The rejected user part gets a new dated id whose first four digits are the current year.
        assertEquals(g_AGAW_UserIDA / 10000, bb_app.g_GetDate2()[0]);
        assertEquals(11, g_AGAW_Score[0]);
        assertEquals(0, g_AGAW_Score[32]);
        assertEquals(33, g_AGAW_Score[64]);
    }

    @Test
    void anotherGamesStateGivesTheDefaults() throws Exception {
        // State saved under game number 5 is rejected by a start that runs as the default game, so
        // settings, name and scores all return to the defaults.
        g_SetGameNumber(5);
        g_AGAW_Set[0] = 3;
        g_AGAW_Username[0] = 47;
        g_AGAW_Score[0] = 11;
        g_Save();
        start();
        assertEquals(7, g_AGAW_Set[0]);
        assertEquals("Enter Name", g_MyName().trim());
        assertEquals(0, g_AGAW_Score[0]);
    }
}
