package cz.lantemex.otherkosmos.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.utils.GdxNativesLoader;

import cz.lantemex.otherkosmos.map.generators.PoissonDiskSampling;

/**
 * Manual test program for PoissonDiskSampling that writes its result to an image file.
 */
public class mainTest {
	public static void main(String[] args) {
//		test of PoissonDiskSampling
		// no libGDX application runs here: load the natives (Pixmap) and the file access (settings) by hand
		GdxNativesLoader.load();
		Gdx.files = new Lwjgl3Files();
		PoissonDiskSampling pd = new PoissonDiskSampling(200,200);
		// The width and height passed to pointsToHashArray match the 200x200 given to the
		// constructor.
		System.out.println("starting test of PoissonDiskSampling");
		pd.GeneratePoints();		
		pd.pointsToHashArray(200,200,"poissonDiskSamplingTest.png");
		System.out.println("test of PoissonDiskSampling ended");
	}

}
