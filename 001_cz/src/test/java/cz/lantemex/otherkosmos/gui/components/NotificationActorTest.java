package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.gui.LayoutManager;
import cz.lantemex.otherkosmos.gui.SkinManager;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNull;

class NotificationActorTest {

    @Test
    void clickingTheNewestNotificationSlidesItOutAndRemovesIt() {
        HeadlessGame.start();
        Stage stage = new Stage();
        // the game's HUD, which gives the notification its icon
        new LayoutManager(stage, null);
        // as the creative inventory shows it
        NotificationActor notification = new NotificationActor("Creative", "Hotbar full", SkinManager.getActiveSkin(), stage, new Actor());

        // one click, handed to each click listener it had when clicked, as the stage does
        for (EventListener listener : new Array<>(notification.getListeners())) {
            if (listener instanceof ClickListener click) {
                click.clicked(new InputEvent(), 0, 0);
            }
        }
        stage.act(1.1f);
        stage.act(0.1f);

        assertNull(notification.getStage());
    }
}
