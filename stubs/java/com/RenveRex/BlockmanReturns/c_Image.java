// Stand-in for Monkey's mojo Image: there is no art, so an image is only its frames' size and
// handle; bb_graphics draws each frame as a blank box of that size.
package com.RenveRex.BlockmanReturns;

class c_Image {
    int m_width;
    int m_height;
    float m_handleX;
    float m_handleY;

    // flags 1: the handle is the frame's centre
    public c_Image m_Image_new(int width, int height, int flags) {
        m_width = width;
        m_height = height;
        if ((flags & 1) == 1) {
            m_handleX = width / 2.0f;
            m_handleY = height / 2.0f;
        }
        return this;
    }
}
