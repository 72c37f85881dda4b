/*
 * Loads images by file name from the img resource folder on the classpath and caches them in one
 * static map, so each file is decoded once per run. getImage decodes with ImageIO and
 * getAnimatedImage loads through Toolkit. The scaling and icon helpers all build on getImage.
 */
package cz.lantemex.otherkosmos.desktop.swingui;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Resources {

	private Resources() {
	}

	private static final Logger logger = Logger.getLogger(Resources.class.getCanonicalName());

	public static final String BACKGROUND = "blackbackground.png";

	/**
	 * Both loaders share this map, so a name first loaded through one is returned unchanged by the
	 * other.
	 */
	private static HashMap<String, Image> images = new HashMap<>();

	public static Image getImage(String name) {
		if (!images.containsKey(name)) {
			try {
				var img = ImageIO.read(Resources.class.getResourceAsStream("/cz/lantemex/otherkosmos/desktop/img/"+name));
				images.put(name, img);
			} catch (IOException e) {
				logger.log(Level.WARNING, "Resource not loaded", e);
			}
		}
		return images.get(name);
	}

	public static Image getAnimatedImage(String name) {
		if (!images.containsKey(name)) {
			// Toolkit keeps GIF animation frames, unlike ImageIO
			var img = Toolkit.getDefaultToolkit().getImage(Resources.class.getResource("/cz/lantemex/otherkosmos/desktop/img/" + name));
			images.put(name, img);
		}
		return images.get(name);
	}

	/**
	 * Keeps the aspect ratio. For example, a 400×200 image requested at height 50 gets width
	 * 400*50/200 = 100, and integer division drops any fraction.
	 */
	public static Image getImage(String name, int height) {
		Image imageOrig = getImage(name);
		return  imageOrig.getScaledInstance(imageOrig.getWidth(null)*height/imageOrig.getHeight(null), height, Image.SCALE_SMOOTH);
	}

	public static Icon getAnimatedIcon(String name) {
		return new ImageIcon(getAnimatedImage(name));
	}

	public static ImageIcon getIcon(String name, int height) {
		Image imageOrig = getImage(name);
		Image image = imageOrig.getScaledInstance(imageOrig.getWidth(null)*height/imageOrig.getHeight(null), height, Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	public static ImageIcon getIcon(String name) {
		Image imageOrig = getImage(name);
		return  new ImageIcon(imageOrig);
	}
	
}
