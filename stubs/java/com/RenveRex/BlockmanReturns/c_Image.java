// Stand-in for Monkey's mojo Image: there is no art, so an image is only its frames' size, count
// and handle; bb_graphics draws each frame as a blank box of that size.
package com.RenveRex.BlockmanReturns;

class c_Image {
    String m_path;
    int m_width;
    int m_height;
    int m_frames;
    float m_handleX;
    float m_handleY;

    // flags 1: the handle is the frame's centre
    public c_Image m_Image_new(String path, int width, int height, int frames, int flags) {
        m_path = path;
        m_width = width;
        m_height = height;
        m_frames = frames;
        if ((flags & 1) == 1) {
            m_handleX = width / 2.0f;
            m_handleY = height / 2.0f;
        }
        return this;
    }
}
