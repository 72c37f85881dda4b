/*
 * Shows short notifications as small windows that slide in from the right edge of the stage and
 * stack upward from the bottom. Static lists shared by all instances track which notifications are
 * on the stage and which wait their turn while more than eight are active. The static checking
 * flag stops checkNotifications from re-entering, and clicks are ignored while it is set. Clicking
 * a notification slides it off to the right, removes it and restacks the rest. checkNotifications
 * also adds a second click listener once per notification, and that listener's end action moves
 * the oldest waiting notification onto the stage.
 */
package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.gui.draganddrop.WidgetSlot;

public class NotificationActor extends Window implements LayoutComponent {
    private static Array<NotificationActor> activeNotifications = new Array<NotificationActor>(NotificationActor.class);
    private static Array<NotificationActor> hiddenNotifications = new Array<NotificationActor>(NotificationActor.class);
    private static boolean checking = false;
    private boolean active;
    private boolean slideListenerAdded;
    private Stage stage;


    public NotificationActor(String title, String text, Skin skin, final Stage stage, Actor icon) {
        // The current active count is appended to the title, so "Info" with three active
        // notifications gives "Info3".
        super(title + (activeNotifications.size), skin);
        this.stage = stage;
        this.setKeepWithinStage(false);
        this.setMovable(false);
        this.setResizable(false);

        active = true;

        // This runs before the new instance is in activeNotifications, so it only lays out
        // existing notifications and adds their missing click listeners.
        checkNotifications();
        this.setSize(100,50);

        WidgetSlot slot;
        if (icon != null) {
            slot = new WidgetSlot(skin, icon);
        } else {
            // Without an icon, the window itself is passed to the WidgetSlot.
            slot = new WidgetSlot(skin, this);
        }


        this.add(slot);
        Label label = new Label(text,skin);
        defaults().space(5f);
        this.add(label);
        pack();


        // With nine or more active, the new notification is queued in hiddenNotifications and is
        // not added to the stage.
        if (activeNotifications.size > 8) {
            hiddenNotifications.add(this);
        } else {
            MoveToAction action = Actions.action(MoveToAction.class);
            action.setDuration(1);

            if (activeNotifications.size != 0) {
                NotificationActor last = activeNotifications.peek();
                // The notification starts just past the right edge, level with the top of the last
                // one, and moves left over one second. For a stage 800 wide, a width of 100 and a
                // last notification at y 0 with height 50, it goes from (800, 50) to (700, 50).
                action.setPosition(stage.getWidth() - this.getWidth(), last.getY() + last.getHeight());
                this.setPosition((stage.getWidth()), activeNotifications.peek().getY() + activeNotifications.peek().getHeight());
            } else {
                this.setPosition(stage.getWidth(), 0f);
                action.setPosition(stage.getWidth() - this.getWidth(), 0f);
            }
            stage.addActor(this);
            activeNotifications.add(NotificationActor.this);
            this.addAction(action);
        }


        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks that arrive while checkNotifications is running are ignored.
                if (!checking) {
                    float actorY = NotificationActor.this.getY();
                    // Setting active to false lets the listener added by checkNotifications treat
                    // this notification as dismissed when its slide ends.
                    active = false;
                    MoveToAction a = Actions.action(MoveToAction.class);
                    a.setPosition(stage.getWidth(), actorY);
                    a.setDuration(1);
                    // Slides out and leaves the stack even when the restack listener below was not
                    // added to this notification yet.
                    NotificationActor.this.addAction(Actions.sequence(a, Actions.run(() -> {
                        // removeValue returns false if another end action already took this
                        // notification out of the list, so this step removes it from the stage and
                        // restacks only if it was still listed.
                        if (activeNotifications.removeValue(NotificationActor.this, true)) {
                            NotificationActor.this.remove();
                            checkNotifications();
                        }
                    })));
                    checkNotifications();
                }
            }
        });
    }

    private void checkNotifications() {
        // A nested call, such as one from an end action, returns at once while a pass is running.
        if (checking)
            return;
        checking = true;
        int count = 0;

        NotificationActor previousNotification = null;

        for (final NotificationActor n : activeNotifications) {
            if (count == 0) {
                // The first active notification sits at y 0 and each later one sits on top of the
                // one before. Heights of 50 each give y = 0, 50 and 100.
                n.setPosition(stage.getWidth() - n.getWidth(), 0f);
            } else {
                n.setPosition(stage.getWidth() - n.getWidth(), previousNotification.getY() + previousNotification.getHeight());
            }
            // The listener is added only on the first pass that lays out a notification, so one
            // click is handled once.
            if (!n.slideListenerAdded) {
            n.slideListenerAdded = true;
            n.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    if (!checking) {
                        float actorY = n.getY();
                        MoveToAction a = Actions.action(MoveToAction.class);
                        a.setPosition(stage.getWidth(), actorY);
                        a.setDuration(1);
                        n.addAction(Actions.sequence(a, new RunnableAction() {
                            @Override
                            public void run() {
                                // This acts only once active is false, which the constructor's
                                // click listener sets.
                                if (!n.active) {
                                    activeNotifications.removeValue(n, true);
                                    n.remove();
                                    if (hiddenNotifications.size > 0) {
                                        // The oldest waiting notification is added with no
                                        // slide-in action. The checkNotifications call that
                                        // follows places it at the top of the stack.
                                        NotificationActor next = hiddenNotifications.removeIndex(0);
                                        stage.addActor(next);
                                        activeNotifications.add(next);
                                    }
                                    checkNotifications();
                                }
                            }
                        }));
                        NotificationActor.this.active = false;
                    }
                }
            });
            }
            previousNotification = n;
            count++;
        }
        checking = false;
    }

    @Override
    public Actor getActor() {
        return this;
    }

    @Override
    public String getIconName() {
        return "notification";
    }
}
