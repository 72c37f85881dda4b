package cz.lantemex.otherkosmos.desktop;

import cz.lantemex.otherkosmos.map.generators.PoissonDiskSampling;

/**
 * Manual test program for PoissonDiskSampling that writes its result to an image file.
 */
public class mainTest {
	public static void main(String[] args) {
//		test of PoissonDiskSampling
		PoissonDiskSampling pd = new PoissonDiskSampling(200,200);
		// The width and height passed to pointsToHashArray match the 200x200 given to the
		// constructor.
		System.out.println("starting test of PoissonDiskSampling");
		pd.GeneratePoints();		
		pd.pointsToHashArray(200,200,"poissonDiskSamplingTest.png");
		System.out.println("test of PoissonDiskSampling ended");
	}

}
