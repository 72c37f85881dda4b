/*
 * Multimeter tool with three modes: voltage between two wire nodes, voltage and current across a
 * two-terminal component, or the logic level of a wire driven by a logic output. The primary
 * action picks the first wire terminal or a component, and the secondary action picks the second
 * terminal. Each pick re-registers this item as a step observer on the relevant CircuitContext and
 * takes a reading through readValue. Selecting the item with a MultimeterActor shows the panel and
 * schedules a simulation; createSimulation keeps that MultimeterSimulation, and onStepUpdate asks
 * it to sample. Scrolling and key presses adjust the rate, trigger and plot options. These
 * handlers use multimeterActor, which is set only by onSelected or setMultimeterActor.
 */
package cz.lantemex.otherkosmos.extensions.energy.items;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.CircuitContext;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.ICircuitStepObserver;
import cz.lantemex.otherkosmos.circuitsolver.ITwoTerminalComponent;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.WireBlock;
import cz.lantemex.otherkosmos.extensions.energy.gui.MultimeterActor;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.MultimeterSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.WireBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireBlockSimulationState;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.logicsolver.LogicConnection;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.InputController;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class MultimeterItem extends ItemType implements IInteractableItem, IBehaviour, ICircuitStepObserver {

    public MultimeterItem() {
        super("multimeter", 1, 0, Assets.Atlases.ITEMS.find("multimeter"));
    }

    public class Sample{
        public float voltage;
        public float current;

        public Sample(float voltage, float current){
            this.voltage = voltage;
            this.current = current;
        }
    }

    /**
     * Node mode needs both nodes. Component mode clears both nodes, and logic mode clears node1,
     * so readValue finds exactly one branch to use.
     */
    private Node node1 = null;
    private Node node2 = null;
    private ITwoTerminalComponent component;
    private LogicConnection logicConnection;
    private boolean selected = false;
    /**
     * Changed by 1% per scroll notch while Shift is held, for example 0.007 / 1.01 ≈ 0.00693 on
     * scroll up.
     */
    private double rate = 0.007; //vteřin

    private double lastMeasurementTime = 0;
    private boolean triggerActive = false;
    private float triggerValue = 0f;

    /**
     * Holds the simulation most recently created by createSimulation. It stays null until one is
     * created, and onStepUpdate does nothing until then.
     */
    private MultimeterSimulation sim = null;

    @Override
    public void onSelected(Actor actor){
        //action when selected, after it was deselected
        System.out.println("Select");

        // Only a MultimeterActor arms the tool. Any other actor leaves selected false and shows no
        // panel.
        if(actor instanceof MultimeterActor) {
            multimeterActor = (MultimeterActor) actor;
            selected = true;

            // Show multimeter tool panel
            multimeterActor.setVisible(true);

            //reset measured nodes
            node2 = null;
            node1 = null;

            // Scheduled with no position. createSimulation ignores its position argument anyway.
            GameFactory.getInstance().getWorld().scheduleSimulation(null, this);

            // Update label / draw measurement
            multimeterActor.updateLabels(this);
        }
    }

    @Override
    public void onUnselected() {
        //action when deselected
        System.out.println("Deselect");
        // Dereferences multimeterActor, so this assumes onSelected was given a MultimeterActor or
        // one was set through the setter.
        selected = false;
        node2 = null;
        node1 = null;

        removeListener();

        // Hide multimeter tool panel
        multimeterActor.setVisible(false);

        multimeterActor = null;
    }

    public boolean isSelected(){
        return selected;
    }


    @Override
    public boolean onPrimaryAction(WorldBlockProvider blockProv) {
        //get simulation data with first (main) terminal
        IBlock block = blockProv.getBlock();
        if (block instanceof WireBlock) {
            WireBlockSimulationState simState = WireBlockSimulation.getWireSimulationState(blockProv.getPosition());
            // Only the first state entry of the wire is used for the logic connection or the node.
            if (block != null && simState != null) {
                //this is disconnecting measuring
                removeListener();

                // A wire driven by a logic output is read as a logic level, so the analog node and
                // any measured component are dropped.
                if (simState.getAll()[0].getLogicConnection().getConnectedOutput() != null){
                    logicConnection = simState.getAll()[0].getLogicConnection();
                    node1 = null;
                    component = null;
                } else {
                    // An ordinary wire drops the logic level measured before, as the logic branch
                    // drops the node.
                    logicConnection = null;
                    // node2 is kept from an earlier secondary action, so a full pair may now form.
                    // setUpListener registers only if both nodes share a circuit.
                    node1 = simState.getAll()[0].getNode();
                    component = null;

                    setUpListener();
                }

                // The returned Sample is discarded. The call still refreshes lastMeasurementTime
                // in node and component mode.
                readValue();
            }
        }
        else if (block instanceof IComponentBlock) {
            Component component = ComponentBlockSimulation.getComponent(blockProv.getPosition());
            if (component instanceof ITwoTerminalComponent) {
                // Clearing both nodes makes readValue use the component branch. The secondary
                // action does the same for a component.
                node2 = null;
                node1 = null;

                this.component = (ITwoTerminalComponent)component;

                setUpListener();

                readValue();
            }
        }

        return true;
    }

    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProv) {
        //get simulation data with second terminal
        IBlock block = blockProv.getBlock();
        if (block instanceof WireBlock) {
            WireBlockSimulationState simState = WireBlockSimulation.getWireSimulationState(blockProv.getPosition());
            if (block != null && simState != null) {
                //this is disconnecting measuring
                removeListener();

                // Only node2 is replaced and node1 is kept. A logicConnection left from earlier is
                // not cleared, but readValue checks the node pair before logic mode.
                node2 = simState.getAll()[0].getNode();
                component = null;

                setUpListener();

                readValue();
            }
        }
        else if (block instanceof IComponentBlock) {
            Component component = ComponentBlockSimulation.getComponent(blockProv.getPosition());
            if (component instanceof ITwoTerminalComponent) {
                node2 = null;
                node1 = null;

                this.component = (ITwoTerminalComponent)component;

                setUpListener();

                readValue();
            }
        }
        return true;
    }

    @Override
    public boolean consumeOnSecondaryAction() {
        return false;
    }

    /**
     * Registers on at most one circuit, with the node pair taking priority over a component. Nodes
     * in different circuits leave no observer registered, yet readValue still computes their
     * voltage.
     */
    private void setUpListener(){
        removeListener();

           if (node1 != null && node2 != null && node1.getCircuit() == node2.getCircuit()) {
               listenedCircuit = node1.getCircuit().getCircuitContext();
               listenedCircuit.registerStepObserver(this);
        } else if (component != null) {
               listenedCircuit = ((Component)component).getCircuitContext();
               listenedCircuit.registerStepObserver(this);
        }
    }

    private void removeListener(){
        if(listenedCircuit != null) listenedCircuit.removeStepObserver(this);
        listenedCircuit = null;
    }

    /**
     * Called by the registered CircuitContext on each step and forwarded to the simulation if it
     * exists.
     */
    @Override
    public void onStepUpdate() {
        if(sim != null) sim.sample();
    }

    /**
     * True in logic-level mode, where no circuit step observer is registered.
     */
    public boolean isSampledBySimulation(){
        return logicConnection != null;
    }


    @Override
    public boolean onScroll(InputController.ScrollDirection dir) {


        // Shift is checked first, so with Shift and Control both held only the rate changes.
        if(InputController.isKeyPressed(Input.Keys.SHIFT_LEFT)){

            if (dir == InputController.ScrollDirection.UP) {
                rate /= 1.01;
            } else if (dir == InputController.ScrollDirection.DOWN){
                rate *= 1.01;
            }

            multimeterActor.updateLabels(this);

            return true;
        }


        if(InputController.isKeyPressed(Input.Keys.CONTROL_LEFT)){

            if (dir == InputController.ScrollDirection.UP) {
                // Control steps the trigger level by whole units, for example 0 to 1 on scroll up.
                triggerValue += 1;
            } else if (dir == InputController.ScrollDirection.DOWN){
                triggerValue -= 1;
            }

            System.out.print("triggerValue = ");
            System.out.println(triggerValue);

            multimeterActor.updateLabels(this);

            return true;
        }

        // Returning false lets other handlers use the scroll when neither modifier is held.
        return false;
    }

    @Override
    public void onKeyboardInput() {

        // T toggles the trigger, U toggles the voltage plot and Z toggles the current plot.
        if(InputController.isKeyJustPressed(Input.Keys.T)){
            triggerActive = !triggerActive;
            System.out.print("triggerActive = ");
            System.out.println(triggerActive);

            multimeterActor.updateLabels(this);
        }

        if(InputController.isKeyJustPressed(Input.Keys.U)){
            multimeterActor.setDrawVoltage(!multimeterActor.isDrawVoltageEnabled());
        }

        if(InputController.isKeyJustPressed(Input.Keys.Z)){
            multimeterActor.setDrawCurrent(!multimeterActor.isDrawCurrentEnabled());
        }

    }

    public Sample readValue(){
        return readValue(0.0);
    }

    /**
     * t is an offset added to the circuit time. The branches are tried in order: node pair, then
     * component, then logic output. Current stays NaN outside component mode. A logic output reads
     * 1.0 or 0.0 V and leaves lastMeasurementTime unchanged. With nothing picked the result is 0 V
     * and NaN A.
     */
    public Sample readValue(double t){
        double voltage = 0;
        double current = Double.NaN;
        if(node1 != null && node2 != null){

            voltage = Node.getImmediateVoltage(node1, node2, t);

            lastMeasurementTime = node1.getCircuit().getCircuitContext().getCircuitTime() + t;

        } else if(component != null){

            voltage = component.getImmediateVoltage(t);
            current = component.getImmediateCurrent(t);

            lastMeasurementTime = ((Component)component).getCircuitContext().getCircuitTime() + t;

        } else if(logicConnection != null && logicConnection.getConnectedOutput() != null) {

            voltage = logicConnection.getConnectedOutput().getValue() ? 1.0 : 0.0;

        }


        return new Sample((float) voltage, (float) current);
    }

    /**
     * Returns 0 when no circuit is being listened to, as in logic mode or with nothing picked.
     */
    public double getCircuitTime(){
        if(listenedCircuit != null){
            return listenedCircuit.getCircuitTime();
        }

        return 0;
    }

    public double getLastMeasurementTime() {
        return lastMeasurementTime;
    }

    public double getRate() {
        return rate;
    }

    public float getTriggerValue() {
        return triggerValue;
    }

    public boolean isTriggerActive(){
        return triggerActive;
    }

    private MultimeterActor multimeterActor;
    private CircuitContext listenedCircuit = null;

    public void setMultimeterActor(MultimeterActor multimeterActor) {
        this.multimeterActor = multimeterActor;
    }

    public MultimeterActor getMultimeterActor() {
        return multimeterActor;
    }

    @Override
    public ISimulation createSimulation( Position position) {

        sim = new MultimeterSimulation(this);

        return sim;
    }
}
