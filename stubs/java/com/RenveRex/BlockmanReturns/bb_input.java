// Stand-in for Monkey's mojo input module, fed by the host window's key and mouse events in mojo's
// key codes (Windows virtual keys; the left mouse button is key 1). Touch 0 follows the mouse, as
// mojo does on a desktop; there is no joypad here, so every pad reads 0.
package com.RenveRex.BlockmanReturns;

import java.util.Arrays;

class bb_input {
    static int[] g_Down = new int[256];
    static int[] g_Hits = new int[256];
    static float g_PointerX;
    static float g_PointerY;

    static public int g_KeyEvent(int key, int down) {
        if (key > 0 && key < 256) {
            if (down == 1 && g_Down[key] == 0) {
                g_Hits[key] += 1;
            }
            g_Down[key] = down;
        }
        return 0;
    }

    // The hits count from one update to the next
    static public int g_EndUpdate() {
        Arrays.fill(g_Hits, 0);
        return 0;
    }

    /**
     * A code below 0 or above 255 throws here, where mojo gives 0.
     */
    static public int g_KeyDown(int key) {
        return g_Down[key];
    }

    static public int g_KeyHit(int key) {
        return g_Hits[key];
    }

    static public int g_MouseDown(int button) {
        return g_Down[1 + button];
    }

    static public float g_MouseX() {
        return g_PointerX;
    }

    static public float g_MouseY() {
        return g_PointerY;
    }

    static public int g_TouchDown(int finger) {
        return finger == 0 ? g_MouseDown(0) : 0;
    }

    static public float g_TouchX(int finger) {
        return finger == 0 ? g_PointerX : 0;
    }

    static public float g_TouchY(int finger) {
        return finger == 0 ? g_PointerY : 0;
    }

    static public int g_JoyDown(int button, int pad) {
        return 0;
    }

    static public float g_JoyX(int axis, int pad) {
        return 0;
    }

    static public float g_JoyY(int axis, int pad) {
        return 0;
    }
}
