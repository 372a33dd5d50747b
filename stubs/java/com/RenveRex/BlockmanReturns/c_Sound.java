// Stand-in for Monkey's mojo Sound: there is no sound device, so a sound only names its path.
package com.RenveRex.BlockmanReturns;

class c_Sound {
    String m_path;

    public c_Sound m_Sound_new(String path) {
        m_path = path;
        return this;
    }
}
