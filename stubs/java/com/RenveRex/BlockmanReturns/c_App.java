// Stand-in for Monkey's mojo App and the desktop host that runs it: g_Run opens a java.awt window,
// calls p_OnCreate once, then p_OnUpdate and p_OnRender 60 times a second on the window's one
// event thread, shows the frame that bb_graphics drew and hands key and mouse events to bb_input.
// bb_app.g_EndApp or the window's close box ends it.
package com.RenveRex.BlockmanReturns;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

class c_App {
    static JFrame g_Window;
    static JPanel g_View;
    static Timer g_Timer;

    public c_App m_App_new() {
        return this;
    }

    public int p_OnCreate() {
        return 0;
    }

    public int p_OnUpdate() {
        return 0;
    }

    public int p_OnRender() {
        return 0;
    }

    static public int g_Run(c_App app) {
        EventQueue.invokeLater(() -> {
            g_View = new JPanel() {
                protected void paintComponent(Graphics g) {
                    g.drawImage(bb_graphics.g_Frame, 0, 0, null);
                }
            };
            g_View.setPreferredSize(new Dimension(bb_app.g_Width, bb_app.g_Height));
            g_View.setFocusable(true);
            g_View.setFocusTraversalKeysEnabled(false);
            g_View.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    g_Key(e.getKeyCode(), 1);
                }

                public void keyReleased(KeyEvent e) {
                    g_Key(e.getKeyCode(), 0);
                }
            });
            MouseAdapter mouse = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    g_Mouse(e, 1);
                }

                public void mouseReleased(MouseEvent e) {
                    g_Mouse(e, 0);
                }

                public void mouseMoved(MouseEvent e) {
                    g_Mouse(e, -1);
                }

                public void mouseDragged(MouseEvent e) {
                    g_Mouse(e, -1);
                }
            };
            g_View.addMouseListener(mouse);
            g_View.addMouseMotionListener(mouse);
            g_Window = new JFrame("Blockman Returns");
            g_Window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            g_Window.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    bb_app.g_EndApp();
                }
            });
            g_Window.setResizable(false);
            g_Window.add(g_View);
            g_Window.pack();
            g_Window.setVisible(true);
            g_View.requestFocusInWindow();
            app.p_OnCreate();
            g_Timer = new Timer(1000 / 60, e -> {
                app.p_OnUpdate();
                bb_input.g_EndUpdate();
                bb_graphics.g_BeginRender();
                app.p_OnRender();
                g_View.repaint();
            });
            g_Timer.start();
        });
        return 0;
    }

    // AWT's key codes are Windows virtual keys, as mojo's are, but for Enter and Delete
    static int g_Key(int code, int down) {
        if (code == KeyEvent.VK_ENTER) {
            code = 13;
        }
        if (code == KeyEvent.VK_DELETE) {
            code = 46;
        }
        return bb_input.g_KeyEvent(code, down);
    }

    // down -1: the mouse only moved
    static int g_Mouse(MouseEvent e, int down) {
        bb_input.g_PointerX = e.getX();
        bb_input.g_PointerY = e.getY();
        if (down >= 0 && e.getButton() == MouseEvent.BUTTON1) {
            bb_input.g_KeyEvent(1, down);
        }
        return 0;
    }
}
