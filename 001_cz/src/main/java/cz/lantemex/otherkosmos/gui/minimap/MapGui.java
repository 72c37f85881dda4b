/*
 * Shows a top-down minimap of the chunks around the player in a window, and rebuilds it as the
 * player moves or the zoom changes. A Timer task started by startMapRendering calls updateMapAsync
 * every 0.1 s while buttonFlag is set. That submits work to one background thread, which fills a
 * fresh grid of per-chunk pixmaps through initChunksExSquare and setPixmapInArray, then posts back
 * to the render thread to swap mapOfPixmaps and lay out images in drawMinimap. The ZoomLevel
 * chosen by the plus/minus handlers fixes the grid width and pixels per block, and init rebuilds
 * every pixmap, texture and image to those sizes. drawMinimapAtlas is a second path that merges
 * all cells into one atlas image rotated with the camera.
 */
package cz.lantemex.otherkosmos.gui.minimap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.Voxel;
import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.gui.components.TransparentWindow;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.ChunkManager;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MapGui extends TransparentWindow implements LayoutComponent {
    /**
     * Non-null from startMapRendering until stopMapRendering; while it is non-null,
     * startMapRendering schedules nothing, even if the task has already cancelled itself.
     */
    private Timer.Task mapUpdateTask;
    private ChunkManager chunkManager; // Instancia správce chunků
    /**
     * Gates the periodic update: changeShowLock toggles it, and each timer tick cancels the task
     * when it is false.
     */
    private boolean buttonFlag = false;
    private Texture[][] mapOfTextures; // 2D pole textur
    private Image[][] mapOfImages; // 2D pole obrázků
    private Pixmap[][] mapOfPixmaps; // 2D pole pixmapů

    private int chunksInGridWidth; // Velikost mřížky - dynamická podle přiblížení
    public static int mapWindowWidth = 480;
    /**
     * Number of square rings around the center chunk to fill on the next update; it starts at 0,
     * so the first update fills only the center cell, then grows by one per completed update.
     */
    private int currentLayer;
    /**
     * Ceiling for currentLayer, replaced by the level's layerCount in updateZoomLevel;
     * initChunksExSquare separately clamps to half the grid width.
     */
    private int maxLayers = 18;
    private ZoomLevel currentZoomLevel;

    /**
     * Used only by getAtlas and drawMinimapAtlas; init recreates all three at chunksInGridWidth *
     * pixmapSize pixels square on every zoom change.
     */
    private Pixmap atlasPixmap;
    private Texture atlasTexture;
    private Image atlasImage;

    /**
     * Filled green by init and disposed in disposeMapArrays; grid cells are compared with it
     * before disposal so it is never disposed twice.
     */
    private Pixmap defaultPixmap;
    private int blockSizeInMap; // Velikost bloku v mapě (dynamická)
    private int pixmapSize; // Velikost pixmapu jednoho chunku

    /**
     * Static, so the arrow and compass are loaded once and shared by every MapGui; init creates
     * each only while it is null.
     */
    private static Texture playerTexture;
    private static Image playerImage;
    private static Texture compassTexture;
    private static Image compassImage;


    public boolean isButtonFlag() {
        return buttonFlag;
    }

    public MapGui(Skin skin) {
        super("Game map", skin);
        super.setSize(mapWindowWidth, mapWindowWidth);
        setVisible(false);
        setScale(0.5f);
        setResizable(true);
        currentZoomLevel = ZoomLevel.ZOOM_3;
        // Builds every array before the first timer tick, so drawMinimap and getAtlas never see
        // null grids.
        init(currentZoomLevel);
    }

    private void init(ZoomLevel zoomLevel) {
        // Nastavení blockSizeInMap podle úrovně přiblížení
        currentZoomLevel = zoomLevel;
        setBlockSizeInMap(currentZoomLevel.blockSizeInMap);
        chunksInGridWidth = currentZoomLevel.chunksInGridWidth;

        chunkManager = GameFactory.getInstance().getChunkManager();

        // Načti texturu pro hráče pouze pokud ještě nebyla načtena
        if(playerTexture == null) {
            playerTexture = new Texture(Gdx.files.internal("data/atlases/GUI/arrow.png"));
        }

        if(compassTexture == null) {
            compassTexture = new Texture(Gdx.files.internal("data/atlases/GUI/compass.png"));
        }
        // Vytvoř Image z textury jen pokud ještě není vytvořena
        if(playerImage == null)
            playerImage = new Image(playerTexture);

        if(compassImage == null)
            compassImage = new Image(compassTexture);


        // ZOOM_5 and ZOOM_6 draw a chunk into a fixed 8 or 4 px cell; other levels use
        // blockSizeInMap pixels per block times Chunk.WIDTH blocks, so ZOOM_1 gets 10 px per block
        // and ZOOM_4 gets 1 px.
        if (currentZoomLevel == ZoomLevel.ZOOM_5) {
            pixmapSize = 8; // Nastavíme pixmapSize na 8
        } else if (currentZoomLevel == ZoomLevel.ZOOM_6) {
            pixmapSize = 4; // Nastavíme pixmapSize na 4
        } else {
            pixmapSize = blockSizeInMap * Chunk.WIDTH; // Výchozí pixmapSize pro ostatní úrovně přiblížení
        }

        //dynamicky se kvůli přiblížení mění velikost table(0,0), proto musíme tyto věci odstranit a vytvořit nanovo
        if(atlasPixmap != null) {
            atlasPixmap.dispose(); // this will dispose of underlying pixmap data
        }
        if(atlasTexture != null) {
            atlasTexture.dispose(); // this will dispose of underlying texture data
        }

        // Example: ZOOM_5 gives 60 * 8 = 480 px, the same as mapWindowWidth; ZOOM_6 gives 140 * 4
        // = 560 px.
        this.atlasPixmap = new Pixmap(chunksInGridWidth * pixmapSize, chunksInGridWidth * pixmapSize, Pixmap.Format.RGBA8888);
        this.atlasTexture = new Texture(atlasPixmap);
        this.atlasImage = new Image(atlasTexture);


        // Releases the previous zoom's pixmaps, textures and defaultPixmap; it must run before
        // defaultPixmap is recreated below, since it disposes that field too.
        disposeMapArrays();

        // Výchozí pixmapa pro chunky, které ještě nejsou načteny
        defaultPixmap = new Pixmap(pixmapSize, pixmapSize, Pixmap.Format.RGBA8888);

        defaultPixmap.setColor(Color.GREEN); // Výchozí barva pro neexistující chunky
        defaultPixmap.fillRectangle(0, 0, pixmapSize, pixmapSize);

        // Inicializace pixmapů do každé buňky 2D pole
        mapOfPixmaps = new Pixmap[chunksInGridWidth][chunksInGridWidth];
        for (int i = 0; i < mapOfPixmaps.length; i++) {
            for (int j = 0; j < mapOfPixmaps[i].length; j++) {
                mapOfPixmaps[i][j] = new Pixmap(pixmapSize, pixmapSize, Pixmap.Format.RGBA8888);
            }
        }

        // Each texture takes its size from the matching blank pixmap; drawMinimap later uploads
        // new pixels into it with Texture.draw instead of creating textures on every update.
        mapOfTextures = new Texture[chunksInGridWidth][chunksInGridWidth]; // Teď dynamická velikost
        for (int i = 0; i < mapOfTextures.length; i++) {
            for (int j = 0; j < mapOfTextures[i].length; j++) {
                mapOfTextures[i][j] = new Texture(mapOfPixmaps[i][j]);
            }
        }

        // Inicializace 2D pole Image
        mapOfImages = new Image[chunksInGridWidth][chunksInGridWidth];
        for (int i = 0; i < mapOfImages.length; i++) {
            for (int j = 0; j < mapOfImages[i].length; j++) {
                mapOfImages[i][j] = new Image(mapOfTextures[i][j]);
            }
        }
    }

    /**
     * Image actors are not disposed here because scene2d Image is not Disposable; only the native
     * pixmap and texture memory is freed.
     */
    private void disposeMapArrays() {
        if(mapOfPixmaps != null) {
            for(Pixmap[] row : mapOfPixmaps) {
                for(Pixmap pixmap : row) {
                    if (pixmap != null && pixmap != defaultPixmap) { // Don't dispose the defaultPixmap multiple times
                        pixmap.dispose();
                    }
                }
            }
        }
        if(defaultPixmap != null) {
            defaultPixmap.dispose();
            defaultPixmap = null;
        }
        if(mapOfTextures != null) {
            for(Texture[] row : mapOfTextures) {
                for(Texture texture : row) {
                    if(texture != null) {
                        texture.dispose();
                    }
                }
            }
        }
    }

    public void setLayerCount(int layers){
        maxLayers = layers;
    }

    /**
     * Zero delay and a 0.1 s interval; libGDX Timer runs the task on the application thread, so
     * the flag check and the submit happen there.
     */
    public void startMapRendering() {
        if(mapUpdateTask == null) {
            mapUpdateTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if(!isButtonFlag()) {
                        cancel();
                        return;
                    }
                    updateMapAsync();
                }
            }, 0, 0.1f);
        }
    }

    /**
     * A single worker runs updates one at a time in submission order; if one takes longer than 0.1
     * s, later ticks queue behind it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void updateMapAsync() {
        // The worker reads the camera position, chunksInGridWidth, pixmapSize and currentLayer
        // when it starts, so one update uses one consistent player position.
        executor.submit(() -> {
            // Musíme udělat kopii pozice hráče, kterou budeme potřebovat v aktualizaci mapy
            float xPosition = Player.camera.position.x;
            float zPosition = Player.camera.position.z;

            // Předvytvoříme prázdné pixmapy pro každou buňku mřížky
            Pixmap[][] tmp = new Pixmap[chunksInGridWidth][chunksInGridWidth];
            // Every update gets new pixmaps, so the worker never writes into pixmaps the render
            // thread is uploading; Pixmap is CPU memory and can be built off the GL thread.
            for (int i = 0; i < tmp.length; i++) {
                for (int j = 0; j < tmp[i].length; j++) {
                    tmp[i][j] = new Pixmap(pixmapSize, pixmapSize, Pixmap.Format.RGBA8888);
                }
            }

            // Zde vytvoříme dočasné 2D pole mapOfPixmaps
            Pixmap[][] tempMapOfPixmaps = initChunksExSquare(xPosition, zPosition, currentLayer, tmp);

            // A pak vrátíme kontrolu zpět hlavnímu snímání
            Gdx.app.postRunnable(() -> {
                // The swap and disposal run on the render thread, after the previous drawMinimap
                // has finished with the old grid.
                Pixmap[][] oldPixmaps = mapOfPixmaps;
                mapOfPixmaps = tempMapOfPixmaps; // Aktualizujeme pixmapy
                if (oldPixmaps != null) {
                    for (Pixmap[] row : oldPixmaps) {
                        for (Pixmap pixmap : row) {
                            if (pixmap != null && pixmap != defaultPixmap) {
                                pixmap.dispose();
                            }
                        }
                    }
                }
                // Kept inside postRunnable because drawMinimap uploads into GL textures, which
                // needs the GL thread.
                drawMinimap(); // vykreslíme mapu
                // Rings grow per completed update: after three updates currentLayer is 3, so the
                // next one fills a 7×7 square around the center chunk.
                currentLayer = Math.min(currentLayer+1, maxLayers);
            });
        });
    }

    public void stopMapRendering() {
        if(mapUpdateTask != null) {
            mapUpdateTask.cancel();
            mapUpdateTask = null;
        }
    }
    /**
     * Turning the flag off does not stop the task directly; the next tick sees false and cancels
     * it.
     */
    public void changeShowLock(){
        buttonFlag = !buttonFlag;
    }

    /**
     * Cell [i][j] is copied to pixel (i * pixmapSize, j * pixmapSize); null cells leave whatever
     * the atlas held before.
     */
    public Texture getAtlas() {
        int chunkSize = pixmapSize;
        for (int i = 0; i < mapOfPixmaps.length; i++) {
            for (int j = 0; j < mapOfPixmaps[i].length; j++) {
                Pixmap chunk = mapOfPixmaps[i][j];
                if (chunk != null) {
                    atlasPixmap.drawPixmap(chunk, i * chunkSize, j * chunkSize);
                }
            }
        }
        atlasTexture.draw(atlasPixmap, 0, 0); // now we draw into the existing Texture instead of using the texture from the Pixmap
        atlasImage.setDrawable(new TextureRegionDrawable(new TextureRegion(atlasTexture)));
        return atlasTexture;
    }

    public void drawMinimapAtlas() {
        clearChildren();
        atlasImage.setDrawable(new TextureRegionDrawable(new TextureRegion(getAtlas())));

        float playerWorldX = Player.camera.position.x;
        float playerWorldZ = Player.camera.position.z;

        // Same non-negative in-chunk offset as in drawMinimap; it shifts the atlas so the player's
        // block sits at the window center.
        float offsetX = (Math.round(playerWorldX % Chunk.WIDTH) + Chunk.WIDTH) % Chunk.WIDTH;
        float offsetZ = (Math.round(playerWorldZ % Chunk.WIDTH) + Chunk.WIDTH) % Chunk.WIDTH;
        float pixelOffsetX = (offsetX / Chunk.WIDTH) * mapOfPixmaps[0][0].getWidth();
        float pixelOffsetZ = (offsetZ / Chunk.WIDTH) * mapOfPixmaps[0][0].getWidth();

        // Centers the atlas on the window, then shifts X against and Z with the offset; both use
        // getWidth because the atlas is square.
        float imageX = mapWindowWidth / 2 - atlasImage.getWidth() / 2 - (int) pixelOffsetX;
        float imageY = mapWindowWidth / 2 - atlasImage.getWidth() / 2 + (int) pixelOffsetZ;

        atlasImage.setPosition(imageX, imageY);
        // The origin is relative to the image, so this places the pivot at the window center, and
        // the rotation and 1.3 scale turn around the point under the player.
        atlasImage.setOrigin(mapWindowWidth / 2 - imageX, mapWindowWidth / 2 - imageY);
        atlasImage.setRotation(calculateMapRotation());
        atlasImage.setScale(1.3f, 1.3f);

        addActor(atlasImage);

        // playerImage is shared with getPlayer, so this scale replaces 0.4; the position centers
        // it using the scaled size.
        playerImage.setScale(0.3f, 0.3f);
        playerImage.setPosition(mapWindowWidth / 2 - (playerImage.getWidth() * 0.3f) / 2, mapWindowWidth / 2 - (playerImage.getHeight() * 0.3f) / 2);
        addActor(playerImage);
    }



        /**
         * Must run on the render thread; clearChildren removes the previous tiles, arrow and
         * compass so each call rebuilds the actor list.
         */
        public void drawMinimap() {
        //clear for redrawing with actors
        clearChildren();

        int centerIndex = mapOfPixmaps.length / 2; // Index centrálního chunku
        // Shadows the field with the real cell width, so the layout matches the grid that was
        // swapped in even if it was built before a zoom change.
        float pixmapSize = mapOfPixmaps[0][0].getWidth(); // Velikost pixmapů

        // Pozice hráče ve světě
        float playerWorldX = Player.camera.position.x;
        float playerWorldZ = Player.camera.position.z;

        // Převod světových souřadnic na souřadnice uvnitř chunku
        float offsetX = (Math.round(playerWorldX % Chunk.WIDTH) + Chunk.WIDTH) % Chunk.WIDTH;
        // Both offsets come out between 0 and Chunk.WIDTH - 1; e.g. for a width of 16, x = -3.4
        // gives -3.4 % 16 = -3.4, rounded -3, plus 16 = 13, mod 16 = 13, and x = 15.6 rounds to 16
        // and wraps to 0.
        float offsetZ = (Math.round(playerWorldZ % Chunk.WIDTH) + Chunk.WIDTH) % Chunk.WIDTH;
        // Offset as a fraction of a chunk times the cell width; e.g. 13 of 16 blocks with 32 px
        // cells gives 26 px.
        float pixelOffsetX = (offsetX / Chunk.WIDTH) * pixmapSize;
        float pixelOffsetZ = (offsetZ / Chunk.WIDTH) * pixmapSize;

        for (int i = 0; i < mapOfPixmaps.length; i++) {
            for (int j = 0; j < mapOfPixmaps[i].length; j++) {
                // A grid built by the worker before a zoom change can be larger than the new
                // texture and image arrays; this keeps indices inside those.
                if (i < chunksInGridWidth && j < chunksInGridWidth) {
                    if (mapOfPixmaps[i][j] != null) {
                        // Uploads the new pixels into the existing texture rather than allocating
                        // a new one.
                        mapOfTextures[i][j].draw(mapOfPixmaps[i][j], 0, 0);
                        mapOfImages[i][j].setDrawable(new TextureRegionDrawable(new TextureRegion(mapOfTextures[i][j])));

                        // Vypočítaj relatívnu polohu chunku vzhľadom na stredový chunk
                        float dx = (i - centerIndex) * pixmapSize;
                        // Cell distance from the center index in pixels; e.g. with 12 cells
                        // (center 6) and 32 px cells, i = 8 gives dx = 64, so that column lands 64
                        // px left of center because X subtracts dx while Z adds dz.
                        float dz = (j - centerIndex) * pixmapSize;

                        // Posuň celú mapu tak, aby stredový chunk bol na pozícii hráča
                        float imageX = mapWindowWidth / 2 - dx + Math.round(pixelOffsetX);
                        float imageY = mapWindowWidth / 2 + dz - Math.round(pixelOffsetZ);

                        // Image's default origin is its bottom-left corner, so the 180° rotation
                        // makes it cover the area left of and below its position; adding
                        // pixmapSize to Y puts its vertical span back at imageY to imageY +
                        // pixmapSize.
                        mapOfImages[i][j].setPosition(imageX, imageY + pixmapSize);

                        // Nastav rotáciu mapy tak, aby bola natočená správnym smerom
                        mapOfImages[i][j].setRotation(180);

                        // Tiles are added in grid order, so where cells overlap, later ones draw
                        // over earlier ones.
                        addActor(mapOfImages[i][j]);
                    }
                }
            }
        }

        // Added after the tiles so scene2d draws the compass and arrow on top.
        getCompass();
        getPlayer();
    }

    /**
     * Fills tmp with the chunks around the chunk holding the given world position, using floorDiv
     * so negative positions map to the chunk below; returns the same array it was given.
     */
    public Pixmap[][] initChunksExSquare(float xPosition, float zPosition, int layers, Pixmap[][] tmp) {
        int centerChunkX = Math.floorDiv((int) xPosition, Chunk.WIDTH);
        int centerChunkZ = Math.floorDiv((int) zPosition, Chunk.WIDTH);

        int centerArrayIndexX = chunksInGridWidth / 2;
        int centerArrayIndexZ = chunksInGridWidth / 2;

        // Clamp the number of layers to the half-width of the grid
        layers = Math.min(layers, Math.min(centerArrayIndexX, centerArrayIndexZ));

        // Each pass covers the whole square of side 2 * layer + 1, so inner cells are fetched
        // again in later passes; the final contents equal one fill of the largest square.
        for (int layer = 0; layer <= layers; layer++) {

            for (int x = -layer; x <= layer; x++) {
                for (int z = -layer; z <= layer; z++) {
                    int arrayX = centerArrayIndexX + x;
                    int arrayZ = centerArrayIndexZ + z;
                    int worldX = centerChunkX + x;
                    int worldZ = centerChunkZ + z;

                    // With an even width such as 12, x = +6 gives index 12, which is skipped, so
                    // only indices 0 to 11 are written.
                    if(arrayX >= 0 && arrayX < chunksInGridWidth && arrayZ >= 0 && arrayZ < chunksInGridWidth) {
                        tmp[arrayX][arrayZ] = setPixmapInArray(worldX, worldZ, arrayX, arrayZ, tmp);
                    }
                }
            }
        }

        return tmp;
    }


    /**
     * Converts chunk coordinates to block coordinates by multiplying by Chunk.WIDTH before asking
     * the chunk manager.
     */
    private Pixmap setPixmapInArray(int worldX, int worldZ, int arrayX, int arrayZ, Pixmap[][] tempMapOfPixmaps) {
        // Získaj chunk podľa jeho pozície
        Chunk chunk = chunkManager.getExistingChunkAtWorldPosition(worldX*Chunk.WIDTH, worldZ*Chunk.WIDTH);


        // Missing chunks get their cell's own pixmap filled green while generation is requested,
        // so that disposing grid pixmaps never disposes defaultPixmap itself.
        if (chunk == null) {
            // Vyplň pixmapu buňky výchozí barvou
            Pixmap cellPixmap = tempMapOfPixmaps[arrayX][arrayZ];
            cellPixmap.setColor(Color.GREEN);
            cellPixmap.fillRectangle(0, 0, cellPixmap.getWidth(), cellPixmap.getHeight());

            // The cell shows green until a later update finds the chunk loaded.
            this.chunkManager.generateChunkForMap(worldX, worldZ);
            return cellPixmap;
        }

        // Passes the cell's own pixmap, the pixels per block and the zoom number; the caller
        // stores the returned pixmap back into the grid.
        return chunk.getPixmapOfChunk(tempMapOfPixmaps[arrayX][arrayZ], blockSizeInMap, currentZoomLevel.level);
    }

    public void setBlockSizeInMap(int value) {
        this.blockSizeInMap = value;
    }


    /**
     * Rotates the shared arrow to the camera heading and adds it at the window center.
     */
    public void getPlayer() {
        float dirX = Player.camera.direction.x;
        float dirZ = Player.camera.direction.z;

        double angleRadians = Math.atan2(dirZ, dirX);
        double angleDegrees = Math.toDegrees(angleRadians);

        if (angleDegrees < 0) {
            angleDegrees += 360;
        }

        playerImage.setOrigin(Align.center);
        playerImage.setScale(0.4f, 0.4f);
        // Heading from atan2(z, x) in 0–360°: facing +Z gives 90°, so rotation 0; facing +X gives
        // 0°, so rotation 90.
        playerImage.setRotation(-(float) angleDegrees + 90);
        // The origin is the image center, so scaling keeps the center fixed, and the unscaled size
        // centers it correctly.
        playerImage.setPosition(mapWindowWidth / 2 - playerImage.getWidth() / 2, mapWindowWidth / 2 - playerImage.getHeight() / 2);
        addActor(playerImage);
    }

    public void getCompass() {
        float dirX = Player.camera.direction.x;
        float dirZ = Player.camera.direction.z;

        double angleRadians = Math.atan2(dirZ, dirX);
        double angleDegrees = Math.toDegrees(angleRadians);

        if (angleDegrees < 0) {
            angleDegrees += 360;
        }

        compassImage.setOrigin(Align.center);
        compassImage.setScale(0.3f, 0.3f);
        // Turns the opposite way to the arrow: facing +Z gives 90 - 90 = 0, facing +X gives -90.
        compassImage.setRotation(((float) angleDegrees - 90));
        // Fixed window coordinates, not derived from mapWindowWidth.
        compassImage.setPosition(-95f, 260f);
        addActor(compassImage);
    }


    /**
     * Each call creates and adds another crosshair actor covering the whole 480×480 square.
     */
    public void getCross() {
        CrosshairActor crosshair = new CrosshairActor(new Color(1, 0, 0, 1), 2);
        crosshair.setSize(mapWindowWidth, mapWindowWidth);
        crosshair.setPosition(0, 0);

        addActor(crosshair);
    }

    /**
     * Same heading as getPlayer plus a quarter turn, so the result lies in 90 to 450 degrees;
     * facing +X gives 90.
     */
    private float calculateMapRotation() {
        float dirX = Player.camera.direction.x;
        float dirZ = Player.camera.direction.z;

        double angleRadians = Math.atan2(dirZ, dirX);
        double angleDegrees = Math.toDegrees(angleRadians);

        // Normalize the angle to be within 0 to 360 degrees
        if (angleDegrees < 0) {
            angleDegrees += 360;
        }

        // Shift the angle by a quarter turn
        angleDegrees = angleDegrees + 90;

        return (float) angleDegrees;
    }

    /**
     * Fields are zoom number, grid cells per side, pixels per block and the ring ceiling copied
     * into maxLayers; e.g. ZOOM_1 shows 8×8 chunks at 10 px per block, and its layerCount 3 stays
     * under the half-width clamp of 4.
     */
    enum ZoomLevel {
        ZOOM_6(6, 140, 1, 70),
        ZOOM_5(5, 60, 1, 30),
        ZOOM_4(4, 32, 1, 16),
        ZOOM_3(3, 18, 2, 12),
        ZOOM_2(2, 10, 6, 5),
        ZOOM_1(1, 8, 10, 3);

        final int level;
        final int chunksInGridWidth;
        final int blockSizeInMap;
        final int layerCount;

        ZoomLevel(int level, int chunksInGridWidth, int blockSizeInMap, int layerCount) {
            this.level = level;
            this.chunksInGridWidth = chunksInGridWidth;
            this.blockSizeInMap = blockSizeInMap;
            this.layerCount = layerCount;
        }
    }

    /**
     * Steps one level toward ZOOM_1 (fewer chunks, larger blocks).
     */
    public void handlePlusButtonAction() {
        switch(currentZoomLevel) {
            case ZOOM_6:
                updateZoomLevel(ZoomLevel.ZOOM_5);
                break;
            case ZOOM_5:
                updateZoomLevel(ZoomLevel.ZOOM_4);
                break;
            case ZOOM_4:
                updateZoomLevel(ZoomLevel.ZOOM_3);
                break;
            case ZOOM_3:
                updateZoomLevel(ZoomLevel.ZOOM_2);
                break;
            case ZOOM_2:
                updateZoomLevel(ZoomLevel.ZOOM_1);
                break;
            // If you're already at the highest zoom level (ZOOM_1)...
            default:
                // Already at ZOOM_1: the level is applied again, which still rebuilds every
                // resource.
                updateZoomLevel(ZoomLevel.ZOOM_1);
                break;
        }
    }
    /**
     * Steps one level toward ZOOM_6 (more chunks, smaller cells).
     */
    public void handleMinusButtonAction() {
        switch(currentZoomLevel) {
            case ZOOM_5:
                updateZoomLevel(ZoomLevel.ZOOM_6);
                break;
            case ZOOM_4:
                updateZoomLevel(ZoomLevel.ZOOM_5);
                break;
            case ZOOM_3:
                updateZoomLevel(ZoomLevel.ZOOM_4);
                break;
            case ZOOM_2:
                updateZoomLevel(ZoomLevel.ZOOM_3);
                break;
            case ZOOM_1:
                updateZoomLevel(ZoomLevel.ZOOM_2);
                break;
            // If you're already at the lowest zoom level (ZOOM_6)...
            default:
                // Reached from ZOOM_6; it re-applies ZOOM_6 with a full rebuild.
                updateZoomLevel(ZoomLevel.ZOOM_6);
                break;
        }
    }
    /**
     * Sets the level's fields, then rebuilds. currentLayer is not reset, so the next completed
     * update caps it at the new maxLayers.
     */
    private void updateZoomLevel(ZoomLevel newLevel) {
        this.chunksInGridWidth = newLevel.chunksInGridWidth;
        setBlockSizeInMap(newLevel.blockSizeInMap);
        setLayerCount(newLevel.layerCount);
        currentZoomLevel = newLevel;
        // Stops the timer on the Voxel.mapGuiActor instance before init replaces the arrays and
        // restarts it afterward, so no tick submits work while they are rebuilt.
        Voxel.mapGuiActor.stopMapRendering();
        this.init(newLevel);
        Voxel.mapGuiActor.startMapRendering();
    }

    @Override
    public Actor getActor() {
        // The window itself is the actor the layout places.
        return this;
    }

    @Override
    public String getIconName() {
            // Icon key for this component in the layout.
            return "actor_map";
    }
}
