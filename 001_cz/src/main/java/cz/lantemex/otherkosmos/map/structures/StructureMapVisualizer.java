/*
 * Draws the structures recorded in GeneratedStructureRegistry as a top-down PNG map. Each
 * structure becomes a rectangle coloured by its type, and villages are drawn as outlines. A legend
 * shows the types with their counts, and a total appears at the bottom. The scaled generateImage
 * keeps world (0, 0) at the image centre, while generateImageAutoFit fits the combined bounds to
 * the image. The one-argument overload calls the auto-fit version at 2048×2048 with a 32-pixel
 * margin.
 */
package cz.lantemex.otherkosmos.map.structures;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StructureMapVisualizer {
    
    /**
     * Keys must equal StructureBounds.structureType exactly; any type not listed is drawn in
     * DEFAULT_COLOR.
     */
    private static final Map<String, Color> TYPE_COLORS = new HashMap<>();
    private static final Color DEFAULT_COLOR = new Color(255, 140, 0);

    static {
        TYPE_COLORS.put("SimpleStructure",       new Color(180, 180, 180));
        TYPE_COLORS.put("SmallHouseStructure",   new Color(100, 180, 255));
        TYPE_COLORS.put("WellStructure",         new Color(50,  120, 255));
        TYPE_COLORS.put("WatchtowerStructure",   new Color(200,  60,  60));
        TYPE_COLORS.put("RuinStructure",         new Color( 90,  70,  50));
        TYPE_COLORS.put("WoodTowerStructure",    new Color(160, 100,  40));
        TYPE_COLORS.put("StoneHouseStructure",   new Color(100, 200, 100));
        TYPE_COLORS.put("DesertOutpostStructure",new Color(240, 200,  80));
        TYPE_COLORS.put("IglooHutStructure",     new Color(220, 240, 255));
        TYPE_COLORS.put("Village",               new Color(255,  80, 255)); 
    }

    /**
     * Uses a fixed scale: world (0, 0) lands on the image centre and one block spans scale pixels.
     * Graphics2D clips anything that falls outside the image.
     */
    public static void generateImage(String filePath, int imgWidth, int imgHeight, float scale) {
        Collection<GeneratedStructureRegistry.StructureBounds> structures = GeneratedStructureRegistry.getInstance().getPlacedStructures();
        
        BufferedImage image = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();

        g.setColor(new Color(30, 30, 30));
        g.fillRect(0, 0, imgWidth, imgHeight);

        int cx = imgWidth  / 2;
        int cy = imgHeight / 2;

        int legendX = 8;
        int legendY = 16;
        g.setFont(new Font("Monospaced", Font.PLAIN, 10));

        for (GeneratedStructureRegistry.StructureBounds b : structures) {
            Color c = TYPE_COLORS.getOrDefault(b.structureType, DEFAULT_COLOR);
            g.setColor(c);

            // Subtracts the padding stored on both sides of the bounds and halves the rest, with a
            // minimum of 1. An inner extent of 20 gives halfW 10, but an extent of 5 gives 2, so
            // odd sizes are drawn one block narrower.
            int halfW = (b.maxX - b.minX - 2 * GeneratedStructureRegistry.PADDING) / 2;
            int halfD = (b.maxZ - b.minZ - 2 * GeneratedStructureRegistry.PADDING) / 2;
            if (halfW < 1) halfW = 1;
            if (halfD < 1) halfD = 1;

            int px = (int) (cx + b.centerX * scale);
            int pz = (int) (cy + b.centerZ * scale);

            // At scale 0.5, a halfW of 10 becomes 10 pixels. Tiny scales still produce at least
            // one pixel.
            int pw = Math.max(1, (int)(halfW * 2 * scale));
            int pd = Math.max(1, (int)(halfD * 2 * scale));

            int rx = px - pw / 2;
            int rz = pz - pd / 2;

            // drawRect covers one pixel more than its width argument, so pw - 1 gives a village
            // outline the same size as a filled rectangle.
            if ("Village".equals(b.structureType)) {
                g.drawRect(rx, rz, Math.max(1, pw - 1), Math.max(1, pd - 1));
            } else {
                g.fillRect(rx, rz, pw, pd);
            }
        }

        int usedLegendY = legendY;
        
        // Records each distinct type once. HashMap iteration fixes no order, so the order of
        // legend rows may vary.
        Map<String, Color> drawn = new HashMap<>();
        for (GeneratedStructureRegistry.StructureBounds b : structures) {
            if (!drawn.containsKey(b.structureType)) {
                drawn.put(b.structureType, TYPE_COLORS.getOrDefault(b.structureType, DEFAULT_COLOR));
            }
        }
        for (Map.Entry<String, Color> entry : drawn.entrySet()) {
            g.setColor(entry.getValue());
            // Legend rows start at y = 16 and step down 14 pixels. Each 10-pixel swatch is raised
            // 8 pixels so it sits beside the text baseline.
            g.fillRect(legendX, usedLegendY - 8, 10, 10);
            g.setColor(Color.WHITE);
            g.drawString(entry.getKey() + " (" + countType(structures, entry.getKey()) + ")", legendX + 14, usedLegendY);
            usedLegendY += 14;
        }

        g.setColor(Color.WHITE);
        // Because px = cx + centerX * scale, the image centre is where world (0, 0) falls, and the
        // cross marks it.
        g.drawLine(cx - 5, cy, cx + 5, cy);
        g.drawLine(cx, cy - 5, cx, cy + 5);

        g.setColor(Color.LIGHT_GRAY);
        g.drawString("Structures: " + structures.size(), 8, imgHeight - 8);

        g.dispose();

        // An IOException is only printed; callers get no signal that writing failed.
        try {
            File out = new File(filePath);
            ImageIO.write(image, "png", out);
            System.out.println("StructureMapVisualizer: Map saved to " + out.getAbsolutePath()
                + " (" + structures.size() + " structures)");
        } catch (IOException e) {
            System.err.println("StructureMapVisualizer: Failed to save image – " + e.getMessage());
        }
    }

    /**
     * Takes the union of all inner bounds and picks one scale for both axes so that the union fits
     * inside the margins. Each structure's corners are then mapped to pixels from the union's
     * minimum.
     */
    public static void generateImageAutoFit(String filePath, int imgWidth, int imgHeight, int marginPx) {
        Collection<GeneratedStructureRegistry.StructureBounds> structures = GeneratedStructureRegistry.getInstance().getPlacedStructures();

        BufferedImage image = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();

        g.setColor(new Color(30, 30, 30));
        g.fillRect(0, 0, imgWidth, imgHeight);

        int legendX = 8;
        int legendY = 16;
        g.setFont(new Font("Monospaced", Font.PLAIN, 10));

        // With no structures, the image still gets the background, an empty legend and
        // "Structures: 0", and the file is still written.
        if (!structures.isEmpty()) {
            int minX = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int minZ = Integer.MAX_VALUE;
            int maxZ = Integer.MIN_VALUE;

            for (GeneratedStructureRegistry.StructureBounds b : structures) {
                int innerMinX = b.minX + GeneratedStructureRegistry.PADDING;
                int innerMaxX = b.maxX - GeneratedStructureRegistry.PADDING;
                int innerMinZ = b.minZ + GeneratedStructureRegistry.PADDING;
                int innerMaxZ = b.maxZ - GeneratedStructureRegistry.PADDING;

                if (innerMinX < minX) minX = innerMinX;
                if (innerMaxX > maxX) maxX = innerMaxX;
                if (innerMinZ < minZ) minZ = innerMinZ;
                if (innerMaxZ > maxZ) maxZ = innerMaxZ;
            }

            // The +1 counts blocks inclusively, so a single block has extent 1 and the scale
            // division never divides by zero.
            int worldWidth = Math.max(1, maxX - minX + 1);
            int worldHeight = Math.max(1, maxZ - minZ + 1);

            int usableWidth = Math.max(1, imgWidth - 2 * marginPx);
            int usableHeight = Math.max(1, imgHeight - 2 * marginPx);

            // Using the smaller axis scale keeps the aspect ratio. For example, an inner X range
            // of -100..299 (400 blocks) in 1984 usable pixels gives 4.96, and a Z range of 0..99
            // gives 19.84, so 4.96 is used. The lower limit is 0.01.
            float scaleX = usableWidth / (float) worldWidth;
            float scaleZ = usableHeight / (float) worldHeight;
            float scale = Math.max(0.01f, Math.min(scaleX, scaleZ));

            for (GeneratedStructureRegistry.StructureBounds b : structures) {
                Color c = TYPE_COLORS.getOrDefault(b.structureType, DEFAULT_COLOR);
                g.setColor(c);

                int innerMinX = b.minX + GeneratedStructureRegistry.PADDING;
                int innerMaxX = b.maxX - GeneratedStructureRegistry.PADDING;
                int innerMinZ = b.minZ + GeneratedStructureRegistry.PADDING;
                int innerMaxZ = b.maxZ - GeneratedStructureRegistry.PADDING;

                // Each corner is rounded on its own, and the size is counted inclusively with a
                // minimum of one pixel.
                int x1 = marginPx + Math.round((innerMinX - minX) * scale);
                int x2 = marginPx + Math.round((innerMaxX - minX) * scale);
                int z1 = marginPx + Math.round((innerMinZ - minZ) * scale);
                int z2 = marginPx + Math.round((innerMaxZ - minZ) * scale);

                int w = Math.max(1, x2 - x1 + 1);
                int h = Math.max(1, z2 - z1 + 1);

                if ("Village".equals(b.structureType)) {
                    g.drawRect(x1, z1, Math.max(1, w - 1), Math.max(1, h - 1));
                } else {
                    g.fillRect(x1, z1, w, h);
                }
            }

            // The cross is drawn only when the combined bounds contain world (0, 0), because
            // otherwise it would land outside the fitted area.
            if (minX <= 0 && maxX >= 0 && minZ <= 0 && maxZ >= 0) {
                int px0 = marginPx + Math.round((0 - minX) * scale);
                int pz0 = marginPx + Math.round((0 - minZ) * scale);
                g.setColor(Color.WHITE);
                g.drawLine(px0 - 5, pz0, px0 + 5, pz0);
                g.drawLine(px0, pz0 - 5, px0, pz0 + 5);
            }
        }

        int usedLegendY = legendY;
        Map<String, Color> drawn = new HashMap<>();
        for (GeneratedStructureRegistry.StructureBounds b : structures) {
            if (!drawn.containsKey(b.structureType)) {
                drawn.put(b.structureType, TYPE_COLORS.getOrDefault(b.structureType, DEFAULT_COLOR));
            }
        }
        for (Map.Entry<String, Color> entry : drawn.entrySet()) {
            g.setColor(entry.getValue());
            g.fillRect(legendX, usedLegendY - 8, 10, 10);
            g.setColor(Color.WHITE);
            g.drawString(entry.getKey() + " (" + countType(structures, entry.getKey()) + ")", legendX + 14, usedLegendY);
            usedLegendY += 14;
        }

        g.setColor(Color.LIGHT_GRAY);
        g.drawString("Structures: " + structures.size(), 8, imgHeight - 8);

        g.dispose();

        try {
            File out = new File(filePath);
            ImageIO.write(image, "png", out);
            System.out.println("StructureMapVisualizer: Auto-fit map saved to " + out.getAbsolutePath()
                + " (" + structures.size() + " structures)");
        } catch (IOException e) {
            System.err.println("StructureMapVisualizer: Failed to save image – " + e.getMessage());
        }
    }

    public static void generateImage(String filePath) {
        generateImageAutoFit(filePath, 2048, 2048, 32);
    }

    /**
     * Makes one full pass over all structures per call, so building the legend costs one pass for
     * each distinct type.
     */
    private static int countType(Collection<GeneratedStructureRegistry.StructureBounds> structures, String type) {
        return (int) structures.stream().filter(b -> type.equals(b.structureType)).count();
    }
}
