/*
 * Runs a small static game framework that the screens share: settings, save data, input polling,
 * touch handling, audio, text, particles and a deferred draw queue. The drawing calls g_DrawImg,
 * g_Rect, g_Triangle, g_Line and g_SetSkew do not touch the graphics device. Each appends a
 * 20-float record, stamped with the current g_AGAW_DrawStyle, to g_AGAW_Draw. g_Buffer hands that
 * queue over to g_AGAW_Buffer, and g_RenderWorld replays g_AGAW_Buffer through the device matrix.
 * g_UpdateWorld is the per-update entry: it samples touches and the mouse into g_AGAW_Touch, runs
 * g_DoControls to fold the keyboard and four joypads into g_AGAW_Control, and clamps the volumes.
 * Screens such as g_InGame, g_Options, g_Credits and g_EnterName read input through g_PlayKey and
 * guard against repeats with the g_kdis and g_mdis latches, which g_LockKeys raises; g_Load and
 * g_Save share one pipe-separated format protected by rolling checksums.
 */
package com.RenveRex.BlockmanReturns;

class bb_agaw {
    /**
     * Camera position in world units; g_RenderWorld eases it toward g_aimx/g_aimy each render, and
     * g_DoParticles subtracts it from particle positions.
     */
    static float g_scrx;
    static float g_scry;
    /**
     * Object slots that g_FreeObj scans in strides of its pins argument, where a zero first float
     * marks a free slot; g_ResetObjs clears the first 5100 entries.
     */
    static float g_obj[];
    /**
     * Particle ring of 10-float records: [0] type (0 = free), [1..2] world position, [3..4]
     * velocity, [5] angle, [6] spin, [7] remaining life used as alpha, [8] per-type value, [9] ink
     * index for g_Ink.
     */
    static float g_part[];
    /**
     * Per-player blocks at (player - 1) * 100; g_Gimme adds points at offset 50 and counts awards
     * at offset 52.
     */
    static float g_plr[];
    /**
     * Pause mini-game state: [0] paddle angle, [1..2] ball position, [3..4] ball velocity, [5]
     * speed ceiling, [6] hit cooldown, [7] drift momentum, [8] hits, [9] best, and five floats per
     * recorded hit starting at index 15.
     */
    static float g_paused[];
    static float g_aimx;
    static float g_aimy;
    /**
     * g_ResetGrid clears 5,000,000 entries of this array on every g_FlushGame.
     */
    static float g_grid[];
    /**
     * Ten-float star records filled by g_ResetStars.
     */
    static float g_astar[];
    /**
     * Device pixels per virtual unit, recomputed by each g_RenderWorld; g_UpdateWorld divides
     * touch and mouse coordinates by it.
     */
    static float g_AGAW_Scale;
    /**
     * 1 when the virtual height exceeded the virtual width as g_RenderWorld began, else 0.
     */
    static int g_AGAW_Orientation;
    static int g_AGAW_DebugMode;
    static int g_AGAW_ScreenshotMode;
    static int g_KeyPadMouse;
    static int g_AGAW_MusicPlaying;
    /**
     * Last sound channel used; g_PlaySFX advances it round-robin through 0..31.
     */
    static int g_AGAW_LChan;
    /**
     * Tune name without folder or extension, kept so g_PlayTune("-1", ...) can restart it.
     */
    static String g_AGAW_LastTune;
    static int g_AGAW_Levels;
    static float g_AGAW_ScrollX;
    static float g_AGAW_ScrollY;
    /**
     * Number of commands held in g_AGAW_Buffer for g_RenderWorld to replay, capped there at 4999.
     */
    static int g_Bufferup;
    /**
     * Number of commands queued in g_AGAW_Draw since the last hand-over; queuing methods write at
     * g_Sprtup * 20 and only while it is at most 5000.
     */
    static int g_Sprtup;
    static int g_AGAW_Paused;
    /**
     * Anchor of the pointer-driven virtual stick; -100 means no anchor until the next press sets
     * one.
     */
    static int g_mPadcx;
    static int g_mPadcy;
    /**
     * Virtual stick deflection in -1..1, returned by g_ControlX while the pointer is down.
     */
    static float g_mPadx;
    static float g_mPady;
    static int g_HasQuit;
    /**
     * Pointer position in virtual units, taken from the combined pointer slots 100–102 of
     * g_AGAW_Touch.
     */
    static int g_mx;
    static int g_my;
    /**
     * Pointer position from the previous update; -100 marks that no drag is in progress.
     */
    static int g_mwx;
    static int g_mwy;
    /**
     * Pointer-down flag copied from g_AGAW_Touch[100].
     */
    static int g_mdAll;
    /**
     * Per-update drag delta of the pointer; g_Options turns g_msy into scroll velocity.
     */
    static int g_msx;
    static int g_msy;
    /**
     * Pointer latches; a nonzero entry blocks its action until released input clears it, and
     * g_UpdateWorld clears index 0 whenever the pointer is up.
     */
    static int g_mdis[];
    /**
     * Extra margin g_Text adds to its 128-unit off-screen culling border.
     */
    static int g_overscan;
    /**
     * Key latches indexed per use (0–2 name entry, 1 pause menu, 20 pause toggle, 30–38 and 47
     * options); each screen clears its own indices when their inputs are idle.
     */
    static int g_kdis[];
    static int g_isOuya;
    static int g_AGAW_Loader;
    /**
     * Virtual screen size: the longer device side maps to g_AGAW_TargetSize units.
     */
    static int g_jscrw;
    static int g_jscrh;
    static int g_WRealW;
    static int g_WRealH;
    static int g_RealW;
    static int g_RealH;
    static String g_AGAW_Keyword;
    static int g_AGAW_GameNum;
    /**
     * Virtual size of the longer device side, used to derive g_AGAW_Scale.
     */
    static int g_AGAW_TargetSize;
    /**
     * Image slots 1..99; slots 70 and above load from the "common" folder and the rest from the
     * folder named by g_AGAW_GameNum.
     */
    static c_Image g_AGAW_Img[];
    static float g_AGAW_ImgW[];
    static float g_AGAW_ImgH[];
    /**
     * Frame count per image slot; g_DrawImg wraps frame numbers by it.
     */
    static int g_AGAW_ImgD[];
    /**
     * Current pen and background style: [0] alpha, [1..3] RGB, [4..5] scale, [6] rotation, [7..8]
     * skew, [11..13] displayed clear colour, [14] clear alpha, [15..17] target clear colour.
     */
    static float g_AGAW_DrawStyle[];
    /**
     * Queue being filled during the current frame, 20 floats per command.
     */
    static float g_AGAW_Draw[];
    /**
     * Queue last handed over by g_Buffer, which g_RenderWorld replays.
     */
    static float g_AGAW_Buffer[];
    /**
     * Timing counters: [1] updates and [2] renders in the last second, [3] commands last replayed,
     * [6]/[7] timestamps of the last sample, [8]/[9] running counts, [48]/[49] totals.
     */
    static float g_AGAW_Data[];
    static int g_AGAW_ForceSend;
    static int g_AGAW_Creds;
    /**
     * Credit strings, five per page, appended by g_AddCredit.
     */
    static String g_AGAW_Cred[];
    static int g_AGAW_OptCred;
    static int g_AGAW_CredTickA;
    static int g_AGAW_CredTickB;
    static int g_AGAW_WebQueue;
    static int g_AGAW_AllowName;
    static String g_AGAW_WebReceived;
    static int g_AGAW_CanSend;
    /**
     * Persisted settings: [0] music volume 0..10, [1] SFX volume 0..10, [5] shown as plays, [6]
     * game number, [11]/[12] stick Y inversion, [21] overscan, [22] framerate overlay, [23]
     * screenshot mode.
     */
    static int g_AGAW_Set[];
    static int g_AGAW_UserIDA;
    static int g_AGAW_UserIDB;
    static int g_AGAW_MixControls;
    /**
     * Sixteen name codes; g_MyName turns a code into a character by adding 32, so 0 shows as a
     * space.
     */
    static int g_AGAW_Username[];
    static int g_AGAW_Font;
    static int g_AGAW_FontKern[];
    static c_Sound g_AGAW_SFX[];
    /**
     * Control state in five slots of 100 floats: slot 0 keyboard, slots 100–400 joypads 0–3;
     * within a slot +0/+3/+5/+8 are direction flags, +10..+15 buttons, +20 the pause button,
     * +21/+22 eased stick axes, +31/+32 second stick.
     */
    static float g_AGAW_Control[];
    static int g_AGAW_AllowMouseControl;
    /**
     * Touch state: ten slots of 10 floats ([0] down, [1] x, [2] y in virtual units) plus a
     * combined pointer at 100–102.
     */
    static float g_AGAW_Touch[];
    /**
     * Per-joypad mute flag: while 1, g_DoControls zeroes that pad's slot until a whole update
     * passes with no input from it.
     */
    static int g_Joy_Disable[];
    static int g_AGAW_EndofGame;
    static int g_AGAW_EndReason;
    static int g_AGAW_GameMode;
    /**
     * Menu state shared by the screens: [2] selected score table, [12] table count, [40..43] pause
     * menu cursor, slide and spin, [46..49] options scroll velocity, target, shown offset and
     * selection; [47] is also the name-entry cursor.
     */
    static int g_AGAW_MenuPos[];
    static int g_AGAW_GameType;
    static int g_AGAW_GameVersion;
    static int g_AGAW_Seed;
    /**
     * Sixty-four step values in 0..91 that g_Scramble adds up; rebuilt by g_Rescramble.
     */
    static int g_AGAW_Scramble[];
    /**
     * Score tables of 20 ints at (table + 1) * 20: the first five are the top five scores, the
     * next five feed the bar graph in g_Draw_Scoreboard.
     */
    static int g_AGAW_Score[];
    static String g_AGAW_OnName[];
    static int g_AGAW_OnScore[];
    static int g_AGAW_OnlineBoard;
    static int g_AGAW_LastRank;
    static int g_AGAW_LastPlay;
    /**
     * Ring cursor into g_part, cycling 0..249.
     */
    static int g_AGAW_Partto;
    /**
     * Saved window size while fullscreen; 0 means windowed.
     */
    static int g_AGAW_WindowW;
    static int g_AGAW_WindowH;

    /**
     * Builds the 64-entry table from the keyword and game number, for example keyword "AB" (codes
     * 65, 66) with game 3 gives 68, 70, 70, 72, and so on, each entry taken mod 92.
     */
    static public int g_Rescramble() {
        // Keeps the old table until both a nonempty keyword and a nonzero game number are set, so
        // the two setters may be called in either order.
        if (g_AGAW_Keyword.length() > 0 && g_AGAW_GameNum > 0) {
            for (int i = 0; i <= 63; i++) {
                g_AGAW_Scramble[i] = (g_AGAW_Keyword.charAt(i % g_AGAW_Keyword.length()) + i + g_AGAW_GameNum) % 92;
            }
        }
        return 0;
    }

    /**
     * Stores the absolute value so that -7 and 7 give the same asset folders and checksums, then
     * rebuilds the scramble table with it.
     */
    static public int g_SetGameNumber(int fn) {
        g_AGAW_GameNum = bb_math.g_Abs(fn);
        g_Rescramble();
        return 0;
    }

    static public int g_SetKeyword(String fn) {
        g_AGAW_Keyword = fn;
        g_Rescramble();
        return 0;
    }

    static public int g_AllowName(int fn) {
        g_AGAW_AllowName = fn;
        return 0;
    }

    static public int g_ShowQuitButton(int fn) {
        g_HasQuit = fn;
        return 0;
    }

    /**
     * When fn is 1 it also turns on g_HasQuit and turns off the pointer-driven virtual stick that
     * g_UpdateWorld computes only while g_AGAW_AllowMouseControl is 1.
     */
    static public int g_SetOUYA(int fn) {
        g_isOuya = fn;
        if (fn == 1) {
            g_HasQuit = 1;
            g_AGAW_AllowMouseControl = 0;
        }
        return 0;
    }

    /**
     * While fn is 1, g_UpdateWorld turns pointer drags into g_mPadx/g_mPady, which g_ControlX then
     * returns.
     */
    static public int g_AllowMouseAnalogue(int fn) {
        g_AGAW_AllowMouseControl = fn;
        return 0;
    }

    /**
     * When 1, g_DoControls adds the keyboard slot into joypad slot 100, and g_PlayKey and
     * g_ControlX read slot 100 when asked for player -1.
     */
    static public int g_MixControls(int fn) {
        g_AGAW_MixControls = fn;
        return 0;
    }

    /**
     * Sets the target background colour ([15..17]) and alpha ([14]), clamped to 0..255 and 0..1;
     * the alpha applies at the next render, while g_UpdateWorld eases the shown colour toward the
     * target by 1/16 per update.
     */
    static public int g_SetCLSCol(int fr, int fg, int fb, float fa) {
        if (fr < 0) {
            fr = 0;
        }
        if (fr > 255) {
            fr = 255;
        }
        if (fg < 0) {
            fg = 0;
        }
        if (fg > 255) {
            fg = 255;
        }
        if (fb < 0) {
            fb = 0;
        }
        if (fb > 255) {
            fb = 255;
        }
        if (fa < 0.0f) {
            fa = 0.0f;
        }
        if (fa > 1.0f) {
            fa = 1.0f;
        }
        g_AGAW_DrawStyle[15] = fr;
        g_AGAW_DrawStyle[16] = fg;
        g_AGAW_DrawStyle[17] = fb;
        g_AGAW_DrawStyle[14] = fa;
        return 0;
    }

    /**
     * Records the skew in the pen style and also queues a command of type 101, because the replay
     * applies skew by replacing the device matrix, which affects every later command in the queue.
     */
    static public int g_SetSkew(float fx, float fy) {
        g_AGAW_DrawStyle[7] = fx;
        g_AGAW_DrawStyle[8] = fy;
        // A full queue silently drops the command but still keeps the new skew in the style.
        int p = g_Sprtup * 20;
        if (g_Sprtup <= 5000) {
            g_AGAW_Draw[p] = g_AGAW_DrawStyle[0];
            g_AGAW_Draw[p + 1] = g_AGAW_DrawStyle[1];
            g_AGAW_Draw[p + 2] = g_AGAW_DrawStyle[2];
            g_AGAW_Draw[p + 3] = g_AGAW_DrawStyle[3];
            g_AGAW_Draw[p + 4] = g_AGAW_DrawStyle[4];
            g_AGAW_Draw[p + 5] = g_AGAW_DrawStyle[5];
            g_AGAW_Draw[p + 6] = g_AGAW_DrawStyle[6];
            g_AGAW_Draw[p + 7] = g_AGAW_DrawStyle[7];
            g_AGAW_Draw[p + 8] = g_AGAW_DrawStyle[8];
            g_AGAW_Draw[p + 9] = 101;
            g_Sprtup += 1;
        }
        return 0;
    }

    /**
     * Restores the default pen: opaque white, scale 1, no rotation or skew; callers use it before
     * each independent group of draws.
     */
    static public int g_ResetDraw() {
        if (g_Sprtup > 0) {
            // Queues a zero-skew command only when this frame has commands and skew is active, so
            // later commands are not replayed through a skewed matrix.
            if (g_AGAW_DrawStyle[7] != 0 || g_AGAW_DrawStyle[8] != 0) {
                g_SetSkew(0, 0);
            }
        }
        g_AGAW_DrawStyle[0] = 1;
        g_AGAW_DrawStyle[1] = 255;
        g_AGAW_DrawStyle[2] = 255;
        g_AGAW_DrawStyle[3] = 255;
        g_AGAW_DrawStyle[4] = 1;
        g_AGAW_DrawStyle[5] = 1;
        g_AGAW_DrawStyle[6] = 0;
        g_AGAW_DrawStyle[7] = 0;
        g_AGAW_DrawStyle[8] = 0;
        return 0;
    }

    /**
     * Writes only indices 0, 1, 11, 12, 21 and 22; every other setting keeps whatever value it
     * already holds, loaded ones included.
     */
    static public int g_SetDefaults() {
        g_AGAW_Set[0] = 7;
        g_AGAW_Set[1] = 7;
        g_AGAW_Set[11] = 1;
        // With g_isOuya set, stick inversion starts off and overscan starts at 5.
        if (g_isOuya == 1) {
            g_AGAW_Set[11] = 0;
        }
        g_AGAW_Set[12] = 1;
        if (g_isOuya == 1) {
            g_AGAW_Set[12] = 0;
        }
        g_AGAW_Set[21] = 0;
        if (g_isOuya == 1) {
            g_AGAW_Set[21] = 5;
        }
        g_AGAW_Set[22] = 0;
        return 0;
    }

    /**
     * Seeds bb_random with the given value, or with the current milliseconds when passed
     * -37171650.
     */
    static public int g_SeedRnd(int fseed) {
        g_AGAW_Seed = fseed;
        if (g_AGAW_Seed == -37171650) {
            g_AGAW_Seed = bb_app.g_Millisecs();
        }
        bb_random.g_Seed = g_AGAW_Seed;
        // Discards 21 draws so the first values callers see come after this warm-up.
        for (int i = 0; i <= 20; i++) {
            bb_random.g_Rnd2(0, 10);
        }
        return 0;
    }

    /**
     * Floors a draw between fmin and fmax + 0.99, so g_Rand(0, 15) can return 15 as well as 0.
     */
    static public int g_Rand(float fmin, float fmax) {
        return (int) Math.floor(bb_random.g_Rnd2(fmin, 0.99f + fmax));
    }

    /**
     * Resets the name to a fixed four-code default and builds a two-part numeric user ID from the
     * six fields of bb_app.g_GetDate2 plus a random tail.
     */
    static public int g_NewUser() {
        for (int i = 0; i <= 15; i++) {
            g_AGAW_Username[i] = 0;
        }
        g_AGAW_Username[0] = 46;
        g_AGAW_Username[1] = 65;
        g_AGAW_Username[2] = 77;
        g_AGAW_Username[3] = 69;

        // Seeds from the clock so that two users created from the same date fields still get
        // different random tails.
        g_SeedRnd(-37171650);

        int dateo[] = bb_app.g_GetDate2();

        g_AGAW_UserIDA = dateo[0] * 10000;
        g_AGAW_UserIDA += dateo[1] * 100;
        // Keeps only the last two digits of the field: 5 becomes "05" and then 5, and 134 becomes
        // "0134" and then 34; fields 1, 2, 34 give 10234.
        int x = Integer.parseInt(bb_std_lang.slice("0" + String.valueOf(dateo[2]), -2).trim());
        g_AGAW_UserIDA += x;

        // Packs the three two-digit fields into decimal places 10^7, 10^5 and 10^3, leaving the
        // lowest three digits for g_Rand(0, 999); the largest value, 999,999,999, fits in an int.
        g_AGAW_UserIDB = Integer.parseInt(bb_std_lang.slice("0" + String.valueOf(dateo[3]), -2).trim()) * 10000000;
        g_AGAW_UserIDB += Integer.parseInt(bb_std_lang.slice("0" + String.valueOf(dateo[4]), -2).trim()) * 100000;
        g_AGAW_UserIDB += Integer.parseInt(bb_std_lang.slice("0" + String.valueOf(dateo[5]), -2).trim()) * 1000;
        g_AGAW_UserIDB += g_Rand(0, 999);
        return 0;
    }

    /**
     * Reads the string saved by g_Save: a header, 201 settings and their checksum, 16 name codes,
     * two ID parts and their checksum, then 10,000 scores with a checksum after every 32.
     */
    static public int g_Load() {
        String temp = bb_app.g_LoadState();
        String spl[] = bb_std_lang.split(temp, "|");
        int l = bb_std_lang.length(spl);
        int p = 1;
        int k = 0;

        // Defaults and a fresh user come first, so a missing or foreign save still leaves usable
        // settings and an ID; g_NewUser also reseeds bb_random from the clock.
        g_SetDefaults();
        g_AGAW_UserIDA = 0;
        g_NewUser();
        // Any other header skips the whole parse and keeps the defaults.
        if ("AGAW_v2.0".compareTo(spl[0]) == 0) {
            for (int i = 0; i <= 200; i++) {
                if (p < l) {
                    g_AGAW_Set[i] = Integer.parseInt(spl[p].trim());
                    // Running checksum: with game 5 the modulus is 1005, and settings 7, 7 give k
                    // = 14 after two entries; fields missing from a short string are skipped and
                    // add nothing.
                    k = (g_AGAW_Set[i] + k) % (g_AGAW_GameNum + 1000);
                }
                p += 1;
            }
            // A settings mismatch rewrites only the indices g_SetDefaults touches, and parsing
            // then goes on.
            if (p < l && k != Integer.parseInt(spl[p].trim())) {
                g_SetDefaults();
            }
            p += 1;
            // g_Save writes the game number into Set[6]; a save from another game number keeps the
            // name, ID and scores from this block unread.
            if (g_AGAW_Set[6] != g_AGAW_GameNum) {
                g_SetDefaults();
            } else {
                k = 0;
                for (int i = 0; i <= 15; i++) {
                    if (p < l) {
                        g_AGAW_Username[i] = Integer.parseInt(spl[p].trim());
                        k = (g_AGAW_Username[i] + k) % (g_AGAW_GameNum + 1000);
                    }
                    p += 1;
                }
                if (p < l) {
                    g_AGAW_UserIDA = Integer.parseInt(spl[p].trim());
                    k = (g_AGAW_UserIDA + k) % (g_AGAW_GameNum + 1000);
                }
                p += 1;
                if (p < l) {
                    g_AGAW_UserIDB = Integer.parseInt(spl[p].trim());
                    k = (g_AGAW_UserIDB + k) % (g_AGAW_GameNum + 1000);
                }
                p += 1;
                // An identity checksum mismatch zeroes both ID parts, so the check below
                // regenerates the user while the loaded name codes stay.
                if (p < l && k != Integer.parseInt(spl[p].trim())) {
                    g_AGAW_UserIDA = 0;
                    g_AGAW_UserIDB = 0;
                }
                p += 1;
                if (g_AGAW_UserIDA == 0) {
                    g_NewUser();
                }

                // A nonzero overscan is kept only when g_isOuya is 1.
                if (g_isOuya == 0 && g_AGAW_Set[21] > 0) {
                    g_AGAW_Set[21] = 0;
                }
                // Restores the framerate overlay from the save but always leaves screenshot mode
                // off after a load.
                g_AGAW_DebugMode = g_AGAW_Set[22];
                g_AGAW_ScreenshotMode = 0;
                g_AGAW_Set[23] = 0;
                k = 0;
                // Scores are stored in blocks of 32, each followed by a checksum
                for (int i = 0; i <= 9999; i++) {
                    if (p < l) {
                        g_AGAW_Score[i] = Integer.parseInt(spl[p].trim());
                    }
                    p += 1;
                    // Score checksum includes the index and game number: with game 5 the modulus
                    // is 1237 + 23 * 5 = 1352, and a first score of 100 gives k = 100 + 1 + 5 =
                    // 106.
                    k = (g_AGAW_Score[i] + i + 1 + g_AGAW_GameNum + k) % (1237 + 23 * g_AGAW_GameNum);
                    // At the end of each block of 32 a mismatch zeroes just that block, then the
                    // sum restarts for the next block.
                    if (i % 32 == 31 && p < l) {
                        if (k != Integer.parseInt(spl[p].trim())) {
                            for (int o = i - 31; o <= i; o++) {
                                g_AGAW_Score[o] = 0;
                            }
                        }
                        k = 0;
                        p += 1;
                    }
                }

            }
        }
        return 0;
    }

    /**
     * Raises every key and pointer latch, so the press that triggered a screen change cannot act
     * again until each screen sees its inputs released.
     */
    static public int g_LockKeys() {
        for (int i = 0; i <= 49; i++) {
            g_kdis[i] = 1;
            g_mdis[i] = 1;
        }
        return 0;
    }

    static public int g_ResetGrid() {
        for (int i = 0; i <= 4999999; i++) {
            g_grid[i] = 0;
        }
        return 0;
    }

    static public int g_ResetPlrs() {
        for (int i = 0; i <= 1023; i++) {
            g_plr[i] = 0;
        }
        return 0;
    }

    static public int g_ResetObjs() {
        for (int i = 0; i <= 5099; i++) {
            g_obj[i] = 0;
        }
        return 0;
    }

    static public int g_ResetParticles() {
        for (int i = 0; i <= 2500; i++) {
            g_part[i] = 0;
        }
        return 0;
    }

    /**
     * Scatters 251 star records: [0] frame 0..15, [1..2] a position up to 128 units beyond the
     * virtual screen, [3] a value in 0.25..0.9, [5] an angle and [6] a spin in -2..2.
     */
    static public int g_ResetStars() {
        // Reseeds from the clock, so each flush gives a new star layout and also changes the
        // sequence that later g_Rand calls see.
        g_SeedRnd(-37171650);
        for (int i = 0; i <= 250; i++) {
            g_astar[i * 10 + 0] = g_Rand(0, 15);
            g_astar[i * 10 + 1] = bb_random.g_Rnd2(-128, 128 + g_jscrw);
            g_astar[i * 10 + 2] = bb_random.g_Rnd2(-128, 128 + g_jscrh);
            g_astar[i * 10 + 3] = bb_random.g_Rnd2(0.25f, 0.90f);
            g_astar[i * 10 + 5] = bb_random.g_Rnd2(0, 360);
            g_astar[i * 10 + 6] = bb_random.g_Rnd2(-2, 2);
        }
        return 0;
    }

    /**
     * Clears every world array and the end-of-game latch so that g_EndGame can fire again in the
     * next game.
     */
    static public int g_FlushGame() {
        g_ResetGrid();
        g_ResetPlrs();
        g_ResetObjs();
        g_ResetParticles();
        g_ResetStars();
        g_AGAW_EndofGame = 0;
        g_AGAW_EndReason = 0;
        return 0;
    }

    /**
     * Appends one five-line page; since g_AGAW_Creds grows only in steps of five, g_Credits can
     * read a page start through start + 4.
     */
    static public int g_AddCredit(String fn0, String fn1, String fn2, String fn3, String fn4) {
        g_AGAW_Creds += 5;
        g_AGAW_Cred[g_AGAW_Creds - 5] = fn0;
        g_AGAW_Cred[g_AGAW_Creds - 4] = fn1;
        g_AGAW_Cred[g_AGAW_Creds - 3] = fn2;
        g_AGAW_Cred[g_AGAW_Creds - 2] = fn3;
        g_AGAW_Cred[g_AGAW_Creds - 1] = fn4;
        return 0;
    }

    /**
     * Registers thirteen pages, 65 strings, which g_Credits cycles through.
     */
    static public int g_DefaultCredits() {
        g_AddCredit("A game by", "", "@DevOne", "", "studio.example");
        g_AddCredit("Developed", "using", "Monkey-X", "Monkey-X.com", "\\o/yeay\\o/");
        g_AddCredit("Many thanks to", "", "Sam Sample", "for the wonderful", "Monkey-X language");
        g_AddCredit("Graphics", "", "Mostly by", "@DevOne", "");
        g_AddCredit("Font", "", "Bandwidth (Bandless)", "by", "Alex Example");
        g_AddCredit("Audio", "Sound Effects", "created with", "Bfxr", "bfxr.net");
        g_AddCredit("Sound Effects", "tweaked with", "CoolEdit", "", "");
        g_AddCredit("Music", "Created with", "KORG Gadget", "", "on iOS");
        g_AddCredit("Patreons", "", "BackerOne", "BackerTwo", "Backer Three");
        g_AddCredit("Patreon", "", "Join the Campaign", "", "patreon.example/DevOne");
        g_AddCredit("Special Hello", "to", "PlayerOne", "@PlayerOne", "Thanks for Playing!");
        g_AddCredit("Hello to", "everyone at", "forum.example", "", "Thanks for sticking around!");
        g_AddCredit("Thanks to", "@HelperOne", "and @HelperTwo", "for help with", "Line Collision");
        return 0;
    }

    /**
     * Takes up to fl leading characters, clamping to the string length, so g_Left("abc", 5) gives
     * "abc".
     */
    static public String g_Left(String fn, int fl) {
        return bb_std_lang.slice(fn, 0, (fl > fn.length()) ? fn.length() : fl);
    }

    /**
     * Turns the first 13 name codes into characters by adding 32, swaps the untouched placeholder
     * for a prompt, and pads or trims to exactly 13 characters.
     */
    static public String g_MyName() {
        String myname = "";
        for (int i = 0; i <= 12; i++) {
            myname = myname + String.valueOf((char) (g_AGAW_Username[i] + 32));
        }
        // Matches the stored default name with its nine empty slots, which become spaces.
        if ("Name         ".compareTo(myname) == 0) {
            myname = "Enter Name";
        }
        myname += "             ";
        myname = g_Left(myname, 13);
        return myname;
    }

    /**
     * Takes up to fl trailing characters, clamping to the string length.
     */
    static public String g_Right(String fn, int fl) {
        return bb_std_lang.slice(fn, -((fl > fn.length()) ? fn.length() : fl));
    }

    /**
     * Pads the two ID parts to 8 and 9 digits into a 17-character ID, for example 10234 and
     * 90000123 become "00010234" and "090000123".
     */
    static public String g_MyUserID() {
        String p1 = g_Right("00000000000000000" + String.valueOf(g_AGAW_UserIDA), 8);
        String p2 = g_Right("00000000000000000" + String.valueOf(g_AGAW_UserIDB), 9);
        return p1 + p2;
    }

    /**
     * Maps each character to 0..91 (code minus 32; anything outside becomes 0) and adds a running
     * sum of table steps mod 92, so the output stays within codes 32..123.
     */
    static public String g_Scramble(String fs) {
        c_StringStack x = new c_StringStack().m_StringStack_new2();
        int p = 0;
        for (int i = 0; i <= fs.length() - 1; i++) {
            int ch = fs.charAt(i) - 32;
            if (ch < 0 || ch > 91) {
                ch = 0;
            }
            // The offset accumulates across the string: with a table starting at 68, "A" (33)
            // gives p = 68 and (33 + 68) % 92 = 9, so the output code is 41.
            p = (g_AGAW_Scramble[i % 64] + p) % 92;
            ch = (ch + p) % 92;
            x.p_Push4(String.valueOf((char) (ch + 32)));
        }
        return x.p_Join("");
    }

    /**
     * Fits the device to the virtual screen, clears the background, replays the handed-over
     * command queue and then eases the camera.
     */
    static public int g_RenderWorld() {
        g_AGAW_Orientation = 0;
        if (g_jscrh > g_jscrw) {
            g_AGAW_Orientation = 1;
        }
        for (int i = 0; i <= 99; i++) {
            // Forces every frame count to at least 1, so the modulo in g_DrawImg always has a
            // nonzero divisor once a render has run.
            if (g_AGAW_ImgD[i] < 1) {
                g_AGAW_ImgD[i] = 1;
            }
        }
        if (g_Bufferup > 4999) {
            g_Bufferup = 4999;
        }

        // Counts renders; once at least a second has passed since the last sample, the count moves
        // to Data[2] for the debug overlay and restarts.
        g_AGAW_Data[49] += 1;
        g_AGAW_Data[9] += 1;
        if (bb_math.g_Abs2(bb_app.g_Millisecs() - g_AGAW_Data[7]) >= 1000) {
            g_AGAW_Data[2] = g_AGAW_Data[9];
            g_AGAW_Data[9] = 0;
            g_AGAW_Data[7] = bb_app.g_Millisecs();
        }

        g_RealW = bb_app.g_DeviceWidth();
        g_RealH = bb_app.g_DeviceHeight();
        g_WRealW = g_RealW;
        g_WRealH = g_RealH;

        // Uses the larger ratio so the longer side maps to g_AGAW_TargetSize: 1280x720 with a
        // target of 640 gives scale 2, so the virtual screen is 640x360.
        g_AGAW_Scale = 1;
        g_AGAW_Scale = (float) g_RealW / (float) g_AGAW_TargetSize;
        if ((float) g_RealH / (float) g_AGAW_TargetSize > g_AGAW_Scale) {
            g_AGAW_Scale = (float) g_RealH / (float) g_AGAW_TargetSize;
        }
        // Aspect ratio, used below so the overscan shift keeps the same proportion on both axes.
        float mode = (float) g_RealH / (float) g_RealW;
        g_jscrw = (int) (g_RealW / g_AGAW_Scale);
        g_jscrh = (int) (g_RealH / g_AGAW_Scale);
        // Fills with the eased background colour; pausing swaps it for opaque black.
        bb_graphics.g_SetColor(g_AGAW_DrawStyle[11], g_AGAW_DrawStyle[12], g_AGAW_DrawStyle[13]);
        bb_graphics.g_SetAlpha(g_AGAW_DrawStyle[14]);
        if (g_AGAW_Paused == 1) {
            bb_graphics.g_SetColor(0, 0, 0);
            bb_graphics.g_SetAlpha(1);
        }
        // Oversized by 128 on each side so the fill still covers the screen under overscan or
        // matrix changes.
        bb_graphics.g_DrawRect(-128, -128, bb_app.g_DeviceWidth() + 256, bb_app.g_DeviceHeight() + 256);
        bb_graphics.g_GetMatrix();
        // Set[21] = 5 gives about 0.0495, shrinking the drawing to about 0.901 of full size and
        // shifting it by 50 units across and 50 * mode down.
        float overscan = g_AGAW_Set[21] / 101.0f;
        bb_graphics.g_SetMatrix(g_AGAW_Scale * (1 - overscan * 2.0f), 0, 0, g_AGAW_Scale * (1 - (overscan * 2.0f)), 0, 0);

        bb_graphics.g_Translate(g_AGAW_Set[21] * 10.0f, g_AGAW_Set[21] * 10.0f * mode);

        bb_graphics.g_SetBlend(0);

        // Replay the buffered draw commands, 20 floats per command
        for (int i = 0; i <= g_Bufferup - 1; i++) {
            int p = i * 20;
            bb_graphics.g_SetAlpha(g_AGAW_Buffer[p]);
            bb_graphics.g_SetColor(g_AGAW_Buffer[p + 1], g_AGAW_Buffer[p + 2], g_AGAW_Buffer[p + 3]);

            // Type 1 is an image: slot [10], position [11..12], rotation [6], scales [4] and [5],
            // frame [13].
            if (g_AGAW_Buffer[p + 9] == 1) {
                bb_graphics.g_DrawImage2(g_AGAW_Img[(int) Math.floor(g_AGAW_Buffer[p + 10])], g_AGAW_Buffer[p + 11], g_AGAW_Buffer[p + 12], g_AGAW_Buffer[p + 6], g_AGAW_Buffer[p + 4], g_AGAW_Buffer[p + 5], (int) Math.floor(g_AGAW_Buffer[p + 13]));
            }
            if (g_AGAW_Buffer[p + 9] == 2) {
                bb_graphics.g_DrawRect(g_AGAW_Buffer[p + 11], g_AGAW_Buffer[p + 12], g_AGAW_Buffer[p + 13], g_AGAW_Buffer[p + 14]);
            }
            if (g_AGAW_Buffer[p + 9] == 3) {
                bb_graphics.g_DrawOval(g_AGAW_Buffer[p + 11], g_AGAW_Buffer[p + 12], g_AGAW_Buffer[p + 13], g_AGAW_Buffer[p + 14]);
            }
            if (g_AGAW_Buffer[p + 9] == 4) {
                bb_graphics.g_DrawPoly(new float[]{
                        g_AGAW_Buffer[p + 11],
                        g_AGAW_Buffer[p + 12],
                        g_AGAW_Buffer[p + 13],
                        g_AGAW_Buffer[p + 14],
                        g_AGAW_Buffer[p + 15],
                        g_AGAW_Buffer[p + 16]
                });
            }
            if (g_AGAW_Buffer[p + 9] == 5) {
                bb_graphics.g_DrawLine(g_AGAW_Buffer[p + 11], g_AGAW_Buffer[p + 12], g_AGAW_Buffer[p + 13], g_AGAW_Buffer[p + 14]);
            }
            // Type 101 replaces the whole matrix with g_AGAW_Scale on the diagonal and the
            // recorded skew values off it.
            if (g_AGAW_Buffer[p + 9] == 101) {
                bb_graphics.g_SetMatrix(g_AGAW_Scale, g_AGAW_Buffer[p + 8], g_AGAW_Buffer[p + 7], g_AGAW_Scale, 0, 0);
            }
            // Type 102 picks the blend mode: value 3 in [11] selects blend 1, anything else blend
            // 0.
            if (g_AGAW_Buffer[p + 9] == 102) {
                bb_graphics.g_SetBlend(0);
                if (g_AGAW_Buffer[p + 11] == 3) {
                    bb_graphics.g_SetBlend(1);
                }
            }
        }
        // Resets the pen after the replay, before the next frame starts queuing.
        g_ResetDraw();
        g_AGAW_Data[3] = g_Bufferup;
        // Moves the camera an eighth of the way toward its aim per render: from 0 toward 80 the
        // steps give 10, then 18.75, and so on.
        g_AGAW_ScrollX = (g_scrx - g_aimx) / 8;
        g_AGAW_ScrollY = (g_scry - g_aimy) / 8;
        g_scrx -= g_AGAW_ScrollX;
        g_scry -= g_AGAW_ScrollY;

        return 0;
    }

    /**
     * Toggles between windowed and fullscreen; a nonzero g_AGAW_WindowW means the window size is
     * remembered and the next call restores it with flag 0.
     */
    static public int g_FullscreenFlip() {
        if (g_AGAW_WindowW == 0) {
            g_AGAW_WindowW = bb_app.g_DeviceWidth();
            g_AGAW_WindowH = bb_app.g_DeviceHeight();
            bb_app.g_SetDeviceWindow(g_AGAW_WindowW, g_AGAW_WindowH, 1);
        } else {
            bb_app.g_SetDeviceWindow(g_AGAW_WindowW, g_AGAW_WindowH, 0);
            g_AGAW_WindowW = 0;
        }
        return 0;
    }

    /**
     * Rebuilds all five control slots from the keyboard and joypads 0–3, easing the stick axes so
     * that digital keys ramp up and die away.
     */
    static public int g_DoControls() {
        for (int i = -1; i <= 3; i++) {
            int v = (i + 1) * 100;
            int bp = 0;
            int bm = 0;
            int bl = 0;
            int br = 0;
            float ax = 0;
            float ay = 0;

            // Clears the direction and button flags every call; the eased axes +21/+22 are left
            // alone because they carry over between calls.
            g_AGAW_Control[v] = 0;
            g_AGAW_Control[v + 3] = 0;
            g_AGAW_Control[v + 5] = 0;
            g_AGAW_Control[v + 8] = 0;
            g_AGAW_Control[v + 10] = 0;
            g_AGAW_Control[v + 11] = 0;
            g_AGAW_Control[v + 12] = 0;
            g_AGAW_Control[v + 13] = 0;
            g_AGAW_Control[v + 14] = 0;
            g_AGAW_Control[v + 15] = 0;
            g_AGAW_Control[v + 20] = 0;
            g_AGAW_Control[v + 31] = 0;
            g_AGAW_Control[v + 32] = 0;
            // Slot 0 reads several key codes per action; its ax and ay stay 0, so its axes come
            // only from the ramp below.
            if (i == -1) {
                if (bb_input.g_KeyDown(38) != 0 || bb_input.g_KeyDown(87) != 0 || bb_input.g_KeyDown(104) != 0) {
                    bp = 1;
                }
                if (bb_input.g_KeyDown(40) != 0 || bb_input.g_KeyDown(83) != 0 || bb_input.g_KeyDown(98) != 0 || bb_input.g_KeyDown(101) != 0) {
                    bm = 1;
                }
                if (bb_input.g_KeyDown(37) != 0 || bb_input.g_KeyDown(65) != 0 || bb_input.g_KeyDown(100) != 0) {
                    bl = 1;
                }
                if (bb_input.g_KeyDown(39) != 0 || bb_input.g_KeyDown(68) != 0 || bb_input.g_KeyDown(102) != 0) {
                    br = 1;
                }
                //Down1
                if (bb_input.g_KeyDown(90) != 0 || bb_input.g_KeyDown(74) != 0 || bb_input.g_KeyDown(32) != 0 || bb_input.g_KeyDown(13) != 0) {
                    g_AGAW_Control[v + 10] = 1;
                }
                //Down2
                if (bb_input.g_KeyDown(88) != 0 || bb_input.g_KeyDown(75) != 0 || bb_input.g_KeyDown(17) != 0) {
                    g_AGAW_Control[v + 11] = 1;
                }
                //Down3
                if (bb_input.g_KeyDown(67) != 0 || bb_input.g_KeyDown(76) != 0 || bb_input.g_KeyDown(16) != 0) {
                    g_AGAW_Control[v + 12] = 1;
                }
                //Down4
                if (bb_input.g_KeyDown(86) != 0 || bb_input.g_KeyDown(73) != 0) {
                    g_AGAW_Control[v + 13] = 1;
                }
                if (bb_input.g_KeyDown(66) != 0 || bb_input.g_KeyDown(85) != 0) {
                    g_AGAW_Control[v + 14] = 1;
                }
                if (bb_input.g_KeyDown(78) != 0 || bb_input.g_KeyDown(79) != 0) {
                    g_AGAW_Control[v + 15] = 1;
                }
                if (bb_input.g_KeyDown(27) != 0 || bb_input.g_KeyDown(192) != 0 || bb_input.g_KeyDown(46) != 0 || bb_input.g_KeyDown(8) != 0) {
                    g_AGAW_Control[v + 20] = 1;
                }
            }
            // Joypad slots read button indices 8–11 for directions and 0–5 for buttons, plus 6, 7
            // and 14 for the pause button.
            if (i > -1) {
                if (bb_input.g_JoyDown(9, i) != 0) {
                    bp = 1;
                }
                if (bb_input.g_JoyDown(11, i) != 0) {
                    bm = 1;
                }
                if (bb_input.g_JoyDown(8, i) != 0) {
                    bl = 1;
                }
                if (bb_input.g_JoyDown(10, i) != 0) {
                    br = 1;
                }
                //Down1
                if (bb_input.g_JoyDown(0, i) != 0) {
                    g_AGAW_Control[v + 10] = 1;
                }
                //Down2
                if (bb_input.g_JoyDown(1, i) != 0) {
                    g_AGAW_Control[v + 11] = 1;
                }
                //Down3
                if (bb_input.g_JoyDown(2, i) != 0) {
                    g_AGAW_Control[v + 12] = 1;
                }
                //Down4
                if (bb_input.g_JoyDown(3, i) != 0) {
                    g_AGAW_Control[v + 13] = 1;
                }
                if (bb_input.g_JoyDown(4, i) != 0) {
                    g_AGAW_Control[v + 14] = 1;
                }
                if (bb_input.g_JoyDown(5, i) != 0) {
                    g_AGAW_Control[v + 15] = 1;
                }
                if (bb_input.g_JoyDown(6, i) != 0 || bb_input.g_JoyDown(7, i) != 0 || bb_input.g_JoyDown(14, i) != 0) {
                    g_AGAW_Control[v + 20] = 1;
                }

                ax = bb_input.g_JoyX(1, i);
                ay = bb_input.g_JoyY(1, i);
                // Set[12] flips the second stick's Y, Set[11] the first's.
                if (g_AGAW_Set[12] == 1) {
                    ay = -ay;
                }
                // The second stick is stored only when an axis passes 0.3; otherwise it stays at
                // the zero written above.
                if (bb_math.g_Abs2(ax) > 0.3f || bb_math.g_Abs2(ay) > 0.3f) {
                    g_AGAW_Control[v + 31] = ax;
                    g_AGAW_Control[v + 32] = ay;
                }
                ax = bb_input.g_JoyX(0, i);
                ay = bb_input.g_JoyY(0, i);
                if (g_AGAW_Set[11] == 1) {
                    ay = -ay;
                }
                // Deadzone: both axes must be under 0.3 to be ignored, so one strong axis keeps
                // the other's small value too.
                if (bb_math.g_Abs2(ax) < 0.3f && bb_math.g_Abs2(ay) < 0.3f) {
                    ax = 0;
                    ay = 0;
                }
            }
            // With no horizontal input the axis decays 0.25 per call toward 0, for example 1,
            // 0.75, 0.5, 0.25, 0.
            if (bl == 0 && br == 0 && ax == 0) {
                if (g_AGAW_Control[v + 21] > 0) {
                    g_AGAW_Control[v + 21] -= 0.25f;
                    if (g_AGAW_Control[v + 21] < 0) {
                        g_AGAW_Control[v + 21] = 0;
                    }
                }
                if (g_AGAW_Control[v + 21] < 0) {
                    g_AGAW_Control[v + 21] += 0.25f;
                    if (g_AGAW_Control[v + 21] > 0) {
                        g_AGAW_Control[v + 21] = 0;
                    }
                }
            }
            if (ay == 0 && bp == 0 && bm == 0) {
                if (g_AGAW_Control[v + 22] > 0) {
                    g_AGAW_Control[v + 22] -= 0.25f;
                    if (g_AGAW_Control[v + 22] < 0) {
                        g_AGAW_Control[v + 22] = 0;
                    }
                }
                if (g_AGAW_Control[v + 22] < 0) {
                    g_AGAW_Control[v + 22] += 0.25f;
                    if (g_AGAW_Control[v + 22] > 0) {
                        g_AGAW_Control[v + 22] = 0;
                    }
                }
            }
            // Held directions push the axis 0.4 per call: holding right from 0 gives 0.4, 0.8,
            // then 1.0 after the clamp below.
            if (bl == 1) {
                g_AGAW_Control[v + 21] -= 0.4f;
            }
            if (br == 1) {
                g_AGAW_Control[v + 21] += 0.4f;
            }
            if (bp == 1) {
                g_AGAW_Control[v + 22] -= 0.4f;
            }
            if (bm == 1) {
                g_AGAW_Control[v + 22] += 0.4f;
            }
            if (g_AGAW_Control[v + 21] > 1) {
                g_AGAW_Control[v + 21] = 1;
            }
            if (g_AGAW_Control[v + 22] > 1) {
                g_AGAW_Control[v + 22] = 1;
            }
            if (g_AGAW_Control[v + 21] < -1) {
                g_AGAW_Control[v + 21] = -1;
            }
            if (g_AGAW_Control[v + 22] < -1) {
                g_AGAW_Control[v + 22] = -1;
            }
            // A deflected stick overrides the ramped value outright.
            if (bb_math.g_Abs2(ax) >= 0.3f || bb_math.g_Abs2(ay) > 0.3f) {
                g_AGAW_Control[v + 21] = ax;
                g_AGAW_Control[v + 22] = ay;
            }
            // Direction flags fire from either a held key or a stick past 0.3, so menus treat both
            // alike.
            if (bp == 1 || ay < -0.3f) {
                g_AGAW_Control[v + 0] = 1;
            }
            if (bl == 1 || ax < -0.3f) {
                g_AGAW_Control[v + 3] = 1;
            }
            if (br == 1 || ax > 0.3f) {
                g_AGAW_Control[v + 5] = 1;
            }
            if (bm == 1 || ay > 0.3f) {
                g_AGAW_Control[v + 8] = 1;
            }
            // While a pad is muted, any nonzero output keeps it muted; the first silent update
            // unmutes it.
            if (i > -1) {
                if (g_Joy_Disable[i] == 1) {
                    int btg = 0;
                    if (g_AGAW_Control[v] != 0 || g_AGAW_Control[v + 3] != 0 || g_AGAW_Control[v + 5] != 0 || g_AGAW_Control[v + 8] != 0) {
                        btg = 1;
                    }
                    if (g_AGAW_Control[v + 10] != 0 || g_AGAW_Control[v + 11] != 0 || g_AGAW_Control[v + 12] != 0 || g_AGAW_Control[v + 13] != 0) {
                        btg = 1;
                    }
                    if (g_AGAW_Control[v + 14] != 0 || g_AGAW_Control[v + 15] != 0 || g_AGAW_Control[v + 20] != 0) {
                        btg = 1;
                    }
                    if (g_AGAW_Control[v + 21] != 0 || g_AGAW_Control[v + 22] != 0) {
                        btg = 1;
                    }
                    if (g_AGAW_Control[v + 31] != 0 || g_AGAW_Control[v + 32] != 0) {
                        btg = 1;
                    }
                    if (btg == 0) {
                        g_Joy_Disable[i] = 0;
                    }
                }
                if (g_Joy_Disable[i] == 1) {
                    for (int h = 0; h <= 32; h++) {
                        g_AGAW_Control[v + h] = 0;
                    }
                }
            }
        }

        // Adds every keyboard entry into joypad slot 100 and clamps its eased axes back to -1..1.
        if (g_AGAW_MixControls == 1) {
            for (int h = 0; h <= 99; h++) {
                g_AGAW_Control[100 + h] += g_AGAW_Control[h];
            }
            if (g_AGAW_Control[121] > 1) {
                g_AGAW_Control[121] = 1;
            }
            if (g_AGAW_Control[122] > 1) {
                g_AGAW_Control[122] = 1;
            }
            if (g_AGAW_Control[121] < -1) {
                g_AGAW_Control[121] = -1;
            }
            if (g_AGAW_Control[122] < -1) {
                g_AGAW_Control[122] = -1;
            }
        }
        return 0;
    }

    /**
     * Per-update bookkeeping: updates-per-second counter, debug toggles, background easing, touch
     * and pointer sampling, controls and volume clamps.
     */
    static public int g_UpdateWorld() {
        g_AGAW_Data[48] += 1;
        g_AGAW_Data[8] += 1;
        // Samples updates per second into Data[1] the same way g_RenderWorld samples renders.
        if (bb_math.g_Abs2(bb_app.g_Millisecs() - g_AGAW_Data[6]) >= 1000) {
            g_AGAW_Data[1] = g_AGAW_Data[8];
            g_AGAW_Data[8] = 0;
            g_AGAW_Data[6] = bb_app.g_Millisecs();
        }
        // Outside game mode 10 the game is forced unpaused and the pause menu cursor returns to
        // its middle entry.
        if (g_AGAW_GameMode != 10) {
            g_AGAW_Paused = 0;
            g_AGAW_MenuPos[40] = 1;
        }
        // Three key codes toggle the debug overlay, screenshot mode and g_FullscreenFlip; the
        // first two are mirrored into Set[22]/Set[23] so g_Save keeps them.
        if (bb_input.g_KeyHit(112) != 0) {
            g_AGAW_DebugMode = 1 - g_AGAW_DebugMode;
            g_AGAW_Set[22] = g_AGAW_DebugMode;
        }
        if (bb_input.g_KeyHit(113) != 0) {
            g_AGAW_ScreenshotMode = 1 - g_AGAW_ScreenshotMode;
            g_AGAW_Set[23] = g_AGAW_ScreenshotMode;
        }
        if (bb_input.g_KeyHit(122) != 0) {
            g_FullscreenFlip();
        }


        // Eases each background channel by a sixteenth of the gap: from 0 toward 160 the first
        // step gives 10.
        g_AGAW_DrawStyle[11] = g_AGAW_DrawStyle[11] - ((g_AGAW_DrawStyle[11] - g_AGAW_DrawStyle[15]) / 16);
        g_AGAW_DrawStyle[12] = g_AGAW_DrawStyle[12] - ((g_AGAW_DrawStyle[12] - g_AGAW_DrawStyle[16]) / 16);
        g_AGAW_DrawStyle[13] = g_AGAW_DrawStyle[13] - ((g_AGAW_DrawStyle[13] - g_AGAW_DrawStyle[17]) / 16);
        int tnot = 0;
        // The combined pointer starts as the mouse, converted to virtual units.
        g_AGAW_Touch[100] = bb_input.g_MouseDown(0);
        g_AGAW_Touch[101] = bb_input.g_MouseX() / g_AGAW_Scale;
        g_AGAW_Touch[102] = bb_input.g_MouseY() / g_AGAW_Scale;
        for (int i = 0; i <= 9; i++) {
            g_AGAW_Touch[i * 10] = 0;
            if (bb_input.g_TouchDown(i) != 0) {
                g_AGAW_Touch[i * 10] = 1;
                g_AGAW_Touch[i * 10 + 1] = bb_input.g_TouchX(i) / g_AGAW_Scale;
                g_AGAW_Touch[i * 10 + 2] = bb_input.g_TouchY(i) / g_AGAW_Scale;
                // With g_isOuya set, each touch slot is marked up and moved to -100 so hit tests
                // on that slot fail.
                if (g_isOuya == 1) {
                    g_AGAW_Touch[i * 10 + 0] = 0;
                    g_AGAW_Touch[i * 10 + 1] = -100;
                    g_AGAW_Touch[i * 10 + 2] = -100;
                }
                // The first active touch replaces the mouse as the combined pointer.
                if (tnot == 0) {
                    tnot = 1;
                    g_AGAW_Touch[100] = 1;
                    g_AGAW_Touch[101] = g_AGAW_Touch[i * 10 + 1];
                    g_AGAW_Touch[102] = g_AGAW_Touch[i * 10 + 2];
                }
            }
        }
        g_mdAll = (int) g_AGAW_Touch[100];
        g_mx = (int) g_AGAW_Touch[101];
        g_my = (int) g_AGAW_Touch[102];
        if (g_mdAll > 0) {
            // The first update of a press anchors the virtual stick at the pointer.
            if (g_mPadcx == -100) {
                g_mPadcx = g_mx;
                g_mPadcy = g_my;
            }
            if (g_mPadcx > -100 && g_AGAW_AllowMouseControl == 1) {
                // Deflection is 64 units per full axis; past that the anchor trails 8 units toward
                // the finger, for example anchor 100 with the finger at 180 gives 1.25, clamped to
                // 1, and the anchor moves to 108.
                g_mPadx = (g_mx - g_mPadcx) / 64.0f;
                if (g_mPadx < -1) {
                    g_mPadx = -1;
                    g_mPadcx -= 8;
                }
                if (g_mPadx > 1) {
                    g_mPadx = 1;
                    g_mPadcx += 8;
                }
                g_mPady = (g_my - g_mPadcy) / 64.0f;
                if (g_mPady < -1) {
                    g_mPady = -1;
                    g_mPadcy -= 8;
                }
                if (g_mPady > 1) {
                    g_mPady = 1;
                    g_mPadcy += 8;
                }
            }
            // Drag delta is skipped on the first update of a press, while g_mwx still holds -100.
            if (g_mwx > -100) {
                g_msx = g_mx - g_mwx;
                g_msy = g_my - g_mwy;
            }
            g_mwx = g_mx;
            g_mwy = g_my;
        }
        // Release clears the pointer latch and both sentinels for the next press.
        if (g_mdAll == 0) {
            g_mdis[0] = 0;
            g_mwx = -100;
            g_mwy = -100;
            g_mPadcx = -100;
        }

        g_DoControls();
        {
            // Volumes are clamped to 0..10 before use; 10 * 0.0999 gives a music volume just under
            // 1.
            if (g_AGAW_Set[0] < 0) {
                g_AGAW_Set[0] = 0;
            }
            if (g_AGAW_Set[0] > 10) {
                g_AGAW_Set[0] = 10;
            }
            if (g_AGAW_Set[1] < 0) {
                g_AGAW_Set[1] = 0;
            }
            if (g_AGAW_Set[1] > 10) {
                g_AGAW_Set[1] = 10;
            }
            bb_audio.g_SetMusicVolume(g_AGAW_Set[0] * 0.0999f);
        }
        return 0;
    }

    /**
     * Writes a setting unless fs is -3717, then returns its value; indices outside 0..249 return 0
     * without touching the array.
     */
    static public int g_SetSet(int fi, int fs) {
        if (fi > -1 && fi < 250) {
            if (fs != -3717) {
                g_AGAW_Set[fi] = fs;
            }
            return g_AGAW_Set[fi];
        }
        return 0;
    }

    /**
     * Loads a 128-frame strip of 64x64 glyphs and makes it the font that g_Text draws from.
     */
    static public int g_LoadFont(int fn, String fs) {
        if (fn > 69) {
            g_AGAW_Img[fn] = bb_graphics.g_LoadImage2("common/" + fs + ".png", 64, 64, 128, 1);
        }
        if (fn < 70) {
            g_AGAW_Img[fn] = bb_graphics.g_LoadImage2(String.valueOf(g_AGAW_GameNum) + "/" + fs + ".png", 64, 64, 128, 1);
        }
        g_AGAW_ImgD[fn] = 128;
        g_AGAW_Font = fn;
        return 0;
    }

    /**
     * Builds a three-digit file name: 7 gives "<game>/sfx/007.wav", 42 gives "<game>/sfx/042.wav",
     * 75 gives "common/075.wav"; 100 and above leave the slot null, and g_PlaySFX then plays
     * nothing for it.
     */
    static public int g_LoadSFX(int fn) {
        g_AGAW_SFX[fn] = null;
        if (fn < 10) {
            g_AGAW_SFX[fn] = bb_audio.g_LoadSound(String.valueOf(g_AGAW_GameNum) + "/sfx/00" + String.valueOf(fn) + ".wav");
        }
        if (fn > 9 && fn < 70) {
            g_AGAW_SFX[fn] = bb_audio.g_LoadSound(String.valueOf(g_AGAW_GameNum) + "/sfx/0" + String.valueOf(fn) + ".wav");
        }
        if (fn > 69 && fn < 100) {
            g_AGAW_SFX[fn] = bb_audio.g_LoadSound("common/0" + String.valueOf(fn) + ".wav");
        }
        return 0;
    }

    /**
     * Records the frame size and count before loading, since g_Button uses the size for hit tests
     * and g_DrawImg the count for wrapping.
     */
    static public int g_LoadImg(int fn, String fs, int fw, int fh, int fd) {
        g_AGAW_ImgD[fn] = fd;
        g_AGAW_ImgW[fn] = fw;
        g_AGAW_ImgH[fn] = fh;
        if (fn > 69) {
            g_AGAW_Img[fn] = bb_graphics.g_LoadImage2("common/" + fs + ".png", fw, fh, fd, 1);
        }
        if (fn < 70) {
            g_AGAW_Img[fn] = bb_graphics.g_LoadImage2(String.valueOf(g_AGAW_GameNum) + "/" + fs + ".png", fw, fh, fd, 1);
        }
        return 0;
    }

    /**
     * Plays "<game>/sfx/<name>.ogg"; "-1" restarts the last tune and an empty name does nothing.
     */
    static public int g_PlayTune(String fs, int fr) {
        if (fs.compareTo("-1") == 0 && g_AGAW_LastTune.compareTo("") != 0) {
            fs = g_AGAW_LastTune;
        }
        if (fs.compareTo("") != 0) {
            g_AGAW_LastTune = fs;
            fs = String.valueOf(g_AGAW_GameNum) + "/sfx/" + fs;
            String src = fs + ".ogg";
            // Stops any current tune first, so only one plays at a time.
            if (g_AGAW_MusicPlaying != 0) {
                bb_audio.g_StopMusic();
                g_AGAW_MusicPlaying = 0;
            }
            if (g_AGAW_MusicPlaying == 0) {
                bb_audio.g_PlayMusic(src, fr);
                g_AGAW_MusicPlaying = 1;
            }
            if (g_AGAW_Set[0] < 0) {
                g_AGAW_Set[0] = 0;
            }
            if (g_AGAW_Set[0] > 10) {
                g_AGAW_Set[0] = 10;
            }
            bb_audio.g_SetMusicVolume(g_AGAW_Set[0] * 0.0999f);
        }
        return 0;
    }

    /**
     * Sets the pen colour clamped to 0..255; an alpha of -100 keeps the current alpha and any
     * other value is clamped to 0..1.
     */
    static public int g_SetCol(float fr, float fg, float fb, float fa) {
        if (fa == -100) {
            fa = g_AGAW_DrawStyle[0];
        }
        if (fr < 0) {
            fr = 0;
        }
        if (fr > 255) {
            fr = 255;
        }
        if (fg < 0) {
            fg = 0;
        }
        if (fg > 255) {
            fg = 255;
        }
        if (fb < 0) {
            fb = 0;
        }
        if (fb > 255) {
            fb = 255;
        }
        if (fa < 0) {
            fa = 0;
        }
        if (fa > 1) {
            fa = 1;
        }
        g_AGAW_DrawStyle[1] = fr;
        g_AGAW_DrawStyle[2] = fg;
        g_AGAW_DrawStyle[3] = fb;
        g_AGAW_DrawStyle[0] = fa;

        return 0;
    }

    /**
     * Queues a filled rectangle of type 2; centre values of 0 and 1 anchor it at the top-left or
     * the middle, so fx 100 with width 40 gives a left edge at 100 or 80.
     */
    static public int g_Rect(float fx, float fy, float fs_x, float fs_y, float centre_x, float centre_y) {
        int p = g_Sprtup * 20;
        if (g_Sprtup <= 5000) {
            g_AGAW_Draw[p] = g_AGAW_DrawStyle[0];
            g_AGAW_Draw[p + 1] = g_AGAW_DrawStyle[1];
            g_AGAW_Draw[p + 2] = g_AGAW_DrawStyle[2];
            g_AGAW_Draw[p + 3] = g_AGAW_DrawStyle[3];
            g_AGAW_Draw[p + 4] = g_AGAW_DrawStyle[4];
            g_AGAW_Draw[p + 5] = g_AGAW_DrawStyle[5];
            g_AGAW_Draw[p + 6] = g_AGAW_DrawStyle[6];
            g_AGAW_Draw[p + 7] = g_AGAW_DrawStyle[7];
            g_AGAW_Draw[p + 8] = g_AGAW_DrawStyle[8];
            g_AGAW_Draw[p + 9] = 2;
            g_AGAW_Draw[p + 11] = fx - ((centre_x * 0.5f) * fs_x);
            g_AGAW_Draw[p + 12] = fy - ((centre_y * 0.5f) * fs_y);
            g_AGAW_Draw[p + 13] = fs_x;
            g_AGAW_Draw[p + 14] = fs_y;
            g_Sprtup += 1;
        }
        return 0;
    }

    /**
     * A y of -37171 copies x for uniform scaling.
     */
    static public int g_SetSize(float x, float y) {
        if (y == -37171) {
            y = x;
        }
        g_AGAW_DrawStyle[4] = x;
        g_AGAW_DrawStyle[5] = y;
        return 0;
    }

    /**
     * Queues an image of type 1 for slots 1..99; other slots are ignored.
     */
    static public int g_DrawImg(int fi, float fx, float fy, int ff) {
        if (fi >= 1 && fi <= 99) {
            if (fi >= 0 && fi <= 99) {

                // Wraps the frame by the slot's frame count: 18 with 16 frames draws frame 2.
                ff = ff % g_AGAW_ImgD[fi];

                int p = g_Sprtup * 20;
                if (g_Sprtup <= 5000) {
                    g_AGAW_Draw[p] = g_AGAW_DrawStyle[0];
                    g_AGAW_Draw[p + 1] = g_AGAW_DrawStyle[1];
                    g_AGAW_Draw[p + 2] = g_AGAW_DrawStyle[2];
                    g_AGAW_Draw[p + 3] = g_AGAW_DrawStyle[3];
                    g_AGAW_Draw[p + 4] = g_AGAW_DrawStyle[4];
                    g_AGAW_Draw[p + 5] = g_AGAW_DrawStyle[5];
                    g_AGAW_Draw[p + 6] = g_AGAW_DrawStyle[6];
                    g_AGAW_Draw[p + 7] = g_AGAW_DrawStyle[7];
                    g_AGAW_Draw[p + 8] = g_AGAW_DrawStyle[8];
                    g_AGAW_Draw[p + 9] = 1;
                    g_AGAW_Draw[p + 10] = fi;
                    g_AGAW_Draw[p + 11] = fx;
                    g_AGAW_Draw[p + 12] = fy;
                    g_AGAW_Draw[p + 13] = ff;
                    g_Sprtup += 1;
                }
            }
        }
        return 0;
    }

    /**
     * Left-pads with up to 24 copies of fc, then keeps the last fl characters, so g_rstr("7", 3,
     * "0") gives "007".
     */
    static public String g_rstr(String fs, int fl, String fc) {
        String r = fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fc + fs;
        r = bb_std_lang.slice(r, -((fl > r.length()) ? r.length() : fl));
        return r;
    }

    /**
     * Draws a string with the bitmap font by queuing one image per glyph, honouring rotation [6]
     * and scale [4]/[5]; centre 0, 1 or 2 aligns left, middle or right, and the return value is
     * the x where the cursor ended.
     */
    static public int g_Text(float fx, float fy, String fs, float centre, float spin, float sfrq, float samp) {
        if (g_AGAW_Font == 0) {
            return 0;
        }
        // A leading space is added to every string before measuring and drawing.
        fs = " " + fs;
        int w = 28; //glyph width
        int h = 44; //glyph height
        int nl = 0; //Line count for \n
        int rm = (int) g_AGAW_DrawStyle[6];
        int l = 0;
        //Do a first pass to work out size
        for (int i = 0; i <= fs.length() - 2; i++) {
            // Measures every character but the last, weighting each advance by the horizontal
            // scale.
            int cc = fs.charAt(i) - 32;
            int kerning = 0;
            if (cc > -1 && cc < 110) {
                kerning = g_AGAW_FontKern[cc];
            }
            // Font slot 65 uses a fixed advance in place of the kerning table.
            if (g_AGAW_Font == 65) {
                kerning = 64;
            }
            if (cc == 140) { //escape code for a control glyph
                // An escape consumes the next character too and counts as a single advance of w +
                // 2.
                i += 1;
                kerning = w + 2;
            }
            l = (int) (l + kerning * g_AGAW_DrawStyle[4]);
        }
        float sp = spin - 1.0f;
        // For rotation 0, sin(-90 deg) is -1, so centre 1 moves the start back half the width and
        // centre 2 back the whole width.
        float cx = fx + (float) Math.sin((-rm - 90) * bb_std_lang.D2R) * l * (centre / 2.0f);
        float cy = fy - (float) Math.cos((-rm - 90) * bb_std_lang.D2R) * l * (centre / 2.0f);
        // The spin argument shifts the baseline perpendicular to the text: 1 leaves it in place, 2
        // moves it half a glyph height.
        cx = cx + (float) Math.sin((-rm) * bb_std_lang.D2R) * (h * g_AGAW_DrawStyle[4]) * (sp / 2.0f);
        cy = cy - (float) Math.cos((-rm) * bb_std_lang.D2R) * (h * g_AGAW_DrawStyle[5]) * (sp / 2.0f);
        float cx2 = cx;
        float cy2 = cy;
        //draw each character
        for (int i = 0; i <= fs.length() - 1; i++) {
            int cc = fs.charAt(i) - 32;
            int kerning = 0;
            if (cc > -1 && cc < 110) {
                // Advance is w + kerning, so subtracting w here makes each step come out as the
                // table value: 20 at scale 0.5 moves 10 units.
                kerning = g_AGAW_FontKern[cc] - w;
            }
            if (g_AGAW_Font == 65) {
                kerning = 32;
            }
            if (cc == 140) { //escape code for a control glyph
                i += 1;
                // The character after an escape is read raw, not minus 32, and picks a prompt
                // glyph from 96..108; with g_KeyPadMouse 1 several swap to 109, 110 or 104 for 200
                // ms of every 500.
                cc = fs.charAt(i);
                if (cc == 74) {
                    cc = 96; //Left
                    if (bb_app.g_Millisecs() % 500 < 200 && g_KeyPadMouse == 1) {
                        cc = 109;
                    }
                } else if (cc == 75) {
                    cc = 97; //Down
                    if (bb_app.g_Millisecs() % 500 < 200 && g_KeyPadMouse == 1) {
                        cc = 109;
                    }
                } else if (cc == 76) {
                    cc = 98; //Right
                    if (bb_app.g_Millisecs() % 500 < 200 && g_KeyPadMouse == 1) {
                        cc = 109;
                    }
                } else if (cc == 73) {
                    cc = 99; //Up
                    if (bb_app.g_Millisecs() % 500 < 200 && g_KeyPadMouse == 1) {
                        cc = 109;
                    }
                } else if (cc == 85) {
                    cc = 100; //1
                    if (bb_app.g_Millisecs() % 500 < 200 && g_KeyPadMouse == 1) {
                        cc = 110;
                    }
                } else if (cc == 79) {
                    cc = 101; //2
                    if (bb_app.g_Millisecs() % 500 < 200 && g_KeyPadMouse == 1) {
                        cc = 110;
                    }
                } else if (cc == 81) {
                    cc = 102; //3
                } else if (cc == 69) {
                    cc = 103; //4
                } else if (cc == 70) {
                    cc = 104; //5
                } else if (cc == 87) {
                    cc = 105; //6
                    if (bb_app.g_Millisecs() % 500 < 200 && g_KeyPadMouse == 1) {
                        cc = 104;
                    }
                } else if (cc == 83) {
                    cc = 106; //7
                    if (bb_app.g_Millisecs() % 500 < 200 && g_KeyPadMouse == 1) {
                        cc = 104;
                    }
                } else if (cc == 65) {
                    cc = 107; //8
                    if (bb_app.g_Millisecs() % 500 < 200 && g_KeyPadMouse == 1) {
                        cc = 104;
                    }
                } else if (cc == 68) {
                    cc = 108; //9
                    if (bb_app.g_Millisecs() % 500 < 200 && g_KeyPadMouse == 1) {
                        cc = 104;
                    }
                }
                // With g_KeyPadMouse 0 every prompt glyph shifts 16 frames to an alternate set.
                if (g_KeyPadMouse == 0) {
                    cc = cc + 16; //btn
                }
                kerning = 28;
            }
            if (fs.charAt(i) == 92) { //Check for \n
                if (fs.charAt(i + 1) == 110) {
                    i += 1;
                    // A literal backslash followed by "n" ends the line; setting cc to -32 skips
                    // both drawing and the cursor step, and for rotation 0 the new line starts (h
                    // + kerning) * scale * nl below the first.
                    cc = -32;
                    nl += 1;
                    cx2 = cx + (float) Math.sin((-rm + 180) * bb_std_lang.D2R) * ((w + kerning) * g_AGAW_DrawStyle[5] * nl);
                    cx2 = cx2 + (float) Math.sin((-rm + 90) * bb_std_lang.D2R) * ((h + kerning) * g_AGAW_DrawStyle[4]);
                    cy2 = cy - (float) Math.cos((-rm + 180) * bb_std_lang.D2R) * ((h + kerning) * g_AGAW_DrawStyle[5] * nl);
                }
            }

            //draw the symbol if on screen
            if (cc > 0 && cc < 128 && cx2 > -(g_overscan + 128) && cy2 > -(g_overscan + 128) && cx2 < g_jscrw + (g_overscan + 128) && cy2 < g_jscrh + (g_overscan + 128)) {
                float cy3 = cy2;//add wave
                if (samp > 0) {
                    // Wave offset depends on x, so samp 16 moves neighbouring glyphs up and down
                    // by up to 16 units.
                    cy3 = cy2 + (float) Math.sin((0.5f * cx2 + sfrq) * bb_std_lang.D2R) * samp;
                }
                g_DrawImg(g_AGAW_Font, cx2, cy3, cc);
            }
            //move draw cursor
            if (cc > -32) {
                cx2 = cx2 + (float) Math.sin((-rm + 90) * bb_std_lang.D2R) * ((w + kerning) * g_AGAW_DrawStyle[4]);
                cy2 = cy2 - (float) Math.cos((-rm + 90) * bb_std_lang.D2R) * (((h - 23) + kerning) * g_AGAW_DrawStyle[4]);
            }
        }
        return (int) cx2;
    }

    /**
     * Tests only the ten touch slots, inclusive on all edges; the combined mouse pointer in slots
     * 100–102 is not checked.
     */
    static public int g_MouseIn(float x, float y, float sx, float sy) {
        for (int i = 0; i <= 9; i++) {
            if (g_AGAW_Touch[i * 10] == 1 && g_AGAW_Touch[i * 10 + 1] >= x) {
                if (g_AGAW_Touch[i * 10 + 1] <= x + sx && g_AGAW_Touch[i * 10 + 2] >= y) {
                    if (g_AGAW_Touch[i * 10 + 2] <= y + sy) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Reads one control: fp -1..5 picks slot (fp + 1) * 100, fp -3 reads slot 0 with no mixing
     * remap, and fp -2 sums the five slots; fb 99 is an alias for 20.
     */
    static public float g_PlayKey(int fb, int fp) {
        if (fb == 99) {
            fb = 20;
        }
        if (fp > -2 && fp < 6) {
            if (g_AGAW_MixControls == 1 && fp == -1) {
                fp = 0;
            }
            return g_AGAW_Control[(fp + 1) * 100 + fb];
        } else {
            if (fp == -3) {
                return g_AGAW_Control[fb];
            } else if (fp == -2) {
                // Summing makes any device count: button 10 held on the keyboard and on pad 1
                // returns 2.
                float total = 0;
                for (int i = 0; i <= 4; i++) {
                    total += g_AGAW_Control[fb + i * 100];
                }
                return total;
            }
        }
        return 0;
    }

    /**
     * Plays a loaded effect on the next of 32 channels with clamped pitch, volume and pan.
     */
    static public int g_PlaySFX(int fs, float fp, float fv, float fb) {
        // Pitch -1 picks a random 0.7..1.3 for variety, except for effects above 90, which play at
        // 1.
        if (fp == -1) {
            fp = bb_random.g_Rnd2(0.7f, 1.3f);
            if (fs > 90) {
                fp = 1;
            }
        }
        if (fp < 0.4f) {
            fp = 0.4f;
        }
        if (fp > 3.0f) {
            fp = 3.0f;
        }
        if (fv < 0) {
            fv = 0;
        }
        if (fv > 0.99f) {
            fv = 0.99f;
        }
        if (fb < -1) {
            fb = -1;
        }
        if (fb > 1) {
            fb = 1;
        }

        if (g_AGAW_Set[1] < 0) {
            g_AGAW_Set[1] = 0;
        }
        if (g_AGAW_Set[1] > 10) {
            g_AGAW_Set[1] = 10;
        }

        if (g_AGAW_SFX[fs] != null) {
            // Round-robin channels let up to 32 effects overlap before the oldest is cut off.
            g_AGAW_LChan = (g_AGAW_LChan + 1) % 32;
            bb_audio.g_StopChannel(g_AGAW_LChan);
            bb_audio.g_PlaySound(g_AGAW_SFX[fs], g_AGAW_LChan, 0);
            bb_audio.g_SetChannelRate(g_AGAW_LChan, fp);
            // Volume scales by the SFX setting: Set[1] = 7 with fv 1 gives 0.7.
            bb_audio.g_SetChannelVolume(g_AGAW_LChan, g_AGAW_Set[1] * 0.1f * fv);
            bb_audio.g_SetChannelPan(g_AGAW_LChan, fb);
        }
        return 0;
    }

    static public int g_Alpha(float fa) {
        if (fa < 0) {
            fa = 0;
        }
        if (fa > 1) {
            fa = 1;
        }
        g_AGAW_DrawStyle[0] = fa;
        return 0;
    }


    /**
     * Same test as g_MouseIn but with (fx, fy) as the centre of the box.
     */
    static public int g_MouseIn_Centered(float fx, float fy, float fs_x, float fs_y) {
        fx -= fs_x / 2.0f;
        fy -= fs_y / 2.0f;
        for (int i = 0; i <= 9; i++) {
            if (g_AGAW_Touch[i * 10] == 1 && g_AGAW_Touch[i * 10 + 1] >= fx) {
                if (g_AGAW_Touch[i * 10 + 1] <= fx + fs_x && g_AGAW_Touch[i * 10 + 2] >= fy) {
                    if (g_AGAW_Touch[i * 10 + 2] <= fy + fs_y) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Draws the image and reports a touch within its frame size times the current pen scale,
     * centred on (fx, fy).
     */
    static public int g_Button(int fi, float fx, float fy, int fid) {
        int mouse = 0;
        if (fi >= 1 && fi <= 99) {
            g_DrawImg(fi, fx, fy, fid);
            mouse = g_MouseIn_Centered(fx, fy, g_AGAW_ImgW[fi] * g_AGAW_DrawStyle[4], g_AGAW_ImgH[fi] * g_AGAW_DrawStyle[5]);
        }
        return mouse;
    }

    /**
     * A negative fw keeps the current game type.
     */
    static public int g_Goto(int fm, int fw) {
        g_AGAW_GameMode = fm;
        if (fw > -1) {
            g_AGAW_GameType = fw;
        }
        return 0;
    }

    /**
     * Sets the prompt style that g_Text and g_InGame read: 1 by default, 0 when a keyboard button
     * 10–13 is down, 2 when the pointer is down; later checks win.
     */
    static public int g_GuessControlMethod() {
        g_KeyPadMouse = 1;
        if (g_PlayKey(10, -3) != 0 || g_PlayKey(11, -3) != 0 || g_PlayKey(12, -3) != 0 || g_PlayKey(13, -3) != 0) {
            g_KeyPadMouse = 0; //button prompts

        }
        if (g_mdAll > 0) {
            g_KeyPadMouse = 2; //mouse prompts

        }
        return 0;
    }

    static public int g_SetRot(float fd) {
        g_AGAW_DrawStyle[6] = fd;
        return 0;
    }

    /**
     * Queues a filled triangle of type 4, replayed as a six-value polygon.
     */
    static public int g_Triangle(float fx0, float fy0, float fx1, float fy1, float fx2, float fy2) {
        int p = g_Sprtup * 20;
        if (g_Sprtup <= 5000) {
            g_AGAW_Draw[p] = g_AGAW_DrawStyle[0];
            g_AGAW_Draw[p + 1] = g_AGAW_DrawStyle[1];
            g_AGAW_Draw[p + 2] = g_AGAW_DrawStyle[2];
            g_AGAW_Draw[p + 3] = g_AGAW_DrawStyle[3];
            g_AGAW_Draw[p + 4] = g_AGAW_DrawStyle[4];
            g_AGAW_Draw[p + 5] = g_AGAW_DrawStyle[5];
            g_AGAW_Draw[p + 6] = g_AGAW_DrawStyle[6];
            g_AGAW_Draw[p + 7] = g_AGAW_DrawStyle[7];
            g_AGAW_Draw[p + 8] = g_AGAW_DrawStyle[8];
            g_AGAW_Draw[p + 9] = 4;
            g_AGAW_Draw[p + 11] = fx0;
            g_AGAW_Draw[p + 12] = fy0;
            g_AGAW_Draw[p + 13] = fx1;
            g_AGAW_Draw[p + 14] = fy1;
            g_AGAW_Draw[p + 15] = fx2;
            g_AGAW_Draw[p + 16] = fy2;
            g_Sprtup += 1;
        }
        return 0;
    }

    /**
     * Picks one of nine palette colours (anything else is grey 0.3) and scales it by fv: fi 2 with
     * fv 0.6 gives 153, 76.5, 15.3, and fv above 1 saturates at 255.
     */
    static public int g_Ink(int fi, float fv) {
        float r = 0.3f;
        float g = 0.3f;
        float b = 0.3f;
        if (fi == 1) {
            r = 1.0f;
            g = 0.1f;
            b = 0.1f;
        }
        if (fi == 2) {
            r = 1.0f;
            g = 0.5f;
            b = 0.1f;
        }
        if (fi == 3) {
            r = 1.0f;
            g = 1.0f;
            b = 0.1f;
        }
        if (fi == 4) {
            r = 0.1f;
            g = 1.0f;
            b = 0.1f;
        }
        if (fi == 5) {
            r = 0.1f;
            g = 1.0f;
            b = 1.0f;
        }
        if (fi == 6) {
            r = 0.1f;
            g = 0.1f;
            b = 1.0f;
        }
        if (fi == 7) {
            r = 0.5f;
            g = 0.1f;
            b = 1.0f;
        }
        if (fi == 8) {
            r = 1.0f;
            g = 0.1f;
            b = 0.5f;
        }
        if (fi == 9) {
            r = 1.0f;
            g = 1.0f;
            b = 1.0f;
        }
        r = r * fv * 255.0f;
        g = g * fv * 255.0f;
        b = b * fv * 255.0f;
        if (r < 0) {
            r = 0;
        }
        if (r > 255) {
            r = 255;
        }
        if (g < 0) {
            g = 0;
        }
        if (g > 255) {
            g = 255;
        }
        if (b < 0) {
            b = 0;
        }
        if (b > 255) {
            b = 255;
        }
        g_AGAW_DrawStyle[1] = r;
        g_AGAW_DrawStyle[2] = g;
        g_AGAW_DrawStyle[3] = b;
        return 0;
    }

    /**
     * Draws the local top-five panel for table g_AGAW_MenuPos[2] with a five-bar graph and, when
     * g_AGAW_OnlineBoard is 1, a mirrored online panel.
     */
    static public int g_Draw_Scoreboard(float posx, float posy) {
        g_ResetDraw();
        g_DrawImg(82, posx, posy, 0);
        g_SetSize(0.5f, -37171);
        int y = (int) (posy - 96);
        g_Text(posx - 64, y, "Top 5", 1, 1, 0, 0);
        y += 40;
        // Valid tables are 0 up to g_AGAW_MenuPos[12] - 1.
        if (g_AGAW_MenuPos[2] > -1 && g_AGAW_MenuPos[2] < g_AGAW_MenuPos[12]) {
            int p = (g_AGAW_MenuPos[2] + 1) * 20;
            // The top score sets the graph scale.
            float maxh = g_AGAW_Score[p + 0];
            float xof = posx - 56;
            float yof = 0;
            for (int i = 0; i <= 4; i++) {
                xof = posx - 56;
                yof = 0;
                // The entry just earned, g_AGAW_LastRank in table g_AGAW_LastPlay, wobbles in a
                // small ellipse.
                if (g_AGAW_MenuPos[2] + 1 == g_AGAW_LastPlay && i == g_AGAW_LastRank) {
                    xof += (float) Math.sin(bb_app.g_Millisecs() / 3.0f * bb_std_lang.D2R) * 3.0f;
                    yof = -(float) Math.cos(bb_app.g_Millisecs() / 4.5f * bb_std_lang.D2R) * 1.0f;
                }
                // Right-aligns each score to eight characters.
                g_Text(xof, y + yof, g_Right("            " + String.valueOf(g_AGAW_Score[p + i]), 8), 1, 1, 0, 0);
                y += 28;
            }
            // Guards the division below for an empty table.
            if (maxh == 0) {
                maxh = 1.0f;
            }
            g_SetSize(0.4f, -37171);
            for (int i = 0; i <= 4; i++) {
                float gx = posx - 100 + i * 22;
                // Bars rise up to 40 units: a value of 250 against a top score of 500 lifts its
                // marker 20 units.
                float gy = g_jscrh - 78 - ((g_AGAW_Score[p + i + 5] / maxh) * 40);
                g_Ink(i + 1, 1);
                g_SetRot(i * 15);
                g_DrawImg(74, gx, gy, 0);
            }
        }


        //Online Leaderboard
        if (g_AGAW_OnlineBoard == 1) {
            // Mirrors the panel's x across the virtual screen, and the -1 x scale below flips its
            // image.
            posx = (float) g_jscrw - posx;
            g_ResetDraw();
            g_SetSize(-1, 1);
            g_DrawImg(82, posx, posy, 0);
            g_SetSize(0.450f, -37171);
            y = (int) (posy - 96);
            g_Text(64 + posx, y, "Online", 1, 1, 0, 0);
            y += 30;
            if (g_AGAW_MenuPos[2] > -1 && g_AGAW_MenuPos[2] < g_AGAW_MenuPos[12]) {
                int p = (g_AGAW_MenuPos[2] + 1) * 20;
                float xof = posx - 56;
                float yof = 0;
                for (int i = 0; i <= 4; i++) {
                    xof = posx + 56;
                    yof = 0;
                    // Highlights any online entry equal to the local best.
                    if (g_AGAW_OnScore[p + i] == g_AGAW_Score[p + 0]) {
                        xof += (float) Math.sin(bb_app.g_Millisecs() / 3.0f * bb_std_lang.D2R) * 3.0f;
                        yof = -(float) Math.cos(bb_app.g_Millisecs() / 4.5f * bb_std_lang.D2R) * 1.0f;
                    }
                    g_SetSize(0.450f, -37171);
                    g_Text(xof - 50, y + yof, g_AGAW_OnName[p + i], 0, 1, 0, 0);
                    y += 16;
                    g_SetSize(0.450f, -37171);
                    g_Text(xof, y + yof, g_Right("            " + String.valueOf(g_AGAW_OnScore[p + i]), 8), 1, 1, 0, 0);
                    y += 22;
                }
            }
        }


        return 0;
    }

    static public int g_StopTune() {
        bb_audio.g_StopMusic();
        g_AGAW_MusicPlaying = 0;
        return 0;
    }

    /**
     * Writes the same pipe-separated layout that g_Load parses, each section followed by its
     * checksum.
     */
    static public int g_Save() {
        int k = 0;
        c_StringStack x = new c_StringStack().m_StringStack_new2();
        x.p_Push4("AGAW_v2.0|");
        // Stamps the game number so g_Load can reject a save from another game.
        g_AGAW_Set[6] = g_AGAW_GameNum;
        for (int i = 0; i <= 200; i++) {
            x.p_Push4(String.valueOf(g_AGAW_Set[i]));
            k = (g_AGAW_Set[i] + k) % (g_AGAW_GameNum + 1000);
            x.p_Push4("|");
        }
        x.p_Push4(String.valueOf(k));
        x.p_Push4("|");
        k = 0;
        for (int i = 0; i <= 15; i++) {
            x.p_Push4(String.valueOf(g_AGAW_Username[i]));
            k = (g_AGAW_Username[i] + k) % (g_AGAW_GameNum + 1000);
            x.p_Push4("|");
        }
        x.p_Push4(String.valueOf(g_AGAW_UserIDA));
        x.p_Push4("|");
        k = (g_AGAW_UserIDA + k) % (g_AGAW_GameNum + 1000);
        x.p_Push4(String.valueOf(g_AGAW_UserIDB));
        x.p_Push4("|");
        k = (g_AGAW_UserIDB + k) % (g_AGAW_GameNum + 1000);
        x.p_Push4(String.valueOf(k));
        x.p_Push4("|");
        k = 0;
        for (int i = 0; i <= 9999; i++) {
            x.p_Push4(String.valueOf(g_AGAW_Score[i]));
            k = (g_AGAW_Score[i] + (i + 1) + g_AGAW_GameNum + k) % (1237 + 23 * g_AGAW_GameNum);
            x.p_Push4("|");
            // A checksum follows each full block of 32, which gives 312 checksums; the final 16
            // scores have none, and g_Load leaves those unchecked.
            if (i % 32 == 31) {
                x.p_Push4(String.valueOf(k));
                x.p_Push4("|");
                k = 0;
            }
        }
        bb_app.g_SaveState(x.p_Join(""));
        return 0;
    }

    /**
     * Spawns a floating number particle showing fp at (fx, fy), unless fx is -3717, and credits fp
     * to player fv when fv is 1..7.
     */
    static public int g_Gimme(int fp, float fx, float fy, int fv) {
        if (fx != -3717) {
            // Reuses the oldest of 250 ring slots, overwriting any live particle there.
            g_AGAW_Partto = (g_AGAW_Partto + 1) % 250;
            int pi = g_AGAW_Partto * 10;
            // Type 10 particles rise and fade in g_DoParticles while showing their [8] value as
            // text.
            g_part[pi] = 10;
            g_part[pi + 1] = fx;
            g_part[pi + 2] = fy;
            g_part[pi + 3] = 0;
            g_part[pi + 4] = 0;
            g_part[pi + 5] = 0;
            g_part[pi + 6] = 0;
            g_part[pi + 7] = 1;
            g_part[pi + 8] = fp;
            g_part[pi + 9] = 3;
        }

        if (fv > 0 && fv < 8) {
            int p = (fv - 1) * 100 + 50;
            g_plr[p] = g_plr[p] + fp;
            g_plr[p + 2] = g_plr[p + 2] + 1;
        }

        return 0;
    }

    /**
     * Returns the float offset of the first slot in 0..maxi whose first value is 0, or -1: with
     * pins 50 and slot 3 free, it returns 150.
     */
    static public int g_FreeObj(int maxi, int pins) {
        int p = -1;
        for (int i = 0; i <= maxi; i++) {
            if (g_obj[i * pins] == 0) {
                p = i * pins;
                // Setting i to maxi ends the loop after this iteration, so the first free slot
                // wins.
                i = maxi;
            }
        }
        return p;
    }

    /**
     * Launches a particle of type fvl at angle fa with speed fs, where 0 degrees is straight up:
     * fa 90 with fs 2 gives a velocity of about (2, 0).
     */
    static public int g_ThrowParticle(float fx, float fy, int fvl, int fi, float fa, float fs) {
        g_AGAW_Partto = (g_AGAW_Partto + 1) % 250;
        int pi = g_AGAW_Partto * 10;
        g_part[pi] = fvl;
        g_part[pi + 1] = fx;
        g_part[pi + 2] = fy;
        g_part[pi + 3] = (float) Math.sin(bb_std_lang.D2R * fa) * fs;
        g_part[pi + 4] = -(float) Math.cos(bb_std_lang.D2R * fa) * fs;
        g_part[pi + 5] = bb_random.g_Rnd2(0, 360);
        g_part[pi + 6] = bb_random.g_Rnd2(-3, 3);
        g_part[pi + 7] = 1;
        g_part[pi + 8] = g_Rand(0, 15);
        // Type 3 stores a floor 16 units either side of the start, where g_DoParticles bounces it.
        if (fvl == 3) {
            g_part[pi + 8] = g_part[pi + 2] + bb_random.g_Rnd2(-16, 16);
        }
        g_part[pi + 9] = fi; //Ink

        return 0;
    }

    /**
     * Returns the eased X axis (fm 0) or second-stick X (fm 1) of player fp; while the pointer is
     * down, the keyboard and first pad get the virtual stick instead.
     */
    static public float g_ControlX(int fp, int fm) {
        if (g_AGAW_MixControls == 1 && fp == -1) {
            fp = 0;
        }
        // Index example: fp 0, fm 1 reads 100 + 21 + 10 = 131.
        float r = g_AGAW_Control[(fp + 1) * 100 + 21 + fm * 10];
        if (g_mdAll > 0 && fp < 1) {
            r = g_mPadx;
        }
        return r;
    }

    /**
     * Only the first reason is kept until g_GameOver or g_FlushGame clears the latch.
     */
    static public int g_EndGame(int fr) {
        if (g_AGAW_EndofGame == 0) {
            g_AGAW_EndofGame = 1;
            g_AGAW_EndReason = fr;
        }
        return 0;
    }

    /**
     * Music states: 0 stopped, 1 playing, 2 paused; pause and resume act only from the matching
     * state.
     */
    static public int g_PauseTune() {
        if (g_AGAW_MusicPlaying == 1) {
            g_AGAW_MusicPlaying = 2;
            bb_audio.g_PauseMusic();
        }
        return 0;
    }

    static public int g_ResumeTune() {
        if (g_AGAW_MusicPlaying == 2) {
            g_AGAW_MusicPlaying = 1;
            bb_audio.g_ResumeMusic();
        }
        return 0;
    }

    /**
     * Sets a pen colour from a hue angle by spacing cosines 120 degrees apart: fb 0, fs 1, fv 1
     * gives 255, 63.75, 63.75, and fv below 1 darkens all three.
     */
    static public int g_InkRot(float fb, float fs, float fv) {
        float sat = 0.5f * fs;
        float c = fv - 1.0f;
        float r = (float) Math.cos(bb_std_lang.D2R * fb) * sat + 0.50f + c;
        float g = (float) Math.cos((120.0f + fb) * bb_std_lang.D2R) * sat + 0.50f + c;
        float b = (float) Math.cos((240.0f + fb) * bb_std_lang.D2R) * sat + 0.50f + c;
        r = r * 255.0f;
        g = g * 255.0f;
        b = b * 255.0f;
        if (r < 0) {
            r = 0;
        }
        if (r > 255) {
            r = 255;
        }
        if (g < 0) {
            g = 0;
        }
        if (g > 255) {
            g = 255;
        }
        if (b < 0) {
            b = 0;
        }
        if (b > 255) {
            b = 255;
        }
        g_AGAW_DrawStyle[1] = r;
        g_AGAW_DrawStyle[2] = g;
        g_AGAW_DrawStyle[3] = b;

        return 0;

    }

    /**
     * Queues a line of type 5 between two points.
     */
    static public int g_Line(float fx0, float fy0, float fx1, float fy1) {
        int p = g_Sprtup * 20;
        if (g_Sprtup <= 5000) {
            g_AGAW_Draw[p] = g_AGAW_DrawStyle[0];
            g_AGAW_Draw[p + 1] = g_AGAW_DrawStyle[1];
            g_AGAW_Draw[p + 2] = g_AGAW_DrawStyle[2];
            g_AGAW_Draw[p + 3] = g_AGAW_DrawStyle[3];
            g_AGAW_Draw[p + 4] = g_AGAW_DrawStyle[4];
            g_AGAW_Draw[p + 5] = g_AGAW_DrawStyle[5];
            g_AGAW_Draw[p + 6] = g_AGAW_DrawStyle[6];
            g_AGAW_Draw[p + 7] = g_AGAW_DrawStyle[7];
            g_AGAW_Draw[p + 8] = g_AGAW_DrawStyle[8];
            g_AGAW_Draw[p + 9] = 5;
            g_AGAW_Draw[p + 11] = fx0;
            g_AGAW_Draw[p + 12] = fy0;
            g_AGAW_Draw[p + 13] = fx1;
            g_AGAW_Draw[p + 14] = fy1;
            g_Sprtup += 1;
        }
        return 0;
    }

    /**
     * Draws the pause screen: spinning decorations, a paddle-and-ball mini-game on a ring, and a
     * three-button menu for quitting, resuming or opening options.
     */
    static public int g_Pause_Menu() {
        g_ResetDraw();
        g_SetCol(255, 255, 255, 0.2f);
        g_SetRot(bb_app.g_Millisecs() / 48.0f);
        g_DrawImg(91, g_jscrw - 256, g_jscrh * 0.5f, 1);
        g_SetSize(1.5f, -37171);
        g_SetRot(0 - bb_app.g_Millisecs() / 51.0f);
        g_DrawImg(91, g_jscrw - 256, g_jscrh * 0.5f, 2);
        g_SetSize(2.0f, -37171);
        g_SetRot(bb_app.g_Millisecs() / 62.0f);
        g_DrawImg(91, g_jscrw - 256, g_jscrh * 0.5f, 1);
        g_ResetDraw();
        g_Text(g_jscrw - 256 + (float) Math.sin(bb_app.g_Millisecs() / 40 * bb_std_lang.D2R) * 64, g_jscrh * 0.5f - (float) Math.cos(bb_app.g_Millisecs() / 30 * bb_std_lang.D2R) * 32, "Paused", 1, 1, bb_app.g_Millisecs() / 4.0f, 16);

        // Bouncing ball mini-game around the ring
        g_ResetDraw();
        // Player X input builds a drift momentum that decays 0.02 per call and is capped at ±4;
        // the recorded hit lines below turn with it.
        g_paused[7] = g_paused[7] + g_ControlX(-1, 0) * 0.25f;
        if (g_paused[7] < 0) {
            g_paused[7] = g_paused[7] + 0.02f;
            if (g_paused[7] > 0) {
                g_paused[7] = 0;
            }
        }
        if (g_paused[7] > 0) {
            g_paused[7] = g_paused[7] - 0.02f;
            if (g_paused[7] < 0) {
                g_paused[7] = 0;
            }
        }
        if (g_paused[7] > 4) {
            g_paused[7] = 4;
        }
        if (g_paused[7] < -4) {
            g_paused[7] = -4;
        }
        // The paddle orbits the ring at 4 degrees per full deflection each call.
        g_paused[0] = (g_paused[0] + g_ControlX(-1, 0) * 4) % 360;
        g_SetCol(100, 255, 100, -100);

        float ox, oy = 0;
        // The ball is served again from the ring centre when it leaves the screen or sits at (0,
        // 0), which g_InGame sets whenever play resumes.
        if (g_paused[1] < -32 || g_paused[2] < -32 || g_paused[1] > g_jscrw + 32 || g_paused[2] > g_jscrh + 32 || (g_paused[1] == 0 && g_paused[2] == 0)) {
            g_paused[1] = g_jscrw - 256;
            g_paused[2] = g_jscrh / 2;
            float angle = bb_random.g_Rnd2(0, 360);
            float speed = bb_random.g_Rnd2(1, 2.5f);
            g_paused[5] = 3;
            g_paused[3] = (float) Math.sin(bb_std_lang.D2R * angle) * speed;
            g_paused[4] = -(float) Math.cos(bb_std_lang.D2R * angle) * speed;
            // Serving again ends the current run and keeps its hit count as the best.
            if (g_paused[8] > g_paused[9]) {
                g_paused[9] = g_paused[8];
            }
            g_paused[8] = 0;
        }

        // The paddle is 33 small squares spanning ±16 degrees on a ring of radius 196 around
        // (jscrw - 256, jscrh / 2).
        for (int i = -16; i <= 16; i++) {
            ox = g_jscrw - 256 + (float) Math.sin((g_paused[0] + i) * bb_std_lang.D2R) * 196;
            oy = g_jscrh * 0.5f - (float) Math.cos((g_paused[0] + i) * bb_std_lang.D2R) * 196;
            g_Rect(ox - 4, oy - 4, 9, 9, 0, 0);

            // A square within 10 units on both axes counts as a hit.
            if (bb_math.g_Abs2(ox - g_paused[1]) < 10 && bb_math.g_Abs2(oy - g_paused[2]) < 10) {
                float speed = bb_random.g_Rnd2(g_paused[5] - 1.5f, g_paused[5]);
                // The 20-update cooldown stops one pass over the paddle from counting as several
                // hits.
                if (g_paused[6] < 1) {
                    g_PlaySFX(98, -1, 1, 0);
                    // The ball bounces back across the ring (paddle angle + 180) at a random speed
                    // up to the ceiling, which grows 0.1 per hit.
                    g_paused[3] = (float) Math.sin((g_paused[0] + 180) * bb_std_lang.D2R) * speed;
                    g_paused[4] = -(float) Math.cos((g_paused[0] + 180) * bb_std_lang.D2R) * speed;
                    g_paused[5] = g_paused[5] + 0.1f;
                    g_paused[8] += 1;
                    if (g_paused[8] < 900) {
                        // Records the hit's angle from the centre, a drift factor and a hue
                        // offset; hit 1 uses indices 15–17, hit 2 uses 20–22.
                        g_paused[(int) (g_paused[8] * 5 + 10)] = (float) (Math.atan2(g_paused[1] - (g_jscrw - 256), g_jscrh * 0.5f - g_paused[2]) * bb_std_lang.R2D);
                        g_paused[(int) (g_paused[8] * 5 + 11)] = bb_random.g_Rnd2(0.5f, 1.5f);
                        g_paused[(int) (g_paused[8] * 5 + 12)] = g_paused[8] * 20;
                    }
                }
                g_paused[6] = 20;
            }
        }
        g_paused[1] = g_paused[1] + g_paused[3];
        g_paused[2] = g_paused[2] + g_paused[4];
        // Keeps the cooldown in 0..20 after the decrement below.
        if (g_paused[6] < 1 || g_paused[6] > 20) {
            g_paused[6] = 0;
        }
        g_paused[6] = g_paused[6] - 1;

        g_Rect(g_paused[1] - 6, g_paused[2] - 6, 13, 13, 0, 0);

        ox = g_jscrw - 256.0f;
        oy = g_jscrh * 0.5f;
        // Chains lines from the centre through each recorded hit point, each hue cycling over
        // time.
        for (int i = 1; i <= g_paused[8]; i++) {
            if (i < 900) {
                g_InkRot(g_paused[i * 5 + 12] + bb_app.g_Millisecs() / 24, 1.0f, 1.0f);
                g_Line(ox, oy, g_jscrw - 256 + (float) Math.sin(g_paused[i * 5 + 10] * bb_std_lang.D2R) * 196, g_jscrh * 0.5f - (float) Math.cos(g_paused[i * 5 + 10] * bb_std_lang.D2R) * 196);
                ox = g_jscrw - 256 + (float) Math.sin(g_paused[i * 5 + 10] * bb_std_lang.D2R) * 196;
                oy = g_jscrh * 0.5f - (float) Math.cos(g_paused[i * 5 + 10] * bb_std_lang.D2R) * 196;
                g_paused[i * 5 + 10] = g_paused[i * 5 + 10] + g_paused[7] * g_paused[i * 5 + 11] * 0.05f;
            }
        }

        g_ResetDraw();
        g_SetSize(0.5f, -37171);
        g_Text(g_jscrw - 8, g_jscrh - 8, String.valueOf((int) g_paused[8]) + ":" + String.valueOf((int) g_paused[9]), 2, 2, 0, 0);

        g_ResetDraw();
        int s = 128;
        g_SetSize(0.75f, -37171);
        // Three stacked buttons, quit at -s, resume at 0 and options at +s, slide horizontally
        // with g_AGAW_MenuPos[41].
        int xm1 = g_Button(90, g_AGAW_MenuPos[41], g_jscrh / 2 - s, 1);
        int xm2 = g_Button(90, g_AGAW_MenuPos[41], g_jscrh / 2, 3);

        if (g_AGAW_MenuPos[40] == 2) {
            g_AGAW_MenuPos[43] = (g_AGAW_MenuPos[43] + 1) % 360;
        }
        g_SetRot(g_AGAW_MenuPos[43]);
        g_DrawImg(90, g_AGAW_MenuPos[41], g_jscrh / 2 + s, 13);
        g_SetRot(g_AGAW_MenuPos[43] * -2.0f);
        int xm3 = g_Button(90, g_AGAW_MenuPos[41], g_jscrh / 2 + s, 12);
        g_SetRot(g_AGAW_MenuPos[43] * 4.0f);
        g_DrawImg(90, g_AGAW_MenuPos[41], g_jscrh / 2 + s, 14);
        g_SetRot(0);
        g_SetSize(1.025f, -37171);
        g_Alpha(0.5f);
        // Half-transparent overlay marks the selected entry, whose offset is (g_AGAW_MenuPos[40] -
        // 1) * s.
        g_DrawImg(90, g_AGAW_MenuPos[41], g_jscrh / 2 + (g_AGAW_MenuPos[40] - 1) * s, 6);
        g_ResetDraw();

        // Navigation and confirm share latch 1, cleared only when all four inputs are idle.
        if (g_PlayKey(0, -2) == 0 && g_PlayKey(8, -2) == 0 && g_PlayKey(10, -2) == 0 && g_PlayKey(11, -2) == 0) {
            g_kdis[1] = 0;
        }
        if (g_AGAW_MenuPos[40] > 0) {
            if (g_PlayKey(0, -2) != 0 && g_kdis[1] == 0) {
                g_kdis[1] = 1;
                g_AGAW_MenuPos[40] -= 1;
                g_AGAW_MenuPos[42] = 0;
                g_PlaySFX(98, -1, 1, 0);
            }
        }
        if (g_AGAW_MenuPos[40] < 2) {
            if (g_PlayKey(8, -2) != 0 && g_kdis[1] == 0) {
                g_kdis[1] = 1;
                g_AGAW_MenuPos[40] += 1;
                g_AGAW_MenuPos[42] = 0;
                g_PlaySFX(98, -1, 1, 0);
            }
        }
        // Buttons 10 and 11 activate the selected entry as if it were touched.
        if (g_AGAW_MenuPos[40] == 0 && g_kdis[1] == 0) {
            if (g_PlayKey(10, -2) != 0 || g_PlayKey(11, -2) != 0) {
                xm1 = 1;
            }
        }
        if (g_AGAW_MenuPos[40] == 1 && g_kdis[1] == 0) {
            if (g_PlayKey(10, -2) != 0 || g_PlayKey(11, -2) != 0) {
                xm2 = 1;
            }
        }
        if (g_AGAW_MenuPos[40] == 2 && g_kdis[1] == 0) {
            if (g_PlayKey(10, -2) != 0 || g_PlayKey(11, -2) != 0) {
                xm3 = 1;
            }
        }

        // Quit ends the game with reason 2; each action locks keys so the press is not seen again
        // by the next screen.
        if (xm1 == 1) {
            g_LockKeys();
            g_AGAW_Paused = 0;
            g_PlaySFX(99, -1, 1, 0);
            g_EndGame(2);
        }
        if (xm2 == 1) {
            g_LockKeys();
            g_AGAW_Paused = 0;
            g_PlaySFX(99, -1, 1, 0);
            g_ResumeTune();
        }
        if (xm3 == 1) {
            g_LockKeys();
            g_PlaySFX(99, -1, 1, 0);
            g_AGAW_OptCred = 1;
        }

        // The menu slides in for 30 updates, then slides out after 580 idle updates; any touch
        // restarts the idle count.
        if (g_mdAll != 0) {
            g_AGAW_MenuPos[42] = 0;
        }
        if (g_AGAW_MenuPos[42] < 30) {
            g_AGAW_MenuPos[41] += 8;
        }
        if (g_AGAW_MenuPos[42] > 580) {
            g_AGAW_MenuPos[41] -= 4;
        }
        if (g_AGAW_MenuPos[41] < -64) {
            g_AGAW_MenuPos[41] = -64;
        }
        if (g_AGAW_MenuPos[41] > 64) {
            g_AGAW_MenuPos[41] = 64;
        }
        if (g_AGAW_MenuPos[42] < 600) {
            g_AGAW_MenuPos[42] += 1;
        }

        return 0;
    }

    static public float g_Dist(float fx1, float fy1, float fx2, float fy2) {
        return (float) (Math.sqrt((fx1 - fx2) * (fx1 - fx2) + (fy1 - fy2) * (fy1 - fy2)));
    }

    /**
     * Tests only the ten touch slots, against a circle of radius faw.
     */
    static public int g_MouseIn_Radius(float fx, float fy, float faw) {
        for (int i = 0; i <= 9; i++) {
            if (g_AGAW_Touch[i * 10] == 1 && g_Dist(fx, fy, g_AGAW_Touch[i * 10 + 1], g_AGAW_Touch[i * 10 + 2]) <= faw) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Runs each in-game update's pause handling: toggling by button 20, running the pause menu,
     * resetting its state while playing, and a touch target in the top-left corner.
     */
    static public int g_InGame() {
        // Latch 20 makes one press toggle once; g_LockKeys then requires release before any other
        // latch clears.
        if (g_PlayKey(20, -2) == 0) {
            g_kdis[20] = 0;
        }
        if (g_PlayKey(20, -2) != 0 && g_kdis[20] == 0) {
            g_kdis[20] = 1;
            g_AGAW_Paused = 1 - g_AGAW_Paused;
            if (g_AGAW_Paused == 1) {
                g_PauseTune();
            }
            if (g_AGAW_Paused == 0) {
                g_ResumeTune();
            }
            g_LockKeys();
        }
        // A game that has ended is always shown unpaused so g_GameOver can play.
        if (g_AGAW_EndofGame > 0) {
            g_AGAW_Paused = 0;
        }

        if (g_AGAW_Paused == 1) {
            g_Pause_Menu();
        }
        // Resetting the ball to (0, 0) makes the mini-game serve again on the next pause.
        if (g_AGAW_Paused == 0) {
            g_AGAW_MenuPos[41] = -64;
            g_AGAW_MenuPos[42] = 0;
            g_paused[0] = 0;
            g_paused[1] = 0;
            g_paused[2] = 0;
            g_paused[8] = 0;
            g_paused[9] = 0;
        }

        if (g_AGAW_Paused == 0) {
            g_ResetDraw();
            g_SetSize(0.4f, -37171);
            g_Alpha(0.5f);
            // The pause icon is fainter for keyboard and pad prompts than for pointer prompts.
            if (g_KeyPadMouse < 2) {
                g_Alpha(0.1f);
            }
            if (g_AGAW_ScreenshotMode == 0) {
                g_DrawImg(90, 24, 24, 0);
            }
            // A touch within 48 units of the corner pauses; g_mdis[0] stops a held finger from
            // toggling again until release.
            if (g_MouseIn_Radius(0, 0, 48) != 0 && g_mdis[0] == 0) {
                g_AGAW_Paused = 1;
                g_mdis[0] = 1;
                g_LockKeys();
                g_PauseTune();
            }
        }
        return 0;
    }

    /**
     * Plays the end-of-game banner over 160 updates: words slide in, the music stops at 60, a
     * sound plays at 70, mode 1 is set at 90, and the words slide out before the latch resets.
     */
    static public int g_GameOver() {
        g_ResetDraw();
        // use climbs with the count up to 90, then falls as 160 minus the count, so the banner
        // leaves by the path it came in.
        float use = g_AGAW_EndofGame;
        g_AGAW_EndofGame += 1;
        if (g_AGAW_EndofGame > 90) {
            use = 160 - g_AGAW_EndofGame;
        }

        // Offset falls to 0 as use reaches 40: use 0 gives -1280 and use 30 gives -320.
        int at = (int) -((40.0f - use) * 32.0f);
        if (at > 0) {
            at = 0;
        }
        g_ResetDraw();
        g_SetRot(45);

        // The diagonal bands close in at twice the text speed and stop once use reaches 35.
        int x = (int) (at * 2.0f + 320.0f);
        if (x > 0) {
            x = 0;
        }
        g_SetCol(50, 50, 0, 0.75f);
        g_Triangle(x - 124, -128, g_jscrw + 132 + x, g_jscrh + 128, x - 124, g_jscrh + 128);
        g_SetCol(50, 25, 0, -100);
        g_Triangle(-128 - x, -128, g_jscrw + 132 - x, -128, g_jscrw + 132 - x, g_jscrh + 128);
        g_ResetDraw();
        g_SetCol(255, 255, 255, 1.0f);
        g_SetSize(2, -37171);
        //Text
        if (g_AGAW_EndReason == 1) {
            g_Text(g_jscrw * 0.35f, g_jscrh / 2 - at - 36, "Level", 1, 1, 0, 0);
            g_Text(g_jscrw * 0.65f, g_jscrh / 2 + at + 36, "Complete", 1, 1, 0, 0);
        }

        if (g_AGAW_EndReason == 2) {
            g_Text(g_jscrw * 0.35f, g_jscrh / 2 - at - 36, "Quit", 1, 1, 0, 0);
            g_Text(g_jscrw * 0.65f, g_jscrh / 2 + at + 36, "Game", 1, 1, 0, 0);
        }

        if (g_AGAW_EndReason == 3) {
            g_Text(g_jscrw * 0.35f, g_jscrh / 2 - at - 36, "You Got", 1, 1, 0, 0);
            g_Text(g_jscrw * 0.65f, g_jscrh / 2 + at + 36, "Cuddled", 1, 1, 0, 0);
        }

        // Any reason other than 1..3 shows the generic banner.
        if (g_AGAW_EndReason < 1 || g_AGAW_EndReason > 3) {
            g_Text(g_jscrw * 0.35f, g_jscrh / 2 - at - 36, "Game", 1, 1, 0, 0);
            g_Text(g_jscrw * 0.65f, g_jscrh / 2 + at + 36, "Over", 1, 1, 0, 0);
        }
        if (g_AGAW_EndofGame == 60) {
            g_StopTune();
        }
        if (g_AGAW_EndofGame == 70) {
            g_PlaySFX(96, -1, 1, 0);
        }
        if (g_AGAW_EndofGame == 90) {
            g_Goto(1, -1);
        }
        if (g_AGAW_EndofGame > 160) {
            g_AGAW_EndofGame = 0;
            g_AGAW_EndReason = 0;
        }

        return 0;
    }

    /**
     * Same hue formula as g_InkRot but writes the target background colour and makes it opaque.
     */
    static public int g_BGRot(float fb, float fs, float fv) {
        float sat = 0.5f * fs;
        float c = fv - 1.0f;
        float r = (float) Math.cos(bb_std_lang.D2R * fb) * sat + 0.50f + c;
        float g = (float) Math.cos((120.0f + fb) * bb_std_lang.D2R) * sat + 0.50f + c;
        float b = (float) Math.cos((240.0f + fb) * bb_std_lang.D2R) * sat + 0.50f + c;
        r = r * 255.0f;
        g = g * 255.0f;
        b = b * 255.0f;
        if (r < 0) {
            r = 0;
        }
        if (r > 255) {
            r = 255;
        }
        if (g < 0) {
            g = 0;
        }
        if (g > 255) {
            g = 255;
        }
        if (b < 0) {
            b = 0;
        }
        if (b > 255) {
            b = 255;
        }
        g_AGAW_DrawStyle[15] = r;
        g_AGAW_DrawStyle[16] = g;
        g_AGAW_DrawStyle[17] = b;
        g_AGAW_DrawStyle[14] = 1;
        return 0;
    }

    /**
     * Draws one settings row at height yp for setting op and handles its selection, touch and
     * keys; returns 1 when the row is activated by a button press or, for row 0 only, by a touch.
     */
    static public int g_Option(int yp, int op, int id, int iid, String text, int mins, int maxs, int sty) {

        // The selected row pulls the list 16 units per call when near an edge, unless a touch
        // fling has set latch 47.
        if (g_AGAW_MenuPos[49] == id && g_kdis[47] == 0) {
            if (yp < 64) {
                g_AGAW_MenuPos[47] += 16;
            }
            if (yp > g_jscrh - 64) {
                g_AGAW_MenuPos[47] -= 16;
            }
        }
        // Rows more than 96 units off screen skip drawing and input.
        if (yp >= -96 && yp <= g_jscrh + 96) {
            float w = 420;
            float xo = g_jscrw / 2 - w / 2;

            // Row colour comes from the palette by id; the selected row is brighter and more
            // opaque.
            g_Ink((id % 9) + 1, 0.6f);
            g_Alpha(0.5f);
            if (g_AGAW_MenuPos[49] == id) {
                g_Ink((id % 9) + 1, 1.25f);
                g_Alpha(0.75f);
            }
            g_Rect(xo, yp - 34, w, 68, 0, 0);
            // The first touch on an unselected row selects it and sets latches 33 and 34 so that
            // the same touch cannot also change its value.
            if (g_MouseIn(xo, yp - 34, w, 68) != 0 && g_kdis[34] == 0) {
                g_kdis[47] = 0;
                if (g_AGAW_MenuPos[49] != id) {
                    g_AGAW_MenuPos[49] = id;
                    g_kdis[34] = 1;
                    g_kdis[33] = 1;
                    g_PlaySFX(98, -1, 1, 0);
                }
            }

            g_SetCol(0.0f, 0.0f, 0.0f, 0.5f);
            g_Rect(xo + 1, yp - 33, 68 - 2, 68 - 2, 0, 0);
            g_SetCol(255.0f, 255.0f, 255.0f, 1.0f);

            g_DrawImg(81, 33 + xo, yp, iid);
            g_SetSize(0.50f, -37171);
            g_Text(xo + 4, yp - 44, text, 0.0f, 1.0f, 0.0f, 0.0f);
            g_SetSize(1.0f, -37171);

            // Range 0..1 is a two-state switch; sty picks the labels, and touching the value area
            // flips it.
            if (mins == 0 && maxs == 1) {
                if (sty == 0) {
                    if (g_AGAW_Set[op] == 0) {
                        g_Text(g_jscrw / 2 + 72, yp - 8, "Off   ", 1, 1, 0, 0);
                    }
                    if (g_AGAW_Set[op] == 1) {
                        g_Text(g_jscrw / 2 + 72, yp - 8, "    On", 1, 1, 0, 0);
                    }
                } else if (sty == 2) {
                    if (g_AGAW_Set[op] == 1) {
                        g_Text(g_jscrw / 2 + 72, yp - 8, "Inverted   ", 1, 1, 0, 0);
                    }
                    if (g_AGAW_Set[op] == 0) {
                        g_Text(g_jscrw / 2 + 72, yp - 8, "   Standard", 1, 1, 0, 0);
                    }
                }
                if (g_AGAW_MenuPos[49] == id && g_MouseIn_Centered(g_jscrw / 2 + 72, yp, 220, 62) != 0 && g_kdis[33] == 0 && (g_kdis[34] == 0 || g_kdis[34] == -2)) {
                    g_kdis[34] = 1;
                    g_kdis[33] = 1;
                    g_AGAW_Set[op] = 1 - g_AGAW_Set[op];
                    g_PlaySFX(98, -1, 1, 0);
                }
            }

            // Range 0..10 shows eleven marks 22 units apart; touching a mark sets the value and
            // marks latch 34 as -2 so scrubbing can continue.
            if (mins == 0 && maxs == 10) {
                for (int h = 0; h <= 10; h++) {
                    int xs = g_jscrw / 2 - 88 + h * 22;
                    if (g_AGAW_Set[op] == h) {
                        g_Text(xs, yp + 10 - 8, "#", 1, 1, 0, 0);
                    }
                    if (g_AGAW_Set[op] != h) {
                        g_Text(xs, yp + 10 - h * 2 - 8, ".", 1, 1, 0, 0);
                    }

                    if (g_AGAW_MenuPos[49] == id) {
                        if (g_MouseIn_Centered(xs - 6, yp, 22, 46) != 0) {
                            g_kdis[34] = -2;//Stop Dragging
                        }
                        if (g_MouseIn_Centered(xs - 6, yp, 22, 46) != 0 && g_AGAW_Set[op] != h && (g_kdis[34] == 0 || g_kdis[34] == -2)) {
                            g_kdis[34] = -2;
                            g_AGAW_Set[op] = h;
                            g_PlaySFX(98, -1, 1, 0);
                        }
                    }
                }
            }

            if (g_AGAW_MenuPos[49] == id) {//If the option is selected....
                if (g_PlayKey(3, -2) != 0 && g_kdis[31] == 0) {//Left
                    g_kdis[31] = 1;
                    g_AGAW_Set[op] = g_AGAW_Set[op] - 1;
                    g_PlaySFX(98, -1, 1, 0);
                }
                if (g_PlayKey(5, -2) != 0 && g_kdis[31] == 0) {//Right
                    g_kdis[31] = 1;
                    g_AGAW_Set[op] = g_AGAW_Set[op] + 1;
                    g_PlaySFX(98, -1, 1, 0);
                }
                // Keeps the value in mins..maxs after left or right.
                if (g_AGAW_Set[op] < mins) {
                    g_AGAW_Set[op] = mins;
                }
                if (g_AGAW_Set[op] > maxs) {
                    g_AGAW_Set[op] = maxs;
                }
                // A button press jumps to the far end: Music at 0 becomes 10, any other value
                // becomes 0; the Back row, with a range of 0..0, simply returns 1.
                if (g_kdis[30] == 0 && (g_PlayKey(10, -2) != 0 || g_PlayKey(11, -2) != 0)) {//Button press
                    int to = mins;
                    if (g_AGAW_Set[op] == mins) {
                        to = maxs;
                    }
                    g_AGAW_Set[op] = to;
                    g_PlaySFX(99, -1, 1, 0);
                    g_LockKeys();
                    return 1;
                }
            }
            if (g_MouseIn(64, yp - 34, g_jscrw - 128, 68) != 0 && g_kdis[34] == 0 && g_AGAW_MenuPos[49] == id && id == 0) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Draws the scrolling options list and moves selection and scroll from keys, buttons and touch
     * drags; leaving it saves the settings.
     */
    static public int g_Options() {
        g_BGRot(bb_app.g_Millisecs() / 64.0f, 1, 0.4f);
        // Background tiles drift 64 units every 64 * 64 ms, and the modulo wraps them seamlessly.
        float mv = (bb_app.g_Millisecs() / 64.0f) % 64;
        if (mv < 0) {
            mv += 64;
        }
        g_SetCol(255, 255, 255, 0.2f);
        for (int x = -1; x <= 14; x++) {
            for (int y = 0; y <= 14; y++) {
                g_DrawImg(81, x * 64 + mv, y * 64 - mv, 48);
            }
        }
        g_ResetDraw();

        int i = 0;
        int y = g_AGAW_MenuPos[48];
        // The shown offset eases an eighth of the way to the target: from 0 toward -232 it moves
        // to -29.
        g_AGAW_MenuPos[48] = (int) (g_AGAW_MenuPos[48] - ((g_AGAW_MenuPos[48] - g_AGAW_MenuPos[47]) / 8.0f));
        if (bb_math.g_Abs(g_AGAW_MenuPos[48] - g_AGAW_MenuPos[47]) < 1) {
            g_AGAW_MenuPos[48] = g_AGAW_MenuPos[47];
        }
        // Caps the target so the top row cannot be dragged more than 128 units down.
        if (g_AGAW_MenuPos[47] > 128) {
            g_AGAW_MenuPos[47] = 128;
        }
        g_AGAW_MenuPos[47] += g_AGAW_MenuPos[46];
        if (g_AGAW_MenuPos[46] < -8) {
            g_AGAW_MenuPos[46] = -8;
        }
        if (g_AGAW_MenuPos[46] > 8) {
            g_AGAW_MenuPos[46] = 8;
        }
        // Fling velocity loses 1 per call because the int cast truncates: 5 becomes 4 and -5
        // becomes -4.
        if (g_AGAW_MenuPos[46] < 0) {
            g_AGAW_MenuPos[46] = (int) (g_AGAW_MenuPos[46] + 0.9f);
        }
        if (g_AGAW_MenuPos[46] > 0) {
            g_AGAW_MenuPos[46] = (int) (g_AGAW_MenuPos[46] - 0.9f);
        }
        if (bb_math.g_Abs(g_AGAW_MenuPos[46]) < 0.9f) {
            g_AGAW_MenuPos[46] = 0;
        }


        int s = 116;

        // Row 0 always leads; activating it closes options and saves.
        if (g_Option(y + 0, 99, i, 0, "Back", 0, 0, 0) != 0) {
            g_AGAW_OptCred = 0;
            g_AGAW_MenuPos[49] = 0;
            g_LockKeys();
            g_PlaySFX(99, -1, 1, 0);
            g_Save();
        }
        i += 1;
        // The overscan row appears only with g_isOuya set; corner marks show the safe area while
        // it is selected.
        if (g_isOuya == 1) {
            g_Option(y + i * s, 21, i, 3, "Overscan", 0, 10, 0);
            if (g_AGAW_MenuPos[49] == i) {
                g_SetCol(255.0f, 255.0f, 255.0f, 1.0f);
                g_Rect(0, 0, 64, 24, 0, 0);
                g_Rect(0, 0, 24, 64, 0, 0);
                g_Rect(g_jscrw - 64, g_jscrh - 24, 64, 24, 0, 0);
                g_Rect(g_jscrw - 24, g_jscrh - 64, 24, 64, 0, 0);
                g_Rect(g_jscrw - 64, 0, 64, 24, 0, 0);
                g_Rect(g_jscrw - 24, 0, 24, 64, 0, 0);
                g_Rect(0, g_jscrh - 24, 64, 24, 0, 0);
                g_Rect(0, g_jscrh - 64, 24, 64, 0, 0);
            }
            i += 1;
        }
        g_Option(y + i * s, 1, i, 1, "SFX", 0, 10, 0);
        i += 1;
        g_Option(y + i * s, 0, i, 2, "Music", 0, 10, 0);
        i += 1;
        g_Option(y + i * s, 22, i, 47, "Framerate", 0, 1, 0);
        i += 1;
        // The framerate row edits Set[22] and takes effect at once through g_AGAW_DebugMode.
        g_AGAW_DebugMode = g_AGAW_Set[22];
        // Pushes the list down while the last row sits above mid-screen, limiting upward scroll.
        if (y + i * s < g_jscrh / 2) {
            g_AGAW_MenuPos[47] += 8;
        }
        // A touch not claimed by a row becomes a drag: g_msy * 2 feeds the velocity, and a fling
        // past ±3 disables auto-scroll.
        if (g_mdAll > 0 && g_kdis[34] < 1 && g_kdis[34] > -2) {
            g_kdis[34] = -1;
            g_AGAW_MenuPos[46] = (int) (g_AGAW_MenuPos[46] + g_msy * 2.0f);
            if (g_AGAW_MenuPos[46] < -3 || g_AGAW_MenuPos[46] > 3) {
                g_kdis[47] = 1;
            }
        }
        if (g_PlayKey(10, -2) == 0 && g_PlayKey(11, -2) == 0) {
            g_kdis[30] = 0;
        }
        if (g_PlayKey(3, -2) == 0 && g_PlayKey(5, -2) == 0) {
            g_kdis[31] = 0;
        }
        if (g_PlayKey(0, -2) == 0 && g_PlayKey(8, -2) == 0) {
            g_kdis[32] = 0;
        }
        if (g_mdAll == 0) {
            g_kdis[34] = 0;
            g_kdis[33] = 0;
        }
        // Up and down move the selection within the rows built this call, i - 1 being the last.
        if (g_PlayKey(0, -2) != 0 && g_kdis[32] == 0 && g_AGAW_MenuPos[49] > 0) {
            g_AGAW_MenuPos[49] -= 1;
            g_kdis[32] = 1;
            g_PlaySFX(98, -1, 1, 0);
            g_kdis[47] = 0;
        }
        if (g_PlayKey(8, -2) != 0 && g_kdis[32] == 0 && g_AGAW_MenuPos[49] < i - 1) {
            g_AGAW_MenuPos[49] += 1;
            g_kdis[32] = 1;
            g_PlaySFX(98, -1, 1, 0);
            g_kdis[47] = 0;
        }

        // Button 12 or the pause button also leaves and saves, after latch 38 sees them released.
        if (g_PlayKey(12, -2) == 0 && g_PlayKey(20, -2) == 0) {
            g_kdis[38] = 0;
        }
        if ((g_PlayKey(12, -2) != 0 || g_PlayKey(20, -2) != 0) && g_kdis[38] == 0) {
            g_LockKeys();
            g_AGAW_OptCred = 0;
            g_PlaySFX(99, -1, 1, 0);
            g_kdis[47] = 0;
            g_Save();
        }
        return 0;
    }

    /**
     * Shows the credit pages with pulsing layered images, a scrolling ticker of entries and the
     * play count; any button or touch returns.
     */
    static public int g_Credits() {
        g_AGAW_CredTickA += 1;
        // Holding a direction speeds the page timer to 5 per update.
        if (g_PlayKey(0, -2) != 0 || g_PlayKey(3, -2) != 0 || g_PlayKey(5, -2) != 0 || g_PlayKey(8, -2) != 0) {
            g_AGAW_CredTickA += 4;
        }
        // Past 270 the timer wraps by 360 to about -90, where sin is near -1 and the pulse has
        // shrunk everything, and the page advances.
        if (g_AGAW_CredTickA > 270) {
            g_AGAW_CredTickA -= 360;
            g_AGAW_CredTickB += 5;
        }
        if (g_AGAW_CredTickB >= g_AGAW_Creds) {
            g_AGAW_CredTickB = 0;
        }

        g_BGRot(bb_app.g_Millisecs() / 64.0f, 1, 0.4f);
        float mv = (bb_app.g_Millisecs() / 64.0f) % 64;
        if (mv < 0) {
            mv += 64;
        }
        g_SetCol(255, 255, 255, 0.2f);
        for (int x = -1; x <= 14; x++) {
            for (int y = 0; y <= 14; y++) {
                g_DrawImg(81, x * 64 + mv, y * 64 - mv, 48);
            }
        }
        g_ResetDraw();

        // Latch 38 requires all inputs released before a press can exit, so the press that opened
        // the credits does not close them.
        if (g_PlayKey(10, -2) == 0 && g_PlayKey(11, -2) == 0 && g_PlayKey(12, -2) == 0 && g_PlayKey(20, -2) == 0 && g_mdAll == 0) {
            g_kdis[38] = 0;
        }
        if ((g_PlayKey(10, -2) != 0 || g_PlayKey(11, -2) != 0 || g_PlayKey(12, -2) != 0 || g_PlayKey(20, -2) != 0 || g_mdAll != 0) && g_kdis[38] == 0) {
            g_LockKeys();
            g_AGAW_OptCred = 0;
            g_PlaySFX(99, -1, 1, 0);
        }

        g_ResetDraw();
        float ax = 96;
        float ay = 24;
        g_SetSize(0.5f, -37171);
        g_Text(ax, ay, "A Game by", 1, 1, 0, 0);
        ay += 28;
        g_Text(ax, ay, "@DevOne", 1, 1, 0, 0);
        ay += 28;
        g_Text(ax, ay, "for", 1, 1, 0, 0);
        ay += 48;
        g_SetSize(1.0f, -37171);
        g_DrawImg(90, ax, ay, 10);

        g_SetSize(0.5f, -37171);
        ay = g_jscrh - 128;
        ax = g_jscrw - 96;
        g_Text(ax, ay, "Created using", 1, 1, 0, 0);
        ay += 48;

        g_SetSize(1.0f, -37171);
        g_DrawImg(90, ax, ay, 9);
        ay += 48;
        g_SetSize(0.5f, -37171);
        g_Text(ax, ay, "Monkey-X.com", 1, 1, 0, 0);
        ay += 28;

        int tmp = g_AGAW_CredTickA;
        // Each layer's size factor is sin * 10 plus an offset, clamped to 0..1; lower offsets
        // shrink sooner, so the layers vanish in turn around the page change.
        float wv = (float) Math.sin(tmp * bb_std_lang.D2R) * 10.0f + 9.0f;
        if (wv > 1) {
            wv = 1.0f;
        }
        if (wv < 0) {
            wv = 0.0f;
        }
        g_SetCol(255, 255, 255, 0.1f);
        g_SetSize(1.9f * wv, -37171);
        g_DrawImg(91, g_jscrw / 2, g_jscrh / 2, 3);

        wv = (float) Math.sin(tmp * bb_std_lang.D2R) * 10.0f + 8.5f;
        if (wv > 1) {
            wv = 1.0f;
        }
        if (wv < 0) {
            wv = 0.0f;
        }
        g_SetCol(255, 255, 0, 0.4f);
        g_SetSize(1.7f * wv, -37171);
        g_SetRot(bb_app.g_Millisecs() / 22.00f);
        g_DrawImg(91, g_jscrw / 2, g_jscrh / 2, 1);

        wv = (float) Math.sin(tmp * bb_std_lang.D2R) * 10.0f + 8.0f;
        if (wv > 1) {
            wv = 1.0f;
        }
        if (wv < 0) {
            wv = 0.0f;
        }
        g_SetCol(255, 128, 0, 0.4f);
        g_SetSize((float) Math.sin(bb_app.g_Millisecs() / 27.5f * bb_std_lang.D2R) * 1.5f * wv, 1.5f * wv);
        g_SetRot(bb_app.g_Millisecs() / 11.50f);
        g_DrawImg(91, g_jscrw / 2, g_jscrh / 2, 0);

        wv = (float) Math.sin(tmp * bb_std_lang.D2R) * 10.0f + 7.5f;
        if (wv > 1) {
            wv = 1.0f;
        }
        if (wv < 0) {
            wv = 0.0f;
        }
        g_SetCol(0, 128, 255, 0.4f);
        g_SetSize(1.3f * wv, -37171);
        g_SetRot(0 - bb_app.g_Millisecs() / 15.00f);
        g_DrawImg(91, g_jscrw / 2, g_jscrh / 2, 2);

        wv = (float) Math.sin(tmp * bb_std_lang.D2R) * 10.0f + 6.0f;
        if (wv > 1) {
            wv = 1.0f;
        }
        if (wv < 0) {
            wv = 0.0f;
        }
        g_ResetDraw();
        g_SetSize(0.75f * wv, -37171);

        // Page text uses offset 6, the first to vanish, so the strings swap while they are
        // invisible.
        tmp = g_AGAW_CredTickB;
        g_Text(g_jscrw / 2, g_jscrh / 2 - 64 * wv, g_AGAW_Cred[tmp], 1, 1, 0, 0);
        g_Text(g_jscrw / 2, g_jscrh / 2 - 32 * wv, g_AGAW_Cred[tmp + 1], 1, 1, 0, 0);
        g_Text(g_jscrw / 2, g_jscrh / 2, g_AGAW_Cred[tmp + 2], 1, 1, 0, 0);
        g_Text(g_jscrw / 2, g_jscrh / 2 + 32 * wv, g_AGAW_Cred[tmp + 3], 1, 1, 0, 0);
        g_Text(g_jscrw / 2, g_jscrh / 2 + 64 * wv, g_AGAW_Cred[tmp + 4], 1, 1, 0, 0);

        g_ResetDraw();
        g_SetSize(0.25f, -37171);
        float y = g_jscrh - 192;
        for (int i = 0; i <= 16; i++) {
            g_Alpha((16 - i) * 0.05f);
            // Ticker lines step a page at a time: start 60 with 65 entries gives 60, 0, 5, and so
            // on.
            int yz = (i * 5 + tmp) % g_AGAW_Creds;
            g_Text(8, y, g_AGAW_Cred[yz], 0, 1, 0, 0);
            y += 12;
        }
        g_ResetDraw();

        g_SetSize(0.5f, -37171);
        // Set[5] is shown as the play count, beside the device resolution.
        g_Text(g_jscrw - 4, 4, "Plays : " + String.valueOf(g_AGAW_Set[5]), 2, 0, 0, 0);
        g_Text(g_jscrw - 4, 26, String.valueOf(g_RealW) + ":" + String.valueOf(g_RealH), 2, 0, 0, 0);

        return 0;
    }

    /**
     * Edits the 13-slot name with keys, buttons or touch arrows, with auto-repeat, and saves with
     * g_AGAW_ForceSend set when finished.
     */
    static public int g_EnterName() {
        g_BGRot(bb_app.g_Millisecs() / 64.0f, 1, 0.4f);
        float mv = (bb_app.g_Millisecs() / 64.0f) % 64;
        if (mv < 0) {
            mv += 64;
        }
        g_SetCol(255, 255, 255, 0.2f);
        for (int x = -1; x <= 14; x++) {
            for (int y = 0; y <= 14; y++) {
                g_DrawImg(81, x * 64 + mv, y * 64 - mv, 48);
            }
        }
        g_ResetDraw();

        // Latch 0 clears only when every input this screen reads is idle.
        if (g_PlayKey(10, -2) == 0 && g_PlayKey(11, -2) == 0 && g_PlayKey(12, -2) == 0 && g_PlayKey(13, -2) == 0 && g_PlayKey(20, -2) == 0 && g_PlayKey(0, -2) == 0 && g_PlayKey(3, -2) == 0 && g_PlayKey(5, -2) == 0 && g_PlayKey(8, -2) == 0) {
            g_kdis[0] = 0;
        }

        int ax = 0;
        int ay = 0;
        g_SetSize(1.25f, -37171);
        g_Text(g_jscrw / 2, g_jscrh / 2 - 128, "Enter Your Name", 1, 1, 0, 0);

        int up = 0;
        int down = 0;
        int s = 32;
        for (int i = 0; i <= 12; i++) {
            ay = g_jscrh / 2;
            ax = (int) (32 * i + (g_jscrw / 2 - 12 * s * 0.5));
            g_SetCol(180, 100, 0, 0.5f);
            g_SetSize(1.0f, -37171);
            // The cursor slot is raised and tinted, and a touch on any slot moves the cursor
            // there.
            if (i == g_AGAW_MenuPos[47]) {
                ay -= 8;
                g_SetCol(100, 200, 100, 0.75f);
            }
            g_Rect(ax - s / 2, ay - s / 2, s - 2, s - 2, 0, 0);
            g_SetCol(255, 255, 255, 1.0f);

            if (g_MouseIn(ax - s / 2, ay - s / 2, s - 2, s - 2) != 0 && g_mdAll > 0) {
                g_AGAW_MenuPos[47] = i;
            }
            // A code outside 0..128 draws as frame 0.
            int k = g_AGAW_Username[i];
            if (k < 0 || k > 128) {
                k = 0;
            }
            g_SetSize(1, -37171);
            g_DrawImg(g_AGAW_Font, 8 + ax, ay - 8, k);
            g_SetRot(90);
            if (i == g_AGAW_MenuPos[47]) {
                g_Text(ax, ay - 60, ">", 1, 1, 0, 0);
                if (g_MouseIn_Centered(ax - 8, ay - 60, 64, 40) != 0 && g_mdAll > 0 && g_kdis[0] == 0) {
                    up = 1;
                }
                g_Text(ax, 60 + ay, "<", 1, 1, 0, 0);
                if (g_MouseIn_Centered(ax - 8, 60 + ay, 64, 40) != 0 && g_mdAll > 0 && g_kdis[0] == 0) {
                    down = 1;
                }
            }
            g_SetRot(0);
        }
        // Repeat timer counts down once per call and never goes below 0.
        g_kdis[1] = g_kdis[1] - 1;
        if (g_kdis[1] < 1) {
            g_kdis[1] = 0;
        }
        // Releasing resets the delays: the first repeat waits 30 updates, the next 15, then one
        // every 2.
        if (g_PlayKey(0, -2) == 0 && g_PlayKey(8, -2) == 0 && up == 0 && down == 0) {
            g_kdis[1] = 0;
            g_kdis[2] = 30;
        }
        // Stepping down cycles codes: 0 goes to 25, 1 to 94, 32 to 0, and others simply decrease.
        if ((g_PlayKey(8, -2) != 0 || down != 0) && g_kdis[1] == 0) {
            int value = g_AGAW_Username[g_AGAW_MenuPos[47]] - 1;
            if (value == -1) {
                value = 25;
            }
            if (value == 0) {
                value = 94;
            }
            if (value == 31) {
                value = 0;
            }
            g_kdis[1] = g_kdis[2];
            g_kdis[2] -= 15;
            if (g_kdis[2] < 2) {
                g_kdis[2] = 2;
            }
            g_PlaySFX(98, -1, 1, 0);
            g_AGAW_Username[g_AGAW_MenuPos[47]] = value;
        }
        // Stepping up cycles codes: 0 goes to 33, 94 goes to 33, 30 goes to 0, and others simply
        // increase.
        if ((g_PlayKey(0, -2) != 0 || up != 0) && g_kdis[1] == 0) {
            int value = g_AGAW_Username[g_AGAW_MenuPos[47]] + 1;
            if (value == 95) {
                value = 1;
            }
            if (value == 1) {
                value = 33;
            }
            if (value == 31) {
                value = 0;
            }
            g_kdis[1] = g_kdis[2];
            g_kdis[2] -= 15;
            if (g_kdis[2] < 2) {
                g_kdis[2] = 2;
            }
            g_PlaySFX(98, -1, 1, 0);
            g_AGAW_Username[g_AGAW_MenuPos[47]] = value;
        }

        if (g_PlayKey(3, -2) != 0 && g_kdis[0] == 0) {
            g_AGAW_MenuPos[47] -= 1;
            g_PlaySFX(98, -1, 1, 0);
            g_kdis[0] = 1;
        }
        if (g_PlayKey(5, -2) != 0 && g_kdis[0] == 0) {
            g_AGAW_MenuPos[47] += 1;
            g_PlaySFX(98, -1, 1, 0);
            g_kdis[0] = 1;
        }
        // Button 11 erases the current slot and steps back, stopping at slot 0.
        if (g_PlayKey(11, -2) != 0 && g_kdis[0] == 0) {
            g_AGAW_Username[g_AGAW_MenuPos[47]] = 0;
            g_AGAW_MenuPos[47] -= 1;
            g_PlaySFX(98, -1, 1, 0);
            g_kdis[0] = 1;
            if (g_AGAW_MenuPos[47] < 0) {
                g_AGAW_MenuPos[47] = 0;
            }
        }
        // Button 10 advances, except while key code 13 is down, and copies the current code into
        // an empty next slot so repeated letters are quick to enter.
        if (g_PlayKey(10, -2) != 0 && bb_input.g_KeyDown(13) == 0 && g_kdis[0] == 0) {
            int quickfix = g_AGAW_Username[g_AGAW_MenuPos[47]];
            g_AGAW_MenuPos[47] += 1;
            g_PlaySFX(98, -1, 1, 0);
            g_kdis[0] = 1;
            if (g_AGAW_MenuPos[47] > 12) {
                g_AGAW_MenuPos[47] = 12;
            }
            if (g_AGAW_Username[g_AGAW_MenuPos[47]] == 0) {
                g_AGAW_Username[g_AGAW_MenuPos[47]] = quickfix;
            }
        }

        // Left and right wrap the cursor between slots 0 and 12.
        if (g_AGAW_MenuPos[47] < 0) {
            g_AGAW_MenuPos[47] = 12;
        }
        if (g_AGAW_MenuPos[47] > 12) {
            g_AGAW_MenuPos[47] = 0;
        }

        //"Finish" button
        g_SetSize(0.75f, -37171);

        int finish = 0;
        if (g_Button(90, 48, 38, 11) != 0) {
            if (g_mdAll > 0) {
                finish = 1;
            }
        }

        // g_KeyPadMouse ends as 1 here, so the prompt below uses the glyph set for that value.
        g_KeyPadMouse = 0;
        if (bb_app.g_Millisecs() % 2000 < 1000) {
            g_KeyPadMouse = 1;
        }
        g_KeyPadMouse = 1;
        g_SetSize(0.5f, -37171);
        g_Text(48, 84, "Finish", 1, 1, 0, 0);
        g_SetSize(0.5f, -37171);
        g_Text(48, 66, "\u00acI", 1, 1, 0, 0);

        // Finishing saves the name and flags it for sending via g_AGAW_ForceSend.
        if (g_kdis[0] == 0 && (g_PlayKey(13, -2) != 0 || g_PlayKey(20, -2) != 0 || bb_input.g_KeyDown(13) != 0 || finish != 0)) {
            g_AGAW_ForceSend = 1;
            g_AGAW_OptCred = 0;
            g_PlaySFX(99, -1, 1, 0);
            g_LockKeys();
            g_Save();
        }


        return 0;
    }

    /**
     * Moves, styles and queues every live particle, then retires those that faded out or left the
     * screen.
     */
    static public int g_DoParticles() {
        g_ResetDraw();
        float ox = 0;
        float oy = 0;
        for (int i = 0; i <= 250; i++) {
            int pp = i * 10;
            if (g_part[pp] > 0) {
                g_part[pp + 1] += g_part[pp + 3];
                g_part[pp + 2] += g_part[pp + 4];
                g_part[pp + 5] = (g_part[pp + 5] + g_part[pp + 6]) % 360;
                ox = g_part[pp + 1] - g_scrx;
                oy = g_part[pp + 2] - g_scry;
                // The slot number picks the frame, so neighbouring particles look different.
                int va = i % 16;
                if (va < 0) {
                    va = 0;
                }
                if (va > 15) {
                    va = 15;
                }
                float si = 1;
                float sa = 0.02f;
                int sh = 70;
                // Type 1 rises with random lift, loses sideways speed and wobbles; its scale grows
                // from 1 to 5 as life falls.
                if (g_part[pp] == 1) {
                    sh = 72;
                    si = 5 - g_part[pp + 7] * 4;
                    g_part[pp + 4] = g_part[pp + 4] - bb_random.g_Rnd2(0.025f, 0.1f);
                    g_part[pp + 3] = g_part[pp + 3] * bb_random.g_Rnd2(0.95f, 0.98f);
                    g_part[pp + 1] = g_part[pp + 1] + (float) Math.sin((bb_app.g_Millisecs() / 24 + i * 35) * bb_std_lang.D2R) * 0.3f;
                }
                // Type 11 behaves like type 1 with half the lift and half the fade, so it lasts
                // twice as long.
                if (g_part[pp] == 11) {
                    sh = 72;
                    si = 5 - g_part[pp + 7] * 4;
                    sa = 0.01f;
                    g_part[pp + 4] = g_part[pp + 4] - bb_random.g_Rnd2(0.0125f, 0.05f);
                    g_part[pp + 3] = g_part[pp + 3] * bb_random.g_Rnd2(0.95f, 0.98f);
                    g_part[pp + 1] = g_part[pp + 1] + (float) Math.sin((bb_app.g_Millisecs() / 24 + i * 35) * bb_std_lang.D2R) * 0.3f;
                }
                // Type 2 falls under random gravity.
                if (g_part[pp] == 2) {
                    sh = 70;
                    si = 0.3f;
                    g_part[pp + 4] = g_part[pp + 4] + bb_random.g_Rnd2(0.1f, 0.25f);
                    g_part[pp + 3] = g_part[pp + 3] * bb_random.g_Rnd2(0.95f, 0.98f);
                }
                // Type 3 falls and is kicked upward again each time it passes its stored floor in
                // [8].
                if (g_part[pp] == 3) {
                    sh = 70;
                    si = 0.3f;
                    g_part[pp + 4] = g_part[pp + 4] + bb_random.g_Rnd2(0.15f, 0.3f);
                    if (g_part[pp + 2] > g_part[pp + 8]) {
                        g_part[pp + 4] = -bb_random.g_Rnd2(2.5f, 4.0f);
                    }
                    g_part[pp + 3] = g_part[pp + 3] * bb_random.g_Rnd2(0.985f, 0.999f);
                }
                // Type 4 keeps its launch velocity and fades over about 67 updates.
                if (g_part[pp] == 4) {
                    sh = 71;
                    si = 0.3f;
                    sa = 0.015f;
                }
                // Type 10 rises at up to 0.35 per update and, fading 0.02 per update, lasts 50
                // updates.
                if (g_part[pp] == 10) {
                    si = 0.3f;
                    sa = 0.02f;
                    g_part[pp + 4] = g_part[pp + 4] - 0.02f;
                    if (g_part[pp + 4] < -0.35f) {
                        g_part[pp + 4] = -0.35f;
                    }
                }
                g_Ink((int) g_part[pp + 9], 1);

                // Writes the style directly, bypassing g_SetSize and g_SetRot, with alpha taken
                // from life.
                g_AGAW_DrawStyle[4] = si;
                g_AGAW_DrawStyle[5] = si;
                g_AGAW_DrawStyle[6] = g_part[pp + 5];
                g_AGAW_DrawStyle[0] = g_part[pp + 7];
                if (g_AGAW_DrawStyle[0] < 0) {
                    g_AGAW_DrawStyle[0] = 0;
                }
                if (g_AGAW_DrawStyle[0] > 1) {
                    g_AGAW_DrawStyle[0] = 1;
                }
                if (g_part[pp] != 10) {
                    g_DrawImg(sh, ox, oy, va);
                }
                if (g_part[pp] == 10) {
                    g_Text(ox, oy, String.valueOf((int) g_part[pp + 8]), 1, 1, 0, 0);
                }

                g_part[pp + 7] -= sa;
                if (g_part[pp + 7] <= 0) {
                    g_part[pp + 7] = 0;
                    g_part[pp] = 0;
                }
                // Particles more than 128 units off the virtual screen are freed at once.
                if (ox < -128 || oy < -128 || ox > g_jscrw + 128 || oy > g_jscrh + 128) {
                    g_part[pp] = 0;
                }
            }
        }
        g_ResetDraw();
        return 0;
    }

    /**
     * Ends a frame's queuing: queues particles and the debug overlay, then hands the command queue
     * to the renderer.
     */
    static public int g_Buffer() {
        g_DoParticles();

        if (g_AGAW_DebugMode == 1) {
            int ups = (int) g_AGAW_Data[1];
            int renders = (int) g_AGAW_Data[2];
            int sprites = (int) g_AGAW_Data[3];
            g_ResetDraw();
            g_SetSize(0.5f, -37171);
            g_Text(16, g_jscrh - 32, "Update " + String.valueOf(ups) + " - Render " + String.valueOf(renders) + " (" + String.valueOf(sprites) + " sprites)", 0, 0.0f, 0, 0);
        }
        // The hand-over happens only when more than 15 commands are queued; otherwise
        // g_AGAW_Buffer keeps the previous frame and the new commands stay queued for the next
        // call.
        if (g_Sprtup > 15) {
            for (int i = 0; i <= g_Sprtup * 20; i++) {
                g_AGAW_Buffer[i] = g_AGAW_Draw[i];
            }
            g_Bufferup = g_Sprtup;
            g_Sprtup = 0;
        }
        return 0;
    }
}
