/*
 * Runs ModelNodesAndAnimationsReportGenerator.main inside a hidden 64x64 libGDX application with
 * audio disabled, passing the command-line arguments through. The generator runs from create, and
 * the application is told to exit right after, whether it failed or not. Any error is kept and
 * rethrown from main once the application returns.
 */
package cz.lantemex.otherkosmos.desktop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import cz.lantemex.otherkosmos.utils.ModelNodesAndAnimationsReportGenerator;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Launcher that starts a hidden libGDX application and performs
 * the model nodes and animations report generation inside it.
 */
public final class ModelNodesAndAnimationsReportTaskMain
{
	private ModelNodesAndAnimationsReportTaskMain()
	{
	}

	public static void main(String[] args)
	{
		// Only the count is checked; the generator receives every argument unchanged.
		if(args.length < 2)
		{
			throw new IllegalArgumentException("Expected 2 arguments: <modelsDir> <outputFile>");
		}

		// Carries a failure out of the anonymous create callback back to main.
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Model Report Generator");
		config.setWindowedMode(64, 64);
		config.disableAudio(true);
		config.setInitialVisible(false);

		new Lwjgl3Application(new ApplicationAdapter()
		{
			@Override
			public void create()
			{
				try
				{
					ModelNodesAndAnimationsReportGenerator.main(args);
				}
				catch(Throwable t)
				{
					failure.set(t);
				}
				finally
				{
					Gdx.app.exit();
				}
			}
		}, config);

		if(failure.get() != null)
		{
			throw new RuntimeException("Failed to generate model report", failure.get());
		}
	}
}
