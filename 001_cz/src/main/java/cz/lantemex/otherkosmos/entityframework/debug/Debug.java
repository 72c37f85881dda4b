/*
 * Gathers on-screen debug output and logging behind one object: text renderers keyed by integer
 * id, shape renderers in a list, and named performance counters that each add a line of text.
 * render() draws every text renderer in one SpriteBatch pass, passing the line number each one
 * returns on to the next, then every shape item in one ShapeRenderer pass given the window size.
 * Nothing is drawn while the on-screen flag is off. Log calls go either to a libGDX Logger at
 * DEBUG level or straight to standard output.
 */
package cz.lantemex.otherkosmos.entityframework.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.PerformanceCounter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Debug {

    private Logger logger;

    /**
     * Keyed by ids taken from idCounter; being a ConcurrentHashMap, it tolerates additions and
     * removals while render iterates it, and its iteration order is not tied to id order.
     */
    private ConcurrentHashMap<Integer, DebugItemRender> renderList;

    /**
     * Not created here but by the first isDestopWidthTooBig call, and null until then.
     */
    private List<DebugItemGraphics> debugItemGraphicsList;

    private boolean showInfoOnScreen;

    private int idCounter;

    private ConcurrentHashMap<String, PerformanceCounter> performanceCounterList;

    private SpriteBatch debugBatch;

    private ShapeRenderer shapeRenderer;

    private BitmapFont font;

    private int fontSize = 15;

    /**
     * Null means not yet set; isDestopWidthTooBig sets it to false on its first call and nothing
     * else changes it.
     */
    private Boolean destopWidthTooBig;

    public boolean isDestopWidthTooBig() {
        if (destopWidthTooBig == null) {
            // first call also creates the graphics item list
            debugItemGraphicsList = Collections.synchronizedList(new ArrayList<>());
            destopWidthTooBig = false;
        }
        return this.destopWidthTooBig;
    }

    public Debug(boolean showInfoOnScreen) {

        // This call must come before any use of debugItemGraphicsList, because it is what creates
        // that list; the flag it returns is false, so the font size stays at 15.
        if (isDestopWidthTooBig()) {
            fontSize = 30;
        }


        // Builds a red bitmap font of fontSize pixels from the internal TTF asset; only the
        // generated font is kept, so the generator is disposed at once.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("MonospaceTypewriter.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = fontSize;
        parameter.color = Color.RED;
        font = generator.generateFont(parameter);
        generator.dispose();
        this.logger = new Logger("debug", Logger.DEBUG);
        this.debugBatch = new SpriteBatch();
        this.shapeRenderer = new ShapeRenderer();
        // Auto shape type lets each DebugItemGraphics pick shape types itself after begin() is
        // called without one.
        this.shapeRenderer.setAutoShapeType(true);
        this.renderList = new ConcurrentHashMap<>();
        this.performanceCounterList = new ConcurrentHashMap<>();
        this.showInfoOnScreen = showInfoOnScreen;
        this.idCounter = 0;
    }

    public void hideInfoOnScreen() {
        this.showInfoOnScreen = false;
    }

    public void showInfoOnScreen() {
        this.showInfoOnScreen = true;
    }

    public boolean isInfoOnScreenShown() {
        return this.showInfoOnScreen;
    }

    /**
     * Registers a counter under name plus a text renderer that prints one red line of its average,
     * max and min time and average load every frame. The renderer keeps this counter object, so
     * calling again with the same name puts a new counter in the map while the earlier line keeps
     * showing the old one.
     */
    public PerformanceCounter addPerformanceItemRender(String name) {
        PerformanceCounter performance = new PerformanceCounter(name);
        performanceCounterList.put(name, performance);
        addItemRender((debugItem) -> {
            debugItem.setRedColor();
            StringBuilder str = new StringBuilder();
            str.append(performance.name).append(": ");
            str.append("[").append("avg: ").append(performance.time.average);
            str.append(", max: ").append(performance.time.max);
            str.append(", min: ").append(performance.time.min);
            str.append(", load: ").append(performance.load.average);
            str.append("]");
            debugItem.printLine(str.toString());
            // Returns the already advanced line, so the next renderer starts just below this one.
            return debugItem.getNextLine();
        });
        return performance;
    }

    /**
     * The first start for a name creates and registers its counter, so callers need no setup step.
     */
    public void startPerformanceTest(String name) {
        if (performanceCounterList.containsKey(name)) {
            performanceCounterList.get(name).start();
        } else {
            addPerformanceItemRender(name).start();
        }
    }

    /**
     * Unknown names are ignored; stop() ends the timing and tick() folds it into the averages
     * shown on screen.
     */
    public void stopPerformanceTest(String name) {
        if (performanceCounterList.containsKey(name)) {
            performanceCounterList.get(name).stop();
            performanceCounterList.get(name).tick();
        }
    }

    /**
     * The returned id is what removeItemRender takes; ids count up from 0 and are never reused,
     * even after clear(). A null item is not stored and yields -1, which removeItemRender ignores.
     */
    public int addItemRender(DebugItemRender item) {
        if (item != null) {
            renderList.put(idCounter, item);
            return idCounter++;
        }
        return -1;
    }

    public void addItemGraphicsRender(DebugItemGraphics item) {
        if (item != null) {
            debugItemGraphicsList.add(item);
        }
    }

    public void removeItemRender(int id) {
        if (id != -1) {
            renderList.remove(id);
        }
    }

    public void render() {
        if (!this.showInfoOnScreen) {
            return;
        }
        int line = 7;
        debugBatch.begin();
        for (Map.Entry<Integer, DebugItemRender> itemRender : this.renderList.entrySet()) {
            line = itemRender.getValue().
                    render(line >= 0 ? new DebugItem(debugBatch, font, line) : new DebugItem(debugBatch, font));
        }
        debugBatch.end();
        // Window size is read once per frame and handed to every shape item for its layout.
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();

        shapeRenderer.begin();
        for (DebugItemGraphics debugItemGraphics : this.debugItemGraphicsList) {
            debugItemGraphics.render(shapeRenderer, width, height);
        }
        shapeRenderer.end();
    }

    public void log(String message) {
        this.logger.debug(message);
    }

    public void logException(Exception e) {
        this.logger.debug("Exception:", e);
    }

    /**
     * Prints all arguments with no separator and ends with one newline; with no arguments only the
     * newline is printed.
     */
    public void console(Object... message) {
        for (Object m : message) {
            System.out.print(m);
        }
        System.out.println();
    }

    public void consoleException(Exception e) {
        e.printStackTrace();
    }

    public void logError(String message) {
        this.logger.error(message);
    }

    public void logInfo(String message) {
        this.logger.info(message);
    }


    /**
     * Empties all three collections but leaves idCounter and the on-screen flag unchanged, so ids
     * given out later keep counting up.
     */
    public void clear() {
        renderList.clear();
        performanceCounterList.clear();
        debugItemGraphicsList.clear();
    }

    public int getFontSize() {
        return this.fontSize;
    }
}
