package cz.lantemex.otherkosmos.desktop.swingui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * JPanel component that supports unlimited background image that can be
 * repeated in both x and y axes.
 */
public class JBackgroundedPanel extends JPanel {

	/**
	 * Don't resize background image. Can be repeated in x and y axes
	 * indefinitely.
	 */
	public final static int BACKGROUND_RESIZE_NONE = 0;
	/**
	 * Resize background image to fit into the compoenent contraining all of its
	 * content.
	 */
	public final static int BACKGROUND_RESIZE_CONTAIN = 1;
	/**
	 * Resize background image so that its content cover the component, fully
	 * filling it.
	 */
	public final static int BACKGROUND_RESIZE_COVER = 2;
	/**
	 * Resize background image so that width and height matches these of the
	 * filled component (can warp image).
	 */
	public final static int BACKGROUND_RESIZE_FILL = 3;

	private Image backgroundImage;
	private int backgroundImageResizeMode = BACKGROUND_RESIZE_NONE;
	private boolean backgroundRepeateX = false;
	private boolean backgroundRepeateY = false;

	/**
	 * Children and the border are painted twice here: once inside super.paint and again at the
	 * end, after the background, so the image never covers them.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);

		Graphics2D g2 = (Graphics2D) g;
		// Fill background with background Color
		if (isOpaque()) {
			Color origColor = g2.getColor();
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.setColor(origColor);
		}

		// A null image leaves only the background colour, or nothing if the panel is not opaque.
		Image img = getBackgroundImage();

		if (img != null) {
			switch (backgroundImageResizeMode) {
			case BACKGROUND_RESIZE_NONE:
				// An image still loading has no size yet (-1 or 0); it is drawn once loaded, when
				// this panel as its observer is repainted.
				if (img.getWidth(this) <= 0 || img.getHeight(this) <= 0) {
					break;
				}
				// Without repeat on an axis the loop covers exactly one image length, so a single
				// copy is drawn at the origin on that axis.
				int targetWidth = backgroundRepeateX ? getWidth() : img.getWidth(this);
				int targetHeight = backgroundRepeateY ? getHeight() : img.getHeight(this);

				// The step is the image's own width.
				for (int xOffset = 0; xOffset < targetWidth; xOffset += img.getWidth(this)) {
					for (int yOffset = 0; yOffset < targetHeight; yOffset += img.getHeight(this)) {
						g2.drawImage(img, xOffset, yOffset, this);
					}
				}
				break;
			case BACKGROUND_RESIZE_CONTAIN: {
				// A ratio above 1 means the image is larger than the panel on that axis; a zero
				// panel size makes the ratio infinite.
				double widthRatio = (double) img.getWidth(this) / getWidth();
				double heightRatio = (double) img.getHeight(this) / getHeight();

				// Resize image to match these of the label, so that width
				// and height remains ratio the same as original
				// image
				if (widthRatio > heightRatio) {
					// Width is the tighter axis, so the image is scaled to the panel width.
					// Example: a 400x200 image in a 200x200 panel gives widthRatio 2, height 100,
					// centred at y 50.
					int newImgHeight = (int) (img.getHeight(this) / widthRatio);

					if (backgroundRepeateY) {
						// Tiles are stacked at the scaled height, and the last tile may extend
						// past the bottom edge.
						for (int yOffset = 0; yOffset < getHeight(); yOffset += newImgHeight) {
							g2.drawImage(img, 0, yOffset, getWidth(), newImgHeight, this);
						}
					} else {
						g2.drawImage(img, 0, (getHeight() - newImgHeight) / 2, getWidth(), newImgHeight, this);
					}
				} else {
					// Height is the tighter axis, or the ratios are equal, so the image is scaled
					// to the panel height.
					int newImgWidth = (int) (img.getWidth(this) / heightRatio);

					if (backgroundRepeateX) {
						for (int xOffset = 0; xOffset < getWidth(); xOffset += newImgWidth) {
							g2.drawImage(img, xOffset, 0, newImgWidth, getHeight(), this);
						}
					} else {
						g2.drawImage(img, (getWidth() - newImgWidth) / 2, 0, newImgWidth, getHeight(), this);
					}
				}
				break;
			}
			case BACKGROUND_RESIZE_COVER: {
				double widthRatio = (double) img.getWidth(this) / getWidth();
				double heightRatio = (double) img.getHeight(this) / getHeight();

				// Cover scales by the smaller ratio, so the other axis overflows and is centred
				// with a negative offset. Example: a 400x200 image in a 200x200 panel gives
				// heightRatio 1, width 400, x -100.
				if (widthRatio < heightRatio) {
					int newImgHeight = (int) (img.getHeight(this) / widthRatio);
					g2.drawImage(img, 0, (getHeight() - newImgHeight) / 2, getWidth(), newImgHeight, this);
				} else {
					int newImgWidth = (int) (img.getWidth(this) / heightRatio);
					g2.drawImage(img, (getWidth() - newImgWidth) / 2, 0, newImgWidth, getHeight(), this);
				}
				break;
			}
			case BACKGROUND_RESIZE_FILL:
				g2.drawImage(img, 0, 0, getWidth(), getHeight(), this);
				break;
			}
		}

		paintBorder(g2);
		paintChildren(g2);
	}

	/**
	 * 
	 * @return Current background image, or null if no background image has been
	 *         set.
	 */
	public Image getBackgroundImage() {
		return backgroundImage;
	}

	/**
	 * Allows setting new background image for the component. If there is already
	 * background image set, it's then replaced by the new one.
	 * 
	 * @param backgroundImage
	 *            Background image to be set.
	 */
	public void setBackgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
		this.repaint();
	}

	/**
	 * Gets background image size resizing mode currently set.
	 * 
	 * @return Current background image size resizing mode.
	 */
	public int getBackgroundImageResizeMode() {
		return backgroundImageResizeMode;
	}

	/**
	 * Allows setting background image size resizing mode.
	 * 
	 * @param backgroundImageResizeMode
	 *            Background image size resizing mode to be set.
	 */
	public void setBackgroundImageResizeMode(int backgroundImageResizeMode) {
		// No value is checked; a mode outside 0 to 3 matches no case and draws no image.
		this.backgroundImageResizeMode = backgroundImageResizeMode;
	}

	/**
	 * 
	 * @return True if background image will be repeated in x axis if it is smaller
	 *         than component.
	 */
	public boolean isBackgroundRepeateX() {
		return backgroundRepeateX;
	}

	/**
	 * Allows setting if the background image should be repeated in x axis if it is
	 * smaller than component. Has no effect for background image resize modes
	 * other than BACKGROUND_RESIZE_NONE and BACKGROUND_RESIZE_CONTAIN.
	 * 
	 * @param backgroundRepeateX
	 *            True background image will be repeated in x axis if smaller than
	 *            component.
	 */
	public void setBackgroundRepeateX(boolean backgroundRepeateX) {
		this.backgroundRepeateX = backgroundRepeateX;
	}

	/**
	 * 
	 * @return True if background image will be repeated in y axis if it is smaller
	 *         than component.
	 */
	public boolean isBackgroundRepeateY() {
		return backgroundRepeateY;
	}

	/**
	 * Allows setting if the background image should be repeated in y axis if it is
	 * smaller than component. Has no effect for background image resize modes
	 * other than BACKGROUND_RESIZE_NONE and BACKGROUND_RESIZE_CONTAIN.
	 * 
	 * @param backgroundRepeateY
	 *            True background image will be repeated in y axis if smaller than
	 *            component.
	 */
	public void setBackgroundRepeateY(boolean backgroundRepeateY) {
		this.backgroundRepeateY = backgroundRepeateY;
	}

}
