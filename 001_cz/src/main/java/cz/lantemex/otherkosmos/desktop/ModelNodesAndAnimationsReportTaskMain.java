/*
 * Runs ModelNodesAndAnimationsReportGenerator.main inside a hidden 64x64 LWJGL3 application with
 * audio disabled, so the generator runs in create(), after the libGDX backend is set up. A
 * throwable from the generator is kept in an AtomicReference, and the application is told to exit
 * in every case. Once the blocking Lwjgl3Application constructor returns, main rethrows any stored
 * failure wrapped in a RuntimeException.
 */
package cz.lantemex.otherkosmos.desktop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import cz.lantemex.otherkosmos.utils.ModelNodesAndAnimationsReportGenerator;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Generates model nodes and animations report from directory.
 * 
 * @see ModelNodesAndAnimationsReportGenerator
 */
public final class ModelNodesAndAnimationsReportTaskMain {
	private ModelNodesAndAnimationsReportTaskMain() {
	}

	public static void main(String[] args) {
		// Only the argument count is checked; all of args, extra arguments included, go to the
		// generator unchanged.
		if(args.length<2) {
			throw new IllegalArgumentException("Expected 2 arguments: <modelsDir> <outputFile>");
		}
		
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Model Report Generator");
        config.setWindowedMode(64, 64);
        config.disableAudio(true);
        config.setInitialVisible(false);
        
        @SuppressWarnings("unused")
		Lwjgl3Application app = new Lwjgl3Application(new ApplicationAdapter() {
        	
        	@Override
        	public void create() {
        		try {
        			ModelNodesAndAnimationsReportGenerator.main(args);
        		} catch (Throwable throwable) {
        			failure.set(throwable);
        		} finally {
        			// Exiting in finally lets the blocking constructor return after a failure as
        			// well, so the stored throwable is reported.
        			Gdx.app.exit();
        		}
        	}
        }, config);
        
        if(failure.get() != null)
        	throw new RuntimeException("Failed to generate model report", failure.get());
	}
}
