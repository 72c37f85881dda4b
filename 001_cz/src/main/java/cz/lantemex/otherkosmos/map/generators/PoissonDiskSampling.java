/*
 * Places integer points on a plane by dart throwing around existing points, with the minimum
 * spacing taken from the disk-sampling noise at each position. The constructor seeds both lists
 * with one start point. GeneratePoints grows points from randomly chosen active spawn points until
 * none remain. pointExist and pointsToHashArray only see results after GeneratePoints has run.
 * width and height are static, so the latest constructor call sets them for every instance.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.GridPoint2;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.terrain.types.NoiseParameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

public class PoissonDiskSampling {
    /**
     * Number of candidates tried around a spawn point before it is retired.
     */
    private static final int k = 30;
    private final double minDist = 2;
    /**
     * Upper bound of the distance at which a candidate is thrown from its spawn point.
     */
    private final double maxRadius = NoiseParameters.POISSONDISKSAMPLING.getHigh();
    private final double cellSize = minDist / Math.sqrt(2);

    private static int width;
    private static int height;

    /**
     * All accepted points, including ones outside the spawn bounds; isValid checks each candidate
     * against every entry, so each check grows linearly with the list.
     */
    List<GridPoint2> points = new ArrayList<GridPoint2>();
    /**
     * Active points that can still spawn neighbours.
     */
    List<GridPoint2> spawnPoints = new ArrayList<>();

    public PoissonDiskSampling(int h, int w) {
        PoissonDiskSampling.width = w;
        PoissonDiskSampling.height = h;
        spawnPoints.add(new GridPoint2(width/2,height/2));
        points.add(new GridPoint2(width/2,height/2));
    }

    public void GeneratePoints() {
        // Fixed seed: the same noise gives the same point set on every run.
        Random rand = new Random(5);

        while (spawnPoints.size() > 0) {
            int index = rand.nextInt(spawnPoints.size());
            GridPoint2 point = spawnPoints.get(index);

            boolean found = false;
            // The noise at the spawn point is the lower radius bound. A candidate lands at a
            // distance between it and maxRadius in a random direction, and its coordinates are
            // truncated toward zero.
            int minRadius = GameFactory.getInstance().getNoiseManager().getDiskSamplingNoise(point.x, point.y);
            for (int i = 0; i < k; i++) {
                double angle = 2 * Math.PI * rand.nextDouble();
                double radius = minRadius + rand.nextDouble() * (maxRadius - minRadius);
                int newX = (int) (point.x + radius * Math.cos(angle));
                int newY = (int) (point.y + radius * Math.sin(angle));

                GridPoint2 newPoint = new GridPoint2(newX, newY);

                if (isValid(newPoint, radius)) {
                    points.add(newPoint);
                    // Accepted points outside the centred box -width/2..width/2-1 (same for
                    // height) are kept but never spawn, which stops growth at the edge.
                    if(newPoint.x >= -width/2 && newPoint.y >= -height/2 && newPoint.x < width/2 && newPoint.y < height/2)
                        spawnPoints.add(newPoint);
                    found = true;
                    break;
                }
            }

            // A spawn point is removed only when all k tries fail, so the loop ends once every
            // active point is exhausted.
            if (!found) {
                spawnPoints.remove(index);
            }
        }

        System.out.println("Generated points: " + points.size());
    }

    private boolean isValid(GridPoint2 point, double pointRadius) {
        // A candidate is rejected when any existing point lies closer than the noise value at the
        // candidate's own position.
        double newPointRadius = GameFactory.getInstance().getNoiseManager().getDiskSamplingNoise(point.x, point.y);

        for (GridPoint2 targetPoint : points) {
            double targetPointRadius = GameFactory.getInstance().getNoiseManager().getDiskSamplingNoise(targetPoint.x, targetPoint.y);

            double distance = Math.sqrt(Math.pow(point.x - targetPoint.x,2) + Math.pow(point.y - targetPoint.y,2));

            if (distance < newPointRadius) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shifts coordinates by half the image size so (0,0) lands in the image centre. Points outside
     * the image are skipped, and a failed write only prints a message.
     */
    public void pointsToHashArray(int width, int height, String filePath) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();

        g.setColor(Color.darkGray);
        g.fillRect(0, 0, width, height);

        g.setColor(new Color(50,255,50));
        for (GridPoint2 point : points) {
            int imageX = point.x + width/2;
            int imageY = point.y + height/2;

            // Nakreslení pixelu
            if (imageX >= 0 && imageX < width && imageY >= 0 && imageY < height) {
                g.fillRect(imageX, imageY, 1, 1);
            }
        }

        g.dispose();
        try {
            File output = new File(filePath);
            ImageIO.write(image, "png", output);
            System.out.println("Image for sampling created");
        } catch (IOException ex) {
            System.out.println("Image for sampling failed to create");
        }
    }

    /**
     * Exact match by GridPoint2 equality, scanning the list linearly.
     */
    public boolean pointExist(int x, int z) {
        return points.contains(new GridPoint2(x, z));
    }
}
