/*
 * Base for tree generators. Subclasses supply generate, generateTrees and tryGenerateTrees. This
 * class holds the per-instance tree block map and the static counters, timer and tree positions
 * that all instances share. getTreeBlock reads placed blocks back, and
 * intersectsRegisteredStructure and canReplaceWithTree let subclasses reject placements.
 * generateTreeImage draws treePosition as a PNG.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.GridPoint2;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.structures.GeneratedStructureRegistry;
import cz.lantemex.otherkosmos.utils.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public abstract class AbstractTreeGenerator implements Generator {
	public final int SPACEBETWEENTREES = 7; 
	public Map<String, IBlock> treeMap;
	public int numOfGeneratedTrees = 0;
	public ConcurrentHashMap<Integer, GridPoint2> coordinates;
	/**
	 * Static, yet each constructor call replaces it with a new empty map, so all instances share
	 * the most recently created one.
	 */
	public static ConcurrentHashMap<Integer, GridPoint2> treePosition;
	public static int numOfPossibleGeneratedTrees = 0;
	private int index;
	public static boolean printImage = false;
	private static long totalTime = 0;
	protected static long fragmentCount=0;
	public enum TreeTypeMethod {
	    BY_NOISE,
	    SIMPLE;
	}
	
	protected static TreeTypeMethod globalTreeTypeMethod = TreeTypeMethod.BY_NOISE;
	
	protected AbstractTreeGenerator() {
		treeMap = new HashMap<String, IBlock>();
		coordinates = new ConcurrentHashMap<Integer, GridPoint2>();
		treePosition = new ConcurrentHashMap<Integer, GridPoint2>();
	}
	
	public static void setGlobalTreeTypeMethod(TreeTypeMethod method) {
	    globalTreeTypeMethod = method;
	}
	
	public static TreeTypeMethod getGlobalTreeTypeMethod() {
	    return globalTreeTypeMethod;
	}
	
	public int getNumberOfTrees() {
		return numOfGeneratedTrees;
	}
	
	public static String generateKey(int x, int z) {
		return x + "_" + z;
	}
	
	public static void changePrintImage() {
		printImage = !printImage;
	}
	
	protected abstract boolean generateTrees(int Width, int Depth);
	
	protected abstract void tryGenerateTrees(int x, int z, int Width, int Depth);
	
	/**
	 * Also resets the shared totalTime, but treePosition, numOfPossibleGeneratedTrees and
	 * fragmentCount keep their values.
	 */
	public void clear(){
		treeMap.clear();
		numOfGeneratedTrees = 0;
		coordinates.clear();
		totalTime=0;
	}
	
	public static void generateTreeImage( String filePath , final int WIDTH, final int HEIGHT) {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(Color.DARK_GRAY);
		graphics.fillRect(0, 0, WIDTH, HEIGHT);
		graphics.setColor(new Color(50, 255, 50));
		for(GridPoint2 point : treePosition.values()) {
			// Only points inside the centred window are drawn; adding half the size puts (0,0) at
			// the image centre, e.g. WIDTH 100 maps x -50..49 to pixels 0..99.
			if(point.x >= -(WIDTH/2) && point.x < WIDTH/2 && point.y >= -(HEIGHT/2) && point.y < HEIGHT/2) {
				graphics.fillRect(point.x+WIDTH/2, point.y+HEIGHT/2, 2, 2);
			}
		}
		graphics.dispose();
		try {
			File output = new File(filePath);
			ImageIO.write(image,"png",output);
			System.out.println("Tree map image created");
		} catch (IOException e) {
			System.out.println("Tree map image saving failed");
		}
	}
	
	protected void startTimer() {
		// Must be paired with stopTimer: subtracting the time now and adding it later accumulates
		// the elapsed span, e.g. 0 - 1000 + 1250 = 250 ms.
		totalTime -= System.currentTimeMillis();
	}
	protected void stopTimer() {
		totalTime += System.currentTimeMillis();
	}
	
	public static long getTotalTime() {
		return totalTime;
	}
	
	public static void printStatistic() {
		System.out.println("total time spend generating trees: " + totalTime);
		System.out.println("number of generated trees: " + numOfPossibleGeneratedTrees);
		System.out.println("number of fragments: " + fragmentCount);
	}
	
	@Override
	public int getGeneratorOffset() {
		return 1;
	}
	
	@Override
	public abstract void generate(int Width, int Depth);

	@Override
	public int getGeneratorID() {
		return index;
	}

	@Override
	public void setGeneratorID(int id) {
		index = id;
	}
	
	public IBlock getTreeBlock(float x, float y, float z) {
		// The int casts truncate toward zero, so -0.5 and 0.5 both map to 0; positions with no
		// stored block give null.
		IBlock tmp=treeMap.get(Utils.createKeyXYZ((int)x,(int)y,(int)z));
		return tmp;
		
	}
	
	protected boolean intersectsRegisteredStructure(Map<String, IBlock> blocks) {
		for (String key : blocks.keySet()) {
			Position pos = Utils.keyToPosition(key);
			// Only x and z of each key are tested; the first hit returns true, and an empty map
			// gives false.
			if (GeneratedStructureRegistry.getInstance().containsPoint(pos.getIntX(), pos.getIntZ())) {
				return true;
			}
		}
		return false;
	}

	protected boolean canReplaceWithTree(IBlock existing) {
		// A tree may take an empty position (null) or replace a hollow, vegetation or fluid block.
		return existing == null || existing.isHollow() || existing.isVegetation() || existing.isFluid();
	}
	
}
