// Monkey's runtime random module (monkey.random): a linear congruential generator on the public
// seed g_Seed, so that the same seed gives the same numbers again.
package com.RenveRex.BlockmanReturns;

class bb_random {
    static int g_Seed = 1234;

    // A value in [low, high)
    static public float g_Rnd2(float low, float high) {
        g_Seed = g_Seed * 1664525 + 1013904223;
        float unit = ((g_Seed >>> 8) & 0xffffff) / (float) 0x1000000;
        return low + unit * (high - low);
    }
}
