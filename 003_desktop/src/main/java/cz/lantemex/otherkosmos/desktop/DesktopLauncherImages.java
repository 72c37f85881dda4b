package cz.lantemex.otherkosmos.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import cz.lantemex.otherkosmos.MainClassTerrainDebug;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * This is a separate Java "libgdx" app, not belonging to main application,
 * but only for terrain debugging purposes.
 */
public class DesktopLauncherImages
{
	/**
	 * This is the desktop Main method of the debugging app.
	 * @param args The command line arguments, which are introduced
	 * to the program.*/
	public static void main(String[] args)
	{
		// start of the "libgdx" application
		DesktopLauncherImages.runLibGdxApp();
	}
	
	/**
	 * This method is the central "libgdx" application initialisation 
	 * and cofiguration method.*/
	public static void runLibGdxApp()
	{
		// Failures end the process with exit code -1; a normal return of the application ends it
		// with exit code 0.
		try
		{
			// The instance of {@link Lwjgl3ApplicationConfiguration Lwjgl3 configuration}
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();


			// we want to have the window 100px narrower and 150px lower
			// than our operation system screen resolution
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			// The size is taken from the default AWT screen device, so this needs a non-headless
			// AWT environment.
			Rectangle fullScreen = ge.getDefaultScreenDevice().getDefaultConfiguration().getBounds();
			// On a 1920x1080 screen the window is 1820x930; screens smaller than 100x150 give a
			// zero or negative size.
			config.setWindowedMode(fullScreen.width - 100, fullScreen.height - 150);


			// use Vsync - Vertical Synchronisation 
			config.useVsync(true);

			// initialise and start Lwjgl3 Application with our libgdx MainClassTerrainDebug application
			new Lwjgl3Application(MainClassTerrainDebug.getCurrnetInstance(), config);
		}
		catch(Throwable t)
		{
	        // out to the debuging screen the information about error - debuging only
			t.printStackTrace();
			// end the application
			System.exit(-1);
		}
		
        // end the application
		System.exit(0);
	}
}
