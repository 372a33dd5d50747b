/*
 * The game's entry class. main fills bb_agaw's global arrays and starting values, then hands a new
 * c_Game to c_App.g_Run, which calls p_OnCreate once and then p_OnUpdate and p_OnRender on each
 * tick. p_OnCreate registers the game with bb_agaw, loads a font, images and sounds into numbered
 * slots and goes to mode 1. p_OnUpdate advances the world and picks one screen per tick: an open
 * options, credits or name panel (g_AGAW_OptCred 1, 2 or 3) comes before the game mode, mode 10
 * plays and mode 1 shows p_Title. p_Title sets g_AGAW_OptCred or the mode, and the next update
 * follows it.
 */
package com.RenveRex.BlockmanReturns;

import java.util.Arrays;

public class c_Game extends c_App {
    public c_Game m_Game_new() {
        super.m_App_new();
        return this;
    }

    public static void main(String[] args) {
        // bbInit runs before g_Run, so bb_agaw's arrays and starting values are set before
        // p_OnCreate is scheduled on the event thread.
        bbInit();
        c_App.g_Run(new c_Game().m_Game_new());
    }

    // bb_agaw's arrays, sized for the indexes it uses, and the globals that do not start at 0
    static public int bbInit() {
        bb_agaw.g_obj = new float[5100];
        bb_agaw.g_part = new float[2510];
        bb_agaw.g_plr = new float[1024];
        bb_agaw.g_paused = new float[4510];
        bb_agaw.g_grid = new float[5000000];
        bb_agaw.g_astar = new float[2510];
        bb_agaw.g_kdis = new int[50];
        bb_agaw.g_mdis = new int[50];
        bb_agaw.g_AGAW_Img = new c_Image[100];
        bb_agaw.g_AGAW_ImgW = new float[100];
        bb_agaw.g_AGAW_ImgH = new float[100];
        bb_agaw.g_AGAW_ImgD = new int[100];
        bb_agaw.g_AGAW_SFX = new c_Sound[100];
        bb_agaw.g_AGAW_DrawStyle = new float[18];
        bb_agaw.g_AGAW_Draw = new float[100040];
        bb_agaw.g_AGAW_Buffer = new float[100040];
        bb_agaw.g_AGAW_Data = new float[50];
        bb_agaw.g_AGAW_Set = new int[250];
        bb_agaw.g_AGAW_Username = new int[16];
        bb_agaw.g_AGAW_FontKern = new int[110];
        Arrays.fill(bb_agaw.g_AGAW_FontKern, 28); // the placeholder font is monospaced
        bb_agaw.g_AGAW_Control = new float[700];
        bb_agaw.g_AGAW_Touch = new float[103];
        bb_agaw.g_Joy_Disable = new int[4];
        bb_agaw.g_AGAW_MenuPos = new int[50];
        bb_agaw.g_AGAW_Scramble = new int[64];
        bb_agaw.g_AGAW_Score = new int[10000];
        bb_agaw.g_AGAW_OnScore = new int[10000];
        bb_agaw.g_AGAW_OnName = new String[10000];
        // Name and credit slots start as empty strings rather than null.
        Arrays.fill(bb_agaw.g_AGAW_OnName, "");
        bb_agaw.g_AGAW_Cred = new String[500];
        Arrays.fill(bb_agaw.g_AGAW_Cred, "");
        bb_agaw.g_AGAW_Keyword = "";
        bb_agaw.g_AGAW_LastTune = "";
        bb_agaw.g_AGAW_WebReceived = "";
        bb_agaw.g_AGAW_Scale = 1;
        bb_agaw.g_AGAW_TargetSize = 960;
        return 0;
    }

    public int p_OnCreate() {
        bb_agaw.g_SetGameNumber(12);
        bb_agaw.g_SetKeyword("BlockmanReturns");
        bb_agaw.g_AllowName(1);
        bb_agaw.g_ShowQuitButton(1);
        bb_agaw.g_DefaultCredits();
        bb_agaw.g_Load();
        bb_agaw.g_LoadFont(80, "font");
        bb_agaw.g_LoadImg(70, "particles", 32, 32, 16);
        bb_agaw.g_LoadImg(71, "sparks", 32, 32, 16);
        bb_agaw.g_LoadImg(72, "smoke", 32, 32, 16);
        bb_agaw.g_LoadImg(74, "bar", 32, 32, 1);
        bb_agaw.g_LoadImg(81, "icons", 64, 64, 64);
        bb_agaw.g_LoadImg(82, "board", 256, 256, 1);
        bb_agaw.g_LoadImg(90, "buttons", 128, 128, 16);
        bb_agaw.g_LoadImg(91, "rings", 256, 256, 4);
        // Sound slots 96 to 99 inclusive, four sounds; slot 99 is the one p_Title plays when a
        // line is chosen.
        for (int i = 96; i <= 99; i++) {
            bb_agaw.g_LoadSFX(i);
        }
        // Mode 1 is the title, which p_OnUpdate routes to p_Title.
        bb_agaw.g_Goto(1, 0);
        return 0;
    }

    public int p_OnUpdate() {
        bb_agaw.g_UpdateWorld();
        bb_agaw.g_GuessControlMethod();
        // The else-if chain runs one screen per tick, and an open panel hides the game mode until
        // g_AGAW_OptCred changes.
        if (bb_agaw.g_AGAW_OptCred == 1) {
            bb_agaw.g_Options();
        } else if (bb_agaw.g_AGAW_OptCred == 2) {
            bb_agaw.g_Credits();
        } else if (bb_agaw.g_AGAW_OptCred == 3) {
            bb_agaw.g_EnterName();
        } else if (bb_agaw.g_AGAW_GameMode == 10) {
            bb_agaw.g_InGame();
        } else if (bb_agaw.g_AGAW_GameMode == 1) {
            p_Title();
        }
        // Game over runs after whichever screen ran this tick, not instead of it.
        if (bb_agaw.g_AGAW_EndofGame > 0) {
            bb_agaw.g_GameOver();
        }
        bb_agaw.g_Buffer();
        return 0;
    }

    public int p_OnRender() {
        bb_agaw.g_RenderWorld();
        return 0;
    }

    // The title: the game's name and a line a choice, each by its button or a click on its line
    public int p_Title() {
        // line, key and shown pair up by index. A line whose shown is 0 takes no space: with names
        // not allowed, the lines sit at y 200, 264 and 328, and Quit moves up from 456 to 392.
        String[] line = {"\u00acU Play", "\u00acO Options", "\u00acQ Credits", "\u00acE " + bb_agaw.g_MyName().trim(), "Quit"};
        int[] key = {10, 11, 12, 13, 20};
        int[] shown = {1, 1, 1, bb_agaw.g_AGAW_AllowName, bb_agaw.g_HasQuit};
        int x = bb_agaw.g_jscrw / 2;
        int y = 200;
        int chosen = -1;
        bb_agaw.g_SetCLSCol(0, 0, 0, 1);
        bb_agaw.g_ResetDraw();
        bb_agaw.g_SetSize(1.5f, -37171);
        bb_agaw.g_Text(x, 96, "Blockman Returns", 1, 1, 0, 0);
        bb_agaw.g_SetSize(0.75f, -37171);
        // A choice is taken only while g_kdis[35] is 0. It is reset to 0 only on a tick where none
        // of the five keys is held and g_mdAll is 0.
        if (bb_agaw.g_PlayKey(10, -2) == 0 && bb_agaw.g_PlayKey(11, -2) == 0 && bb_agaw.g_PlayKey(12, -2) == 0 && bb_agaw.g_PlayKey(13, -2) == 0 && bb_agaw.g_PlayKey(20, -2) == 0 && bb_agaw.g_mdAll == 0) {
            bb_agaw.g_kdis[35] = 0;
        }
        for (int i = 0; i <= 4; i++) {
            if (shown[i] == 1) {
                bb_agaw.g_Text(x, y, line[i], 1, 1, 0, 0);
                // The hit box is 480 by 56, centred on the line. If two lines match, the later one
                // overwrites chosen.
                if (bb_agaw.g_kdis[35] == 0 && (bb_agaw.g_PlayKey(key[i], -2) != 0 || bb_agaw.g_MouseIn(x - 240, y - 28, 480, 56) != 0)) {
                    chosen = i;
                }
                y += 64;
            }
        }
        if (chosen > -1) {
            bb_agaw.g_LockKeys();
            bb_agaw.g_PlaySFX(99, -1, 1, 0);
        }
        if (chosen == 0) {
            bb_agaw.g_FlushGame();
            // g_AGAW_Set[5] goes up by one each time Play is chosen.
            bb_agaw.g_AGAW_Set[5] += 1;
            bb_agaw.g_Goto(10, 0);
        }
        if (chosen == 1 || chosen == 2) {
            bb_agaw.g_AGAW_OptCred = chosen;
        }
        if (chosen == 3) {
            // g_AGAW_MenuPos[47] is reset before the name panel opens.
            bb_agaw.g_AGAW_MenuPos[47] = 0;
            bb_agaw.g_AGAW_OptCred = 3;
        }
        if (chosen == 4) {
            bb_app.g_EndApp();
        }
        return 0;
    }
}
