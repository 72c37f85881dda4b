/*
 * Settings window for procedural world generation, with a seed field, a world-name field in edit
 * mode, and an OK button. The superclass constructor calls init, which records the edit flag and
 * target button and lays out the sections; this constructor then stores worldDir and fills the
 * name field. On OK the inherited settings are applied and the window hides. A new world then only
 * takes the typed seed, while editing an existing world also saves the name and both JSON configs
 * and renames the world directory, relabelling the list button on success.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public class ProceduralSettingsWindowMenu extends ProceduralSettingsWindow {


    private TextField seedTextField;
    private boolean isInEditConf;
    private Path worldDir;
    private TextField wrldNameTextField;

    private TextButton selectedButton;


    public ProceduralSettingsWindowMenu(MainClass game, Path worldDir, Skin skin, boolean revised, TextButton selectedButton) {
        super(game,skin,revised,selectedButton);

        this.worldDir=worldDir;
        // init runs from super, before worldDir is set, so the name field is filled here.
        if(revised) wrldNameTextField.setText(worldDir.getFileName().toString());

    }

    @Override
    public void init(Skin skin, boolean revised, TextButton selectedButton){
        // init runs inside the superclass constructor, so the edit flag and button are stored
        // here, before seed and okButton read them. These fields carry no initializers; adding one
        // would make Java overwrite the values after init has set them.
        this.isInEditConf=revised;
        this.selectedButton=selectedButton;
        Table left = new Table(skin);


        setWidth(600);
        setHeight(700);
        add(left).expand().fill().width(800);


        terrainTypeSettings(skin,left);
        terrainSettings(skin,left);
        blockSelection(skin,left);
        buildingSettings(skin,left);
        treeSettings(skin,left);
        riverSettings(skin,left);
        creatureSettings(skin,left);

        seed(skin,left);

        // The name field exists only in edit mode, and okButton reads it only in that mode.
        if(revised){
            worldName(skin,left);
        }

        // Added last so the button sits in the bottom row beneath all other sections.
        okButton(skin,left);


        setVisibility();

    }
    public void okButton(Skin skin,Table left){
        TextButton okButton= new TextButton("Ok",skin);
        if(isInEditConf) okButton.setText("Save Settings");
        okButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The other sections are applied and the window hidden before the seed is parsed,
                // so an unparsable seed still leaves those settings applied.
                onOkButtonClick();

                if(!isInEditConf){
                    // An empty seed field leaves the current seed unchanged, and so does text that
                    // does not fit an int.
                    if(!seedTextField.getText().equals("")){
                        try {
                            GameFactory.getInstance().getSettings().getTerrainSettings().setSeed(Integer.parseInt(seedTextField.getText()));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        System.out.println(GameFactory.getInstance().getSettings().getTerrainSettings().getSeed());
                        System.out.println(ProceduralSettings.getPersistance());
                    }
                }
                else{
                    // In edit mode an empty seed field skips everything below, including saving
                    // the world name and configs and the rename.
                    if(!seedTextField.getText().equals("")){
                        try {
                            GameFactory.getInstance().getSettings().getTerrainSettings().setSeed(Integer.parseInt(seedTextField.getText()));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        GameFactory.getInstance().getSettings().getGlobalSettings().setWorldName(wrldNameTextField.getText());
                        GameFactory.getInstance().getSettings().createJsonProcConfig();
                        GameFactory.getInstance().getSettings().createJsonGameConfig();

                        // rename the world directory to the new world name
                        String newName = wrldNameTextField.getText();
                        File f1 = worldDir.toFile();
                        // The new directory is a sibling of the old one under the same parent,
                        // e.g. worlds/alpha renamed to beta becomes worlds/beta. renameTo signals
                        // failure by returning false, and the button then keeps its old label.
                        File f2 = worldDir.getParent().resolve(newName).toFile();
                        boolean renameSuccessful = f1.renameTo(f2);
                        if(renameSuccessful) {
                            selectedButton.setText(newName);
                            selectedButton.setName(newName);
                        }
                    }
                }


            }
        });

        left.row();
        // Empty strings are spacer cells, so the button lands in the second column under the input
        // fields.
        left.add("");
        left.row();
        left.add("");
        left.add(okButton);

    }
    public void renameFile(File toBeRenamed, String new_name)
            throws IOException {
        // check if new file name already used
        File fileWithNewName = new File(toBeRenamed.getParent(), new_name);
        // A name clash in the same parent directory aborts with an IOException before any rename
        // is attempted.
        if (fileWithNewName.exists()) {
            throw new IOException("file exists");
        }
        // Rename file (or directory)
        toBeRenamed.renameTo(fileWithNewName);

    }

    public void seed(Skin skin,Table left){
        Label seedLabel= new Label("Seed: ",skin);

        seedTextField= new TextField("",skin);
        // Only edit mode pre-fills the current seed; a new world starts blank, which the OK
        // handler treats as keeping the current seed.
        if(isInEditConf) seedTextField.setText(String.valueOf(GameFactory.getInstance().getSettings().getTerrainSettings().getSeed()));
        // Digits-only input keeps out letters and signs, but a long digit string can still exceed
        // int and is rejected when parsed.
        seedTextField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());

        left.row();
        left.add("");
        left.row();
        left.add(seedLabel);
        left.add(seedTextField);


    }

    public void worldName(Skin skin,Table left){
        Label wrldNameLabel= new Label("World Name: ",skin);
        System.out.println(worldDir!=null?worldDir.toString():"null");
        // The field shows the world's directory name; the constructor fills it in, as worldDir is
        // not yet set here.
        wrldNameTextField= new TextField(worldDir!=null?worldDir.getFileName().toString():"uknown",skin);


        left.row();
        left.add("");
        left.row();
        left.add(wrldNameLabel);
        left.add(wrldNameTextField);
    }
    /**
     * Shared by the OK handler in both modes; proceduralSetting is inherited from the superclass.
     */
    public void onOkButtonClick(){
        proceduralSetting();

        setVisible(false);
    }

}
