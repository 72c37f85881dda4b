/*
 * Starts the desktop game: main first returns at once when StartupHelper.startNewJvmIfRequired()
 * returns true, and otherwise builds an LWJGL3 application for the MainClass instance with the
 * configuration from getDefaultConfiguration. The process then exits with 0 when the application
 * returns, or with -1 after printing any throwable. The configuration adds GL emulation and window
 * flags on macOS, turns on vsync, caps the foreground FPS and sizes the window from the primary
 * monitor.
 */
package cz.lantemex.otherkosmos.desktop;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import cz.lantemex.otherkosmos.MainClass;

public class DesktopLauncher {
	public static void main(String[] arg) {
		if (StartupHelper.startNewJvmIfRequired()) return;
		
		try {
			// The Lwjgl3Application constructor runs the game loop and returns only after the
			// application has ended, so the exit below follows the game's end.
			createApplication();
		} catch(Throwable e) {
			e.printStackTrace();
			System.exit(-1);
		}
		
		System.exit(0);
	}

	private static Lwjgl3Application createApplication() {
		return new Lwjgl3Application(MainClass.getCurrnetInstance(), getDefaultConfiguration());
	}

	private static Lwjgl3ApplicationConfiguration getDefaultConfiguration() {
		
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
	    //// macOS specific OpenGL and window settings
        String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("mac")) {
        	config.setOpenGLEmulation(Lwjgl3ApplicationConfiguration.GLEmulation.GL20, 3, 2);
        	config.setDecorated(true);
			config.setResizable(true);
			System.setProperty("org.lwjgl.opengl.Display.allowSoftwareOpenGL", "true");
			System.setProperty("java.awt.headless", "true");
        }
		
		config.useVsync(true);
		//// Limits FPS to the refresh rate of the currently active monitor, plus 1 to try to match fractional
		//// refresh rates.
		config.setForegroundFPS(Lwjgl3ApplicationConfiguration.getDisplayMode().refreshRate + 1);
		Graphics.Monitor primaryMonitor = Lwjgl3ApplicationConfiguration.getPrimaryMonitor();
		Graphics.DisplayMode displayMode = Lwjgl3ApplicationConfiguration.getDisplayMode(primaryMonitor);
		// The window takes 80% of the primary monitor in each direction, truncated to int; a
		// 1920x1080 mode gives 1536x864.
		config.setWindowedMode((int)(displayMode.width * 0.8), (int)(displayMode.height * 0.8));
		config.setTitle("Other Kosmos");
		config.useVsync(true);
		
		return config;
	}
}
