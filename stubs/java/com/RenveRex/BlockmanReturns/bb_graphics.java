// Stand-in for Monkey's mojo graphics module, the renderer: it draws with java.awt onto g_Frame,
// the image that the host window shows, with mojo's colour (0-255), alpha, blend and 2D matrix.
// There is no art: each image frame is drawn as a blank box of the frame's size in the current
// colour and alpha. Additive blending is only kept, not drawn.
package com.RenveRex.BlockmanReturns;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class bb_graphics {
    static BufferedImage g_Frame;
    static Graphics2D g_Canvas;
    static AffineTransform g_Matrix = new AffineTransform();
    static float g_Red = 255;
    static float g_Green = 255;
    static float g_Blue = 255;
    static float g_AlphaValue = 1;
    static int g_Blend;

    // The host calls it before each p_OnRender: a frame of the device's size, and mojo's defaults
    static public int g_BeginRender() {
        if (g_Frame == null || g_Frame.getWidth() != bb_app.g_DeviceWidth() || g_Frame.getHeight() != bb_app.g_DeviceHeight()) {
            g_Frame = new BufferedImage(bb_app.g_DeviceWidth(), bb_app.g_DeviceHeight(), BufferedImage.TYPE_INT_RGB);
            g_Canvas = g_Frame.createGraphics();
        }
        g_Matrix = new AffineTransform();
        g_SetColor(255, 255, 255);
        g_SetAlpha(1);
        g_SetBlend(0);
        return 0;
    }

    static float g_Unit(float v) {
        return Math.max(0, Math.min(1, v));
    }

    static Graphics2D g_Paint() {
        if (g_Frame == null) {
            g_BeginRender();
        }
        g_Canvas.setTransform(g_Matrix);
        g_Canvas.setColor(new Color(g_Unit(g_Red / 255), g_Unit(g_Green / 255), g_Unit(g_Blue / 255), g_Unit(g_AlphaValue)));
        return g_Canvas;
    }

    static public int g_SetColor(float r, float g, float b) {
        g_Red = r;
        g_Green = g;
        g_Blue = b;
        return 0;
    }

    static public int g_SetAlpha(float a) {
        g_AlphaValue = a;
        return 0;
    }

    static public int g_SetBlend(int blend) {
        g_Blend = blend;
        return 0;
    }

    static public float[] g_GetMatrix() {
        return new float[]{(float) g_Matrix.getScaleX(), (float) g_Matrix.getShearY(), (float) g_Matrix.getShearX(), (float) g_Matrix.getScaleY(), (float) g_Matrix.getTranslateX(), (float) g_Matrix.getTranslateY()};
    }

    // A point (x,y) goes to (x*ix + y*jx + tx, x*iy + y*jy + ty)
    static public int g_SetMatrix(float ix, float iy, float jx, float jy, float tx, float ty) {
        g_Matrix = new AffineTransform(ix, iy, jx, jy, tx, ty);
        return 0;
    }

    static public int g_Translate(float x, float y) {
        g_Matrix.translate(x, y);
        return 0;
    }

    static public int g_DrawRect(float x, float y, float w, float h) {
        g_Paint().fill(new Rectangle2D.Float(x, y, w, h));
        return 0;
    }

    static public int g_DrawOval(float x, float y, float w, float h) {
        g_Paint().fill(new Ellipse2D.Float(x, y, w, h));
        return 0;
    }

    static public int g_DrawLine(float x1, float y1, float x2, float y2) {
        g_Paint().draw(new Line2D.Float(x1, y1, x2, y2));
        return 0;
    }

    static public int g_DrawPoly(float[] xy) {
        Path2D.Float poly = new Path2D.Float();
        poly.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            poly.lineTo(xy[i], xy[i + 1]);
        }
        poly.closePath();
        g_Paint().fill(poly);
        return 0;
    }

    // Rotation is in degrees, anticlockwise on the screen, as in mojo
    static public int g_DrawImage2(c_Image image, float x, float y, float rotation, float scaleX, float scaleY, int frame) {
        Graphics2D g = g_Paint();
        g.translate(x, y);
        g.rotate(-Math.toRadians(rotation));
        g.scale(scaleX, scaleY);
        g.fill(new Rectangle2D.Float(-image.m_handleX, -image.m_handleY, image.m_width, image.m_height));
        return 0;
    }

    static public c_Image g_LoadImage2(String path, int frameWidth, int frameHeight, int frames, int flags) {
        return new c_Image().m_Image_new(frameWidth, frameHeight, flags);
    }
}
