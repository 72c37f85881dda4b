/*
 * Shows a floating window describing the plant on an inspected block: its name, seed and fruit
 * icons, a growth state, and hydration and temperature readings coloured against the plant's
 * allowed ranges. It also shows a progress bar for growing or rotting. update re-reads the block
 * at the stored position and routes it by block class to one of the getInfo methods, each of which
 * rewrites the widgets for its case; a farm block is redirected to the block above it. draw calls
 * update on every frame while bp is set, so the readings follow the world live until
 * removeInspectedBlock clears bp.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.FarmBlock;
import cz.lantemex.otherkosmos.block.types.PlantGrowingBlock;
import cz.lantemex.otherkosmos.block.types.PlantGrownBlock;
import cz.lantemex.otherkosmos.block.types.PlantRottenBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.PlantGrowSimulation;
import cz.lantemex.otherkosmos.simulation.types.PlantRotSimulation;
import cz.lantemex.otherkosmos.terrain.HydrationProvider;
import cz.lantemex.otherkosmos.terrain.TemperatureProvider;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

/**
 *Class serves to the display information about inspected plant.
 *
 */
public class PlantInspectionItemActor extends Window {

    Label plantNameLabel;
    Label stateLabel;
    Label stateValueLabel;
    Label hydrationLabel;
    Label hydrationValueLabel;
    Label temperatureLabel;
    Label temperatureValueLabel;
    ProgressBar progressBar;
    ImageButton seedPicture;
    ImageButton plantPicture;
    /**
     * Block being inspected; null stops the per-frame refresh in draw. update and
     * farmBlockSelected overwrite it, so after a farm block with a plant on top is inspected it
     * points at the plant block instead.
     */
    WorldBlockProvider bp;


    public PlantInspectionItemActor() {
        super("Plant inspection", SkinManager.getActiveSkin());

        plantNameLabel = new Label("plant", SkinManager.getActiveSkin());
        stateLabel = new Label("State: ", SkinManager.getActiveSkin());
        stateValueLabel = new Label("", SkinManager.getActiveSkin());

        hydrationLabel = new Label("Hydration: ", SkinManager.getActiveSkin());
        hydrationValueLabel = new Label("0", SkinManager.getActiveSkin());
        hydrationValueLabel.setColor(Color.BLACK);

        temperatureLabel = new Label("Temperature: ", SkinManager.getActiveSkin());
        temperatureValueLabel = new Label("0", SkinManager.getActiveSkin());
        temperatureValueLabel.setColor(Color.BLACK);

        seedPicture =  new ImageButton(SkinManager.getActiveSkin());
        plantPicture =  new ImageButton(SkinManager.getActiveSkin());

        // Starts green with range 0 to 1500 in steps of 1; the getInfo methods reset style, range
        // and value for their own case, so these numbers only hold until one of them does.
        progressBar = new ProgressBar(0,1500,1,false,getStyle(Color.GREEN));

        // Three-column grid: the icon row uses one cell each, the caption rows span two columns
        // with the value in the third, and the progress bar spans all three.
        this.add(seedPicture).align(Align.left).size(32);
        this.add(plantNameLabel).align(Align.center);
        this.add(plantPicture).align(Align.right).size(32);
        this.row();
        this.add(stateLabel).align(Align.left).colspan(2);
        this.add(stateValueLabel).align(Align.right);
        this.row();
        this.add(progressBar).colspan(3);
        this.row();
        this.add(hydrationLabel).align(Align.left).colspan(2);
        this.add(hydrationValueLabel).align(Align.right);
        this.row();
        this.add(temperatureLabel).align(Align.left).colspan(2);
        this.add(temperatureValueLabel).align(Align.right);
        this.pack();
    }

    /**
     * Updates info about inspected block
     */
    public void update(WorldBlockProvider blockProvider){
        // The block is fetched again from the world at the same position rather than reused, so a
        // block that has grown, rotted or been replaced since the last frame is routed by its new
        // class.
        bp = blockProvider.getWorld().getBlockAtWorldPosition(blockProvider.getPosition());
        if(bp.getBlock() instanceof FarmBlock){
            //praci s kvetinama
            farmBlockSelected(bp);
        }else if(bp.getBlock() instanceof PlantGrowingBlock){
            //tu pujde rovnou get info o rostlne
            getInfoGrowingPlant(bp);
        }else if(bp.getBlock() instanceof PlantGrownBlock){
            getInfoGrownPlant(bp);
        }
        else if(bp.getBlock() instanceof PlantRottenBlock){
            getInfoRottenPlant(bp);
        }else{
            getInfoEmptyBlock(bp);
        }
        // Text lengths differ between states, so the window is resized to fit its content after
        // every refresh.
        this.pack();
    }

    /**
     * Gets info about inspected farm block. If block is empty, info about block will display.
     * @param blockProvider
     */
    public void farmBlockSelected(WorldBlockProvider blockProvider){
        // The crop is looked for in the TOP neighbour, directly above the farm block.
        Position pos = blockProvider.getPosition().getAroundSpecificBlockPosition(Position.Direction.TOP);
        WorldBlockProvider plantBlock = blockProvider.getWorld().getBlockAtWorldPosition(pos);
        if(plantBlock.getBlock() instanceof PlantGrowingBlock){
            // Switching bp to the plant block means later frames in draw inspect the plant
            // directly and skip this neighbour lookup.
            bp = plantBlock;
            getInfoGrowingPlant(bp);
        }else if(plantBlock.getBlock() instanceof PlantGrownBlock){
            bp = plantBlock;
            getInfoGrownPlant(bp);
        }
        else if(plantBlock.getBlock() instanceof PlantRottenBlock){
            bp = plantBlock;
            getInfoRottenPlant(bp);
        }
        else{
            // With no plant on top, bp still holds the farm block passed in, so the farm block's
            // own hydration and temperature are shown.
            getInfoEmptyBlock(bp);
        }
    }

    /**
     * If no plant is on the farm block, get info about farm block instead of plant.
     * @param blockProvider Inspected block
     */
    private void getInfoEmptyBlock(WorldBlockProvider blockProvider){
        // The farm block is measured at its own position here, whereas the plant methods measure
        // the block below the plant.
        hydrationValueLabel.setText(Float.toString(HydrationProvider.calculateHydrationFarmBlock(blockProvider.getWorld(),blockProvider.getPosition())));
        hydrationValueLabel.setColor(Color.BLACK);
        temperatureValueLabel.setText(Float.toString(TemperatureProvider.calculateTemperature(blockProvider.getPosition())));
        temperatureValueLabel.setColor(Color.BLACK);
        // Both icons are hidden and the bar gets range 0..1 with value 0, so it shows empty.
        plantPicture.setVisible(false);
        seedPicture.setVisible(false);
        plantNameLabel.setText("X");
        stateValueLabel.setText("No plant");
        stateValueLabel.setColor(Color.BLACK);
        progressBar.setStyle(getStyle(Color.GREEN));
        progressBar.setRange(0,1);
        progressBar.setValue(0);
    }

    /**
     * Shows the plant's fruit; only a plant with a fruit block (melon) has one.
     */
    private void showFruit(PlantType plant) {
        // Visibility doubles as the branch condition: with no fruit block ID the icon stays hidden
        // and the texture lookup is skipped.
        plantPicture.setVisible(plant.getFruitBlockID() != null);
        if (plantPicture.isVisible()) {
            TextureRegion image = BlockAndItemRegister.getInstance().getItemByBlock(plant.getFruitBlockID()).getTexture().region();
            // The style copies the skin's plain ButtonStyle and only adds the image; setDisabled
            // makes the icon display-only.
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(SkinManager.getActiveSkin().get(Button.ButtonStyle.class));
            style.imageUp = new TextureRegionDrawable(image);
            plantPicture.setStyle(style);
            plantPicture.setDisabled(true);
        }
    }

    /**
     * Gets info about growing plant on the farm block.
     * @param blockProvider Block with the plant.
     */
    private void getInfoGrowingPlant(WorldBlockProvider blockProvider){
        // The plant type is resolved from the growing block's class; the grown and rotten views
        // use their own lookups.
        PlantType plant = PlantType.getTypeByGrowingBlock(blockProvider.getBlockClass());
        plantNameLabel.setText(plant.getPlantName());

        showFruit(plant);

        TextureRegion imageS = BlockAndItemRegister.getInstance().findItem(plant.getGrownDropItemID()).getTexture().region();
        ImageButton.ImageButtonStyle styleS = new ImageButton.ImageButtonStyle(SkinManager.getActiveSkin().get(Button.ButtonStyle.class));
        styleS.imageUp = new TextureRegionDrawable(imageS);
        seedPicture.setStyle(styleS);
        seedPicture.setDisabled(true);
        seedPicture.setVisible(true);

        stateValueLabel.setText("Growing");
        stateValueLabel.setColor(Color.GREEN);

        // Hydration is read from the BOTTOM neighbour, the farm block the plant stands on, and is
        // green only inside the plant's inclusive min..max range.
        float hydration = HydrationProvider.calculateHydrationFarmBlock(blockProvider.getWorld(),blockProvider.getPosition().getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
        hydrationValueLabel.setText(Float.toString(hydration));
        if(hydration >= plant.getMinHydration() && hydration <= plant.getMaxHydration()){
            hydrationValueLabel.setColor(Color.GREEN);
        }else{
            hydrationValueLabel.setColor(Color.RED);
            // Any reading outside its range also turns the Growing state red, so the state colour
            // flags a plant whose conditions are off.
            stateValueLabel.setColor(Color.RED);
        }

        float temperature = TemperatureProvider.calculateTemperature(blockProvider.getPosition());
        temperatureValueLabel.setText(Float.toString(temperature));
        if(temperature >= plant.getMinTemperature() && temperature <= plant.getMaxTemperature()){
            temperatureValueLabel.setColor(Color.GREEN);
        }else{
            temperatureValueLabel.setColor(Color.RED);
            stateValueLabel.setColor(Color.RED);
        }
        var growSimulation = blockProvider.getWorld().getSimulationManager().getSimulation(blockProvider.getPosition());
        if(growSimulation instanceof PlantGrowSimulation){
            progressBar.setStyle(getStyle(Color.GREEN));
            progressBar.setRange(0,plant.getTotalGrowTime());
            // Milliseconds left until the simulation's next wake-up, narrowed to int.
            int timeToGrow = (int) (((PlantGrowSimulation) growSimulation).getWakeUpTime() - System.currentTimeMillis());
            // The bar moves only while canGrow returns true; otherwise it keeps its previous
            // value. Example: an elapsed grow time of 4000 for the current stage with 1500 ms
            // still to wait gives 2500 on a range of getTotalGrowTime; ProgressBar clamps values
            // outside the range.
            if(((PlantGrowSimulation) growSimulation).canGrow(blockProvider.getWorld())) progressBar.setValue(plant.getElapsedGrowTime(((PlantGrowSimulation) growSimulation).getGrowStage()) - timeToGrow);
        }
    }

    /**
     * Gets info about grown plant on the farm block
     * @param blockProvider Block with the plant
     */
    private void getInfoGrownPlant(WorldBlockProvider blockProvider){
        PlantType plant = PlantType.getTypeByGrownBlock(blockProvider.getBlockClass());
        plantNameLabel.setText(plant.getPlantName());

        showFruit(plant);

        // Here the seed icon is the item registered for the growing block ID, looked up by block,
        // while the growing and rotten views look up the grown drop item by item ID.
        TextureRegion imageS = BlockAndItemRegister.getInstance().getItemByBlock(plant.getGrowingBlockID()).getTexture().region();
        ImageButton.ImageButtonStyle styleS = new ImageButton.ImageButtonStyle(SkinManager.getActiveSkin().get(Button.ButtonStyle.class));
        styleS.imageUp = new TextureRegionDrawable(imageS);
        seedPicture.setStyle(styleS);
        seedPicture.setDisabled(true);
        seedPicture.setVisible(true);

        float hydration = HydrationProvider.calculateHydrationFarmBlock(blockProvider.getWorld(),blockProvider.getPosition().getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
        hydrationValueLabel.setText(Float.toString(hydration));
        if(hydration >= plant.getMinHydration() && hydration <= plant.getMaxHydration()){
            hydrationValueLabel.setColor(Color.GREEN);
        }else{
            hydrationValueLabel.setColor(Color.RED);
        }

        float temperature = TemperatureProvider.calculateTemperature(blockProvider.getPosition());
        temperatureValueLabel.setText(Float.toString(temperature));
        if(temperature >= plant.getMinTemperature() && temperature <= plant.getMaxTemperature()){
            temperatureValueLabel.setColor(Color.GREEN);
        }else{
            temperatureValueLabel.setColor(Color.RED);
        }
        // A grown plant always reads Grown in green; out-of-range readings only colour their own
        // value labels.
        stateValueLabel.setText("Grown");
        stateValueLabel.setColor(Color.GREEN);

        var growSimulation = blockProvider.getWorld().getSimulationManager().getSimulation(blockProvider.getPosition());
        // The bar turns red and counts toward rotting. Example: rot time 6000 with the wake-up
        // 2000 ms away gives 4000, two thirds full. Without a PlantRotSimulation at this position
        // the bar keeps its previous style, range and value.
        if(growSimulation instanceof PlantRotSimulation){
            progressBar.setStyle(getStyle(Color.RED));
            progressBar.setRange(0,plant.getRotTime());
            int timeToRot = (int) (((PlantRotSimulation) growSimulation).getWakeUpTime() - System.currentTimeMillis());
            progressBar.setValue(plant.getRotTime()-timeToRot);
        }
    }

    /**
     * Gets info about rotten plant on the farm block
     * @param blockProvider Block with the plant
     */
    private void getInfoRottenPlant(WorldBlockProvider blockProvider){
        PlantType plant = PlantType.getTypeByRottenBlock(blockProvider.getBlockClass());
        plantNameLabel.setText(plant.getPlantName());

        showFruit(plant);

        TextureRegion imageS = BlockAndItemRegister.getInstance().findItem(plant.getGrownDropItemID()).getTexture().region();
        ImageButton.ImageButtonStyle styleS = new ImageButton.ImageButtonStyle(SkinManager.getActiveSkin().get(Button.ButtonStyle.class));
        styleS.imageUp = new TextureRegionDrawable(imageS);
        seedPicture.setStyle(styleS);
        seedPicture.setDisabled(true);
        seedPicture.setVisible(true);

        float hydration = HydrationProvider.calculateHydrationFarmBlock(blockProvider.getWorld(),blockProvider.getPosition().getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
        hydrationValueLabel.setText(Float.toString(hydration));
        if(hydration >= plant.getMinHydration() && hydration <= plant.getMaxHydration()){
            hydrationValueLabel.setColor(Color.GREEN);
        }else{
            hydrationValueLabel.setColor(Color.RED);
        }

        float temperature = TemperatureProvider.calculateTemperature(blockProvider.getPosition());
        temperatureValueLabel.setText(Float.toString(temperature));
        if(temperature >= plant.getMinTemperature() && temperature <= plant.getMaxTemperature()){
            temperatureValueLabel.setColor(Color.GREEN);
        }else{
            temperatureValueLabel.setColor(Color.RED);
        }
        stateValueLabel.setText("Rotten");
        stateValueLabel.setColor(Color.RED);
        // A rotten plant shows a full red bar, since the value equals the top of its range.
        progressBar.setStyle(getStyle(Color.RED));
        progressBar.setRange(0,plant.getRotTime());
        progressBar.setValue(plant.getRotTime());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Refreshing before drawing keeps the window in step with the world on every frame, at the
        // cost of a world lookup and widget updates per frame while a block is inspected.
        if(bp != null) update(bp);
        super.draw(batch, parentAlpha);
    }

    /**
     * Stops the refresh in draw; the widgets keep the last values shown.
     */
    public void removeInspectedBlock() {
        bp = null;
    }

    private ProgressBar.ProgressBarStyle getStyle(Color color){
        ProgressBar.ProgressBarStyle style;
        // Color.equals compares components, so only exact red gets the red bar and any other
        // colour gets green.
        if(color.equals(Color.RED)){
            ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle(
                    SkinManager.getActiveSkin().newDrawable("white", Color.CLEAR),
                    SkinManager.getActiveSkin().newDrawable("white", Color.RED));
            // Using the knob drawable as knobBefore fills the bar from the left up to the value
            // instead of drawing a single knob. The clear background leaves the rest transparent,
            // and 15 sets the bar's minimum height.
            barStyle.knobBefore = barStyle.knob;
            barStyle.background.setMinHeight(15);
            barStyle.knob.setMinHeight(15);
            style = barStyle;
        }else{
            ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle(
                    SkinManager.getActiveSkin().newDrawable("white", Color.CLEAR),
                    SkinManager.getActiveSkin().newDrawable("white", Color.GREEN));
            barStyle.knobBefore = barStyle.knob;
            barStyle.background.setMinHeight(15);
            barStyle.knob.setMinHeight(15);
            style = barStyle;
        }
        return style;
    }
}
