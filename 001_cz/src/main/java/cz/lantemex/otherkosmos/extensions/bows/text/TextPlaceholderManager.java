/*
 * Keeps one shared list of text placeholders and draws them together through a decal batch tied to
 * a camera. setCamera must be called before render or dispose, since it creates the batch both
 * use. update turns every text toward that camera, and render queues and flushes them.
 */
package cz.lantemex.otherkosmos.extensions.bows.text;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class TextPlaceholderManager implements Disposable {
    private static TextPlaceholderManager textPlaceholderManager;
    private final Array<TextPlaceholder> texts;
    private DecalBatch decalBatch;
    private Camera camera;
    /**
     * Created lazily on the first call; the constructor is private, so this is the only way to
     * obtain the manager.
     */
    public static TextPlaceholderManager getInstance() {
        if (textPlaceholderManager == null) {
            textPlaceholderManager = new TextPlaceholderManager();
        }
        return textPlaceholderManager;
    }
    public void setCamera(Camera camera){
        this.camera=camera;
        // Each call builds a new batch whose group strategy sorts and draws decals against this
        // camera.
        this.decalBatch = new DecalBatch(new CameraGroupStrategy(camera));
    }
    private TextPlaceholderManager() {
        texts= new Array<>();

    }
    public TextPlaceholder createText(String text, Vector3 position, float fontSize) {
        TextPlaceholder textPlaceholder = new TextPlaceholder(text, position, fontSize);
        texts.add(textPlaceholder);
        return textPlaceholder;
    }

    public TextPlaceholder createText(String text, Vector3 position) {
        TextPlaceholder textPlaceholder = new TextPlaceholder(text, position);
        texts.add(textPlaceholder);
        return textPlaceholder;
    }

    /**
     * Matches by identity and only drops the entry; the placeholder's resources are not released
     * here, so the caller must dispose it.
     */
    public void removeText(TextPlaceholder text) {
        texts.removeValue(text, true);
    }

    public void update() {
        for (TextPlaceholder text : texts) {
            text.updateRotation(camera);
        }
    }

    public void render() {
        // The first flush draws anything queued before this call, so the texts form their own
        // group in the second flush.
        decalBatch.flush();
        for (TextPlaceholder text : texts) {
            text.render(decalBatch);
        }
        decalBatch.flush();
    }

    @Override
    public void dispose() {
        for (TextPlaceholder text : texts) {
            text.dispose();
        }
        // Each placeholder is disposed before the list is cleared.
        texts.clear();
        decalBatch.dispose();
    }
}
