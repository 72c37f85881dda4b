package cz.lantemex.otherkosmos.desktop;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import cz.lantemex.otherkosmos.MainClass;

/** This is the configuration and launch class of the whole desktop "libgdx" project.
 *******************************************************************************/
public class DesktopLauncher
{
	/**
	 * This is the desktop Main method.
	 * @param args The command line arguments, which are introduced
	 * to the program.*/
	public static void main (String[] args)
	{
		// start of the "libgdx" application
		DesktopLauncher.runLibGdxApp();
	}
	
	/**
	 * This method is the central "libgdx" application initialisation 
	 * and configuration method.*/
	public static void runLibGdxApp() 
	{
		// Any Throwable from configuration or from the application loop ends the process with exit
		// code -1 after printing the stack trace; a normal return falls through to exit code 0.
		try
		{
			  // An instance of {@link Lwjgl3 configuration}
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();

			// MacOS gets its own configuration
			String os = System.getProperty("os.name").toLowerCase();
			// Detection is a substring match on the lowercased "os.name" property, so every macOS
			// name containing "mac" takes this branch.
			if (os.contains("mac"))
			{
				  // on MacOS the OpenGL version 3.2 is used
				config.setOpenGLEmulation(Lwjgl3ApplicationConfiguration.GLEmulation.GL20, 3, 2);
		        config.setDecorated(true);
		        config.setResizable(true);
		        // These properties are set after the configuration object already exists, so they
		        // only affect code that reads them later in this process.
		        System.setProperty("org.lwjgl.opengl.Display.allowSoftwareOpenGL", "true");
		        System.setProperty("java.awt.headless", "true");
			}
		    
		    // we want to have the window 80% of the screen width and height
		    Graphics.Monitor mon = Lwjgl3ApplicationConfiguration.getPrimaryMonitor();
			// The window size comes from the primary monitor's current display mode, not from the
			// desktop resolution of other monitors.
			Graphics.DisplayMode mod = Lwjgl3ApplicationConfiguration.getDisplayMode(mon);
		    // The cast truncates toward zero, so a 1920x1080 mode gives a 1536x864 window.
		    config.setWindowedMode((int)(mod.width * 0.8), (int)(mod.height * 0.8));
		    // initialy the title is set as "Other Kosmos"
		    config.setTitle("Other Kosmos");
		    // use Vsync - Vertical Synchronisation 
		    config.useVsync(true);

		    // initialize and start Lwjgl3 Application with a our libgdx {@link Application}
		    new Lwjgl3Application(MainClass.getCurrnetInstance(), config);
		}
		catch(Throwable t)
		{
        	// out to the debuging screen the information about error
			t.printStackTrace();
			// end the application
			System.exit(-1);
		}
		
        // end the application
		System.exit(0);
	}
}
