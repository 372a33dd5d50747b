// Monkey's runtime math module (monkey.math): the two absolute values bb_agaw calls.
package com.RenveRex.BlockmanReturns;

class bb_math {
    static public int g_Abs(int x) {
        return x < 0 ? -x : x;
    }

    static public float g_Abs2(float x) {
        return x < 0 ? -x : x;
    }
}
