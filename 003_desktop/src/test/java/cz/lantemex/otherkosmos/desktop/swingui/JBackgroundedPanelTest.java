/*
 * Paints a white 20 by 20 JBackgroundedPanel into an off-screen ARGB image of its size and checks
 * the result. With a background repeated in both directions whose size is still unknown, painting
 * must finish within 5 seconds. With a border set, the border's pixels must lie on top of the
 * background.
 */
package cz.lantemex.otherkosmos.desktop.swingui;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.time.Duration;

import javax.swing.BorderFactory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

class JBackgroundedPanelTest {

    @Test
    void aRepeatedBackgroundStillLoadingLeavesThePanelToPaint() {
        JBackgroundedPanel panel = panel();
        panel.setBackgroundImage(new LoadingImage());
        panel.setBackgroundRepeateX(true);
        panel.setBackgroundRepeateY(true);

        // While LoadingImage reports -1 for both width and height, tiling in both directions must
        // still let paint return, and the preemptive timeout aborts a paint that does not.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> paint(panel));
    }

    @Test
    void theBorderOfAnOpaquePanelIsPaintedOverItsBackground() {
        JBackgroundedPanel panel = panel();
        panel.setBorder(BorderFactory.createLineBorder(Color.RED, 2));

        // The 2-pixel red line border covers the corner pixel, so (0, 0) is red only if the border
        // is drawn after the white background.
        assertEquals(Color.RED.getRGB(), paint(panel).getRGB(0, 0));
    }

    private static JBackgroundedPanel panel() {
        JBackgroundedPanel panel = new JBackgroundedPanel();
        panel.setBackground(Color.WHITE);
        // A fixed size is needed because the panel is never laid out, and paint sizes its image
        // from getWidth and getHeight.
        panel.setSize(20, 20);
        return panel;
    }

    private static BufferedImage paint(JBackgroundedPanel panel) {
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        // paint draws the component, then its border and children, into the image's graphics.
        panel.paint(g);
        g.dispose();
        return image;
    }

    /** An image whose size is not known yet, as while it is still being loaded. */
    private static final class LoadingImage extends Image {
        @Override
        public int getWidth(ImageObserver observer) {
            // -1 is what Image's size methods return while the size is not yet known.
            return -1;
        }

        @Override
        public int getHeight(ImageObserver observer) {
            return -1;
        }

        @Override
        public ImageProducer getSource() {
            return null;
        }

        @Override
        public Graphics getGraphics() {
            return null;
        }

        @Override
        public Object getProperty(String name, ImageObserver observer) {
            return null;
        }
    }
}
