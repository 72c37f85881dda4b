/*
 * Shows the in-game day and time from a GameClock in a window titled "Clock", and clicking the
 * time label toggles the clock's pause. The constructor fills the label right away and registers
 * the actor as a clock listener. Each timeChanged callback posts changeLabels to the libGDX
 * application thread, which rewrites the label and repacks the window.
 */
package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.map.GameClock;

public class ClockActor extends TransparentWindow implements LayoutComponent, GameClock.GameClockListener {
    private final Label timeLabel;
    private GameClock gameClock;
    private final Stage stage;
    private final Skin skin;
    private boolean shown;

    public ClockActor(Stage stage, Skin skin, GameClock gameClock) {
        super("Clock", skin);
        this.getTitleLabel().setAlignment(Align.center);
        this.stage = stage;
        this.skin = skin;
        // Placeholder text; changeLabels replaces it on the next line.
        this.timeLabel = new Label("SOL 1", skin);
        changeLabels(gameClock);
        gameClock.addGameClockListener(this);


        timeLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameClock.togglePause();
            }
        });

        this.add(timeLabel);

        this.setVisible(false);
        this.pack();
    }

    /**
     * @param gameClock current game clock
     */
    public void changeLabels(GameClock gameClock) {
        try {
            // Day is padded to width 3, hour and minute are zero-padded to 2, and the pause marker
            // comes last. For example, day 5 at 7:03 while paused gives "SOL   5 Time: 07:03 ||".
            timeLabel.setText(String.format("SOL %3d Time: %02d:%02d %s",
                    gameClock.getDay(),
                    gameClock.getHour(),
                    gameClock.getMinute(),
                    gameClock.isPaused() ? "||" : " >"));
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Actor getActor() {
        return this;
    }

    public void setHidden(boolean isHidden) {
    }

    @Override
    public String getIconName() {
        return "actor_blockdetail";
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        this.shown = visible;
    }

    /**
     * Called by the game clock on each time change, on the clock's thread; the label is refreshed
     * on the render thread.
     */
    @Override
    public void timeChanged(GameClock gameClock) {
        Gdx.app.postRunnable(() -> changeLabels(gameClock));
    }
}
