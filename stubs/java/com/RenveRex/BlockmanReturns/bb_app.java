// Stand-in for Monkey's mojo app module: the clock, the device's size, the date, the saved state,
// and the host window's size and end. The saved state is a text file named by the system property
// blockman.state (by default .blockman-returns-state.txt in the user's home folder).
package com.RenveRex.BlockmanReturns;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;

class bb_app {
    static int g_Width = 960;
    static int g_Height = 540;
    static int g_Flags;
    static int g_Ended;
    static long g_Start = System.nanoTime();

    static public int g_Millisecs() {
        return (int) ((System.nanoTime() - g_Start) / 1000000);
    }

    static public int g_DeviceWidth() {
        return g_Width;
    }

    static public int g_DeviceHeight() {
        return g_Height;
    }

    // {year, month, day, hour, minute, second, millisecond}
    static public int[] g_GetDate2() {
        LocalDateTime t = LocalDateTime.now();
        return new int[]{t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond(), t.getNano() / 1000000};
    }

    static Path g_StateFile() {
        return Paths.get(System.getProperty("blockman.state", System.getProperty("user.home") + "/.blockman-returns-state.txt"));
    }

    static public String g_LoadState() {
        try {
            return Files.readString(g_StateFile());
        } catch (NoSuchFileException e) {
            return "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static public int g_SaveState(String state) {
        try {
            Files.writeString(g_StateFile(), state);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return 0;
    }

    /**
     * Mojo's EndApp stops the app; this stub only sets g_Ended and closes any window, and the
     * caller carries on.
     */
    static public int g_EndApp() {
        g_Ended = 1;
        if (c_App.g_Window != null) {
            c_App.g_Timer.stop();
            c_App.g_Window.dispose();
        }
        return 0;
    }

    // flags 1: full screen, which takes the screen's own size
    static public int g_SetDeviceWindow(int width, int height, int flags) {
        g_Width = width;
        g_Height = height;
        g_Flags = flags;
        if (c_App.g_Window != null) {
            GraphicsDevice screen = c_App.g_Window.getGraphicsConfiguration().getDevice();
            c_App.g_Window.dispose();
            c_App.g_Window.setUndecorated((flags & 1) == 1);
            if ((flags & 1) == 1) {
                Rectangle bounds = screen.getDefaultConfiguration().getBounds();
                g_Width = bounds.width;
                g_Height = bounds.height;
            }
            c_App.g_View.setPreferredSize(new Dimension(g_Width, g_Height));
            c_App.g_Window.pack();
            screen.setFullScreenWindow((flags & 1) == 1 ? c_App.g_Window : null);
            c_App.g_Window.setVisible(true);
            c_App.g_View.requestFocusInWindow();
        }
        return 0;
    }
}
