package cz.lantemex.otherkosmos.physics.particle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.ModelInstanceParticleBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import cz.lantemex.otherkosmos.GameFactory;

import java.util.List;

/**
 * Lazily created singleton that owns the particle system, one prototype and one pool per effect
 * type, and the asset manager that loads .pfx files.
 */
public class ParticleEffectManager implements Disposable {
    private static ParticleEffectManager instance;
    private final ParticleSystem particleSystem = new ParticleSystem();
    private final ArrayMap<IParticleEffectType, ParticleEffect> effectPrototypes;
    private final ArrayMap<IParticleEffectType, ParticleEffectPool> effectPools = new ArrayMap<>();
    private final AssetManager assetManager = new AssetManager();
    private Camera camera;

    /**
     * Vytvoří builder nového efektu z existujícího efektu.
     * @param effectType Typ výchozího částicového efektu.
     * @param newEffectType Typ, pod kterým se nový efekt zaregistruje.
     * @return Builder, nebo null pokud výchozí efekt neexistuje.
     */
    public ParticleEffectBuilder createEffectBuilder(IParticleEffectType effectType, IParticleEffectType newEffectType) {
        // The check runs against pools, not prototypes. The two maps are filled together in
        // registerParticleEffect.
        if (!effectPools.containsKey(effectType)) {
            GameFactory.getInstance().getDebug().logError("Effect with name " + effectType.getName() + " not exists.");
            return null;
        }
        ParticleEffectPool particleEffectPool = effectPools.get(effectType);
        // The builder's base effect is taken from the pool, so it is a copy of the prototype and
        // is not returned to the pool here.
        return new ParticleEffectBuilder(particleEffectPool.obtain(), newEffectType);
    }

    /**
     * Interface pro typy částicových efektů.
     */
    public interface IParticleEffectType {
        String getName();
    }

    /**
     * Enum pro custom jiní enum deklarují.
     */
    public enum CustomParticleEffectType implements IParticleEffectType {
        CUSTOM;

        @Override
        public String getName() {
            return name();
        }
    }

    /**
     * Konstruktor.
     */
    private ParticleEffectManager() {
        // The model-instance batch and the billboard batch must both be added before any effect
        // loads. The loader attaches effects to the batches present at load time.
        effectPrototypes = new ArrayMap<>();

        // Vytvoření a přidání batchy pro renderování částicových efektů.
        ModelInstanceParticleBatch modelInstanceParticleBatch = new ModelInstanceParticleBatch();
        particleSystem.add(modelInstanceParticleBatch);

        // Vytvoření a přidání batchy pro renderování částicových efektů (Billboard).
        BillboardParticleBatch billboardParticleBatch = new BillboardParticleBatch();
        particleSystem.add(billboardParticleBatch);
    }

    /**
     * Nastaví kameru pro renderování částicových efektů.
     * @param camera Kamera.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;

        // Only billboard batches need the camera, because they orient particles toward it.
        for (int i = 0; i < particleSystem.getBatches().size; i++) {
            if (particleSystem.getBatches().get(i) instanceof BillboardParticleBatch) {
                ((BillboardParticleBatch) particleSystem.getBatches().get(i)).setCamera(camera);
            }
        }
    }

    /**
     * Získání instance ParticleEffectManagera.
     * @return Instance ParticleEffectManagera.
     */
    public static ParticleEffectManager getInstance() {
        // Creation is not synchronized. It assumes getInstance is called from one thread.
        if (instance == null) {
            instance = new ParticleEffectManager();
        }
        return instance;
    }

    /**
     * Získání cesty k souboru particle efektu.
     * @param effectType Typ částicového efektu.
     * @return Cesta k souboru particle efektu.
     */
    public static String getFilePath(IParticleEffectType effectType) {
        // Example: a type named FIRE resolves to data/particles/FIRE.pfx inside internal assets.
        return "data/particles/" + effectType.getName() + ".pfx";
    }

    /**
     * Načte particle efekty podle zadaného seznamu typů.
     * @param effectTypes Seznam typů efektů, které se mají načíst.
     */
    public void loadEffects(List<IParticleEffectType> effectTypes) {
        effectTypes.forEach(this::loadEffect);
    }

    /**
     * Načte particle efekt z cesty.
     * @param effectType Typ částicového efektu
     */
    public void loadEffect(IParticleEffectType effectType) {

        // Loading a type a second time only logs an error, so each file is loaded once per type.
        if (effectPools.containsKey(effectType)) {
            GameFactory.getInstance().getDebug().logError("Effect with name " + effectType.getName() + " already loaded.");
            return;
        }

        String filePath = getFilePath(effectType);

        // Načtení particle efektu.
        ParticleEffectLoader.ParticleEffectLoadParameter loadParam = new ParticleEffectLoader.ParticleEffectLoadParameter(particleSystem.getBatches());
        // The loader is set on every call. Loading is synchronous, because finishLoading blocks
        // until the file is read.
        assetManager.setLoader(ParticleEffect.class, new ParticleEffectLoader(new InternalFileHandleResolver()));
        assetManager.load(filePath, ParticleEffect.class, loadParam);
        assetManager.finishLoading();
        // The asset manager keeps ownership of this prototype. It is released in dispose through
        // assetManager.dispose.
        ParticleEffect originalEffect = assetManager.get(filePath, ParticleEffect.class);

        // Zaregistrování částicového efektu pod zadaným názvem.
        registerParticleEffect(effectType, originalEffect);
    }

    /**
     * Přidá particle efekt s daným typem.
     * @param effectType Typ částicového efektu.
     * @param effect Částicový efekt.
     */
    public void registerParticleEffect(IParticleEffectType effectType, ParticleEffect effect) {
        // The first registration wins. Later calls for the same type are ignored apart from the
        // logged error.
        if (effectPrototypes.containsKey(effectType)) {
            GameFactory.getInstance().getDebug().logError("Effect with name " + effectType.getName() + " already registered.");
            return;
        }
        effectPrototypes.put(effectType, effect);
        effectPools.put(effectType, new ParticleEffectPool(effect));
    }

    /**
     * Zastaví efekt a vrátí ho do poolu.
     * @param effect Částicový efekt.
     */
    public void stopEffect(ParticleEffect effect, IParticleEffectType effectType) {
        // The caller must pass the type the effect was started with, because the effect is freed
        // into that type's pool. An unknown type has no pool.
        particleSystem.remove(effect);
        effect.reset();
        effectPools.get(effectType).free(effect);
    }

    /**
     * Spustí částicový efekt.
     * @param effectType Typ částicového efektu.
     * @param position Pozice, kde se má efekt spustit.
     *
     * @return Částicový efekt.
     */
    public ParticleEffect startEffect(IParticleEffectType effectType, Vector3 position) {
        if (!effectPools.containsKey(effectType)) {
            GameFactory.getInstance().getDebug().logError("Effect with name " + effectType.getName() + " not exists.");
            return null;
        }

        Pool<ParticleEffect> effectPool = effectPools.get(effectType);

        // Získání efektu z poolu.
        ParticleEffect effect = effectPool.obtain();
        // init and start must run before the transform is set and the effect added, so a pooled
        // effect restarts cleanly at the new position.
        effect.init();
        effect.start();
        // The transform is set outright to the position, so reused effects do not keep earlier
        // offsets.
        effect.setTransform(new Matrix4().setToTranslation(position));
        // The returned effect must later go back through stopEffect, otherwise it stays in the
        // system and is never returned to the pool.
        particleSystem.add(effect);

        return effect;
    }

    /**
     * Aktualizuje particle system.
     * @param delta Čas od posledního snímku.
     */
    public void update(float delta) {
        // Nothing updates or draws until setCamera has been called.
        if (camera == null) return;

        assetManager.update();
        particleSystem.update(delta);
        particleSystem.begin();
        particleSystem.draw();
        particleSystem.end();
    }

    /**
     * Přidá efekt do particle systemu.
     * @param effect Efekt.
     */
    public void addEffect(ParticleEffect effect) {
        // Effects added this way do not come from a pool and should not be passed to stopEffect.
        particleSystem.add(effect);
    }

    /**
     * Vykreslí particle systém.
     * @param modelBatch Batcher pro vykreslování modelů.
     */
    public void render(ModelBatch modelBatch) {
        if (camera == null) return;
        modelBatch.begin(camera);
        modelBatch.render(particleSystem);
        modelBatch.end();
    }

    @Override
    public void dispose() {
        // Clearing a pool discards the free copies only. Effects still running are not released
        // here.
        effectPools.values().forEach(Pool::clear);
        effectPools.clear();
        assetManager.dispose();
        GameFactory.getInstance().getDebug().logInfo("ParticleEffectManager disposed.");
    }

    /**
     * Vnitřní třída pro pool particle effectů.
     */
    private class ParticleEffectPool extends Pool<ParticleEffect> {
        private final ParticleEffect originalEffect;

        public ParticleEffectPool(ParticleEffect originalEffect) {
            this.originalEffect = originalEffect;
        }

        @Override
        protected ParticleEffect newObject() {
            return originalEffect.copy();
        }
    }


}
