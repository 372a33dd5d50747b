// Stand-in for Monkey's mojo audio module: there is no sound device here. It plays nothing and
// keeps what it was told, for each of the 32 channels and for the music, where a run can read it.
// LoadSound reads no file: a c_Sound only names its path.
package com.RenveRex.BlockmanReturns;

class bb_audio {
    static c_Sound[] g_Playing = new c_Sound[32];
    static float[] g_Rate = new float[32];
    static float[] g_Volume = new float[32];
    static float[] g_Pan = new float[32];
    static String g_Music = "";
    static int g_MusicFlags;
    static int g_MusicState; // 0 stopped, 1 playing, 2 paused
    static float g_MusicVolume = 1;

    static public c_Sound g_LoadSound(String path) {
        return new c_Sound().m_Sound_new(path);
    }

    static public int g_PlaySound(c_Sound sound, int channel, int flags) {
        g_Playing[channel] = sound;
        return 0;
    }

    static public int g_StopChannel(int channel) {
        g_Playing[channel] = null;
        return 0;
    }

    static public int g_SetChannelRate(int channel, float rate) {
        g_Rate[channel] = rate;
        return 0;
    }

    static public int g_SetChannelVolume(int channel, float volume) {
        g_Volume[channel] = volume;
        return 0;
    }

    static public int g_SetChannelPan(int channel, float pan) {
        g_Pan[channel] = pan;
        return 0;
    }

    static public int g_PlayMusic(String path, int flags) {
        g_Music = path;
        g_MusicFlags = flags;
        g_MusicState = 1;
        return 0;
    }

    static public int g_StopMusic() {
        g_MusicState = 0;
        return 0;
    }

    static public int g_PauseMusic() {
        if (g_MusicState == 1) {
            g_MusicState = 2;
        }
        return 0;
    }

    static public int g_ResumeMusic() {
        if (g_MusicState == 2) {
            g_MusicState = 1;
        }
        return 0;
    }

    static public int g_SetMusicVolume(float volume) {
        g_MusicVolume = volume;
        return 0;
    }
}
