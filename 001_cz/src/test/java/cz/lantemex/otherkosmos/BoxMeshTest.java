/*
 * Checks that BoxMesh never lets a new fill run while a build is in progress. The render thread's
 * update is held in the middle of its build by a Debug whose performance counter waits on a latch.
 * A second setupMesh started at that moment must still be running half a second later.
 */
package cz.lantemex.otherkosmos;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.lantemex.otherkosmos.entityframework.debug.Debug;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class BoxMeshTest {

    @Test
    void theChunkThreadsNextFillWaitsWhileTheRenderThreadBuildsFromThePreMeshData() throws Exception {
        HeadlessGame.start();
        CountDownLatch building = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The field is swapped by reflection and its old value kept, so that the finally block can
        // put it back for other tests that use the same game instance.
        Field debug = GameFactory.class.getDeclaredField("debug");
        debug.setAccessible(true);
        Object before = debug.get(GameFactory.getInstance());
        // the build's performance counter holds the render thread in the middle of the build
        debug.set(GameFactory.getInstance(), new Debug(false) {
            @Override
            public void startPerformanceTest(String name) {
                building.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        try {
            BoxMesh mesh = new BoxMesh();
            mesh.setupMesh();
            mesh.rebuild();
            Thread render = new Thread(mesh::update);
            render.start();
            // Returns once the render thread is inside the build and parked on release.
            building.await();
            Thread fill = new Thread(mesh::setupMesh);
            fill.start();
            // If the fill finishes within these 500 ms, isAlive reads false and the assertion
            // fails. The value is read before release, so the build ending cannot change it.
            fill.join(500);
            boolean fillWaited = fill.isAlive();
            // The render thread is let go only after the sample is taken. Both threads are then
            // joined so that neither one outlives the test.
            release.countDown();
            render.join();
            fill.join();

            assertTrue(fillWaited);
        } finally {
            debug.set(GameFactory.getInstance(), before);
        }
    }
}
