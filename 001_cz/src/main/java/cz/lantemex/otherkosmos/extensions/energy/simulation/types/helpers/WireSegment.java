/*
 * Groups the positions of wire, component and logic blocks that form one continuous piece of wire,
 * together with the circuit Node and LogicConnection that the segment owns. A segment starts from
 * a single wire block, or is rebuilt from a saved Node whose NodeUserData lists its wire blocks.
 * It grows through add/addAll and absorbs whole segments through merge. Merging moves the other
 * segment's terminals, logic links and wire-block simulation states onto this segment, then clears
 * the other one. remove and write both work with the CircuitContext id stored in the node's
 * circuit, so that saving and loading can find the circuit again.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.CircuitContext;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.ILogicBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.CircuitSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.WireBlockSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicConnection;
import cz.lantemex.otherkosmos.logicsolver.LogicInput;
import cz.lantemex.otherkosmos.logicsolver.LogicOutput;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Jednotlivý souvislý segment vodiče.
 *
 */
public class WireSegment implements Json.Serializable {

    /**
     * Uzel na tomto segmentu. <br>
     * <b>Nie je</b> trviale svázaný so segmentom!
     */
    private Node node = new Node();
    
    /**
     * Logic spojenie na vieceblokový entity.<br> 
     * Reálne nemusi byt zapojene voci ziadnej entite.
     */
    private LogicConnection logicConnection = new LogicConnection();

    /**
     * Bloky vodiče
     */
    private final Set<Position> wireBlocks = new HashSet<Position>();

    /**
     * Bloky odporů
     */
    private final Set<Position> componentBlocks = new HashSet<Position>();

    /**
     * Bloky s logic senzorom
     */
    private final Set<Position> logicBlocks = new HashSet<Position>();

    /**
     * Vytvoní segment vodiče, který obsahuje blok na souřadnici určenou podanným {@link WorldBlockProvider}.
     * 
     * @param blockProv
     * @param segI
     */
    public WireSegment(WorldBlockProvider blockProv, int segI) {
        // Only a wire block can seed a segment; any other block type throws. The seed position is
        // stored both in wireBlocks and in the node's user data, together with segI.
        IBlock block = blockProv.getBlock();
        if (block instanceof IWireBlock) {
            wireBlocks.add(blockProv.getPosition());
            NodeUserData userData = new NodeUserData();
            userData.position = blockProv.getPosition();
            userData.segI = segI;
            userData.wireSegment = this;
            // The user data links the node back to this segment. write() and NodeUserData.write
            // cast and read it, so they depend on it being a NodeUserData.
            node.setUserData(userData);
        } else
            throw new IllegalArgumentException("blockProv\t must provide block that implements IWireBlock");
    }

    /**
     * Restore segment with node containing NodeUserData.
     */
    public WireSegment(Node node) {
        // Wire positions come from the array that NodeUserData.write filled. Component positions
        // are rebuilt from the components attached to the node's terminals.
        if (!(node.getUserData() instanceof NodeUserData)) throw new IllegalArgumentException("Node user data doesn't contain NodeUserData.");
        NodeUserData userData = (NodeUserData) node.getUserData();
        this.node = node;
        Collections.addAll(wireBlocks, userData.wireBlocks);
        for (AbstractTerminal terminal : node.getConnections()) {
            Component component = terminal.getComponent();
            // A terminal can belong to a nested component, so the walk climbs to the top-level
            // parent. Only that parent's user data is checked for a block Position.
            while (component.getParent() != null)
                component = component.getParent();
            if (component.getUserData() instanceof Position) {
                componentBlocks.add((Position) component.getUserData());
            }
        }
    }

    /**
     * Prídá určený blok do segmentu.
     * 
     * @param blockProvider
     */
    public void add(WorldBlockProvider blockProvider) {
        IBlock block = blockProvider.getBlock();
        // The block is classified by the first interface it matches, in the order wire, component,
        // logic. A block that matches none of them is ignored.
        if (block instanceof IWireBlock)
            wireBlocks.add(blockProvider.getPosition());
        else if (block instanceof IComponentBlock)
            componentBlocks.add(blockProvider.getPosition());
        else if (block instanceof ILogicBlock)
            logicBlocks.add(blockProvider.getPosition());
    }

    /**
     * Prídá vsetky bloky do segmentu podla ich pozicii.
     * 
     * @param world
     *            - z ktoreho da sa zistit aky block zodpoveda pozicii
     * @param positions
     *            - pozicie blokov
     */
    public void addAll( IWorld world,  Iterable<Position> positions) {
        // Each position is looked up in the world and goes through add, so unknown block types are
        // skipped.
        for ( Position pos : positions) {
            add(world.getBlockAtWorldPosition(pos));
        }
    }

    /**
     * Zlúčí segment do seba.
     * 
     * @param seg
     */
    public void merge( IWorld world,  WireSegment seg) {
        // Position sets are unions, so positions held by both segments are kept once.
        wireBlocks.addAll(seg.wireBlocks);
        componentBlocks.addAll(seg.componentBlocks);
        logicBlocks.addAll(seg.logicBlocks);
        // Iterates over a snapshot of seg's connections, so reconnecting each terminal to this
        // node does not walk seg's live collection.
        HashSet<AbstractTerminal> segNodeConnections = new HashSet<AbstractTerminal>(seg.getNode().getConnections());
        for ( AbstractTerminal terminal : segNodeConnections) {
            terminal.connect(node);
        }
        // presunu aj logicke spojenia
        LogicOutput logicOutput = seg.logicConnection.getConnectedOutput();
        if (logicOutput != null) {
            logicConnection.connect(logicOutput);
        }
        for (LogicInput input : seg.logicConnection.getConnectedInputs()) {
            logicConnection.connect(input);
        }
        // presuniem prireadovanie blokov k nodu
        for ( Position pos : seg.wireBlocks) {
            // Wire blocks without a simulation state are skipped. The others are repointed from
            // seg to this segment.
            WireBlockSimulationState wireSimState = WireBlockSimulation.getWireSimulationState(pos);
            if (wireSimState != null) {
                wireSimState.replaceSegment(seg, this);
            }
        }
        // seg is emptied and gets a fresh Node and LogicConnection, so it no longer holds the
        // moved blocks.
        seg.clear();
    }

    /**
     * Odstráni určený blok zo segmentu.
     * 
     * @param blockProvider
     */
    public void remove( WorldBlockProvider blockProvider) {
        IBlock block = blockProvider.getBlock();
        // For a hollow block class the position is removed from all three sets, whatever the block
        // instance is.
        if (blockProvider.getBlockClass().isHollow()) {
            wireBlocks.remove(blockProvider.getPosition());
            componentBlocks.remove(blockProvider.getPosition());
            logicBlocks.remove(blockProvider.getPosition());
        } else {
            if (block instanceof IWireBlock)
                wireBlocks.remove(blockProvider.getPosition());
            else if (block instanceof IComponentBlock)
                componentBlocks.remove(blockProvider.getPosition());
            else if (block instanceof ILogicBlock)
                logicBlocks.remove(blockProvider.getPosition());
        }
        // If the circuit's saved id is anchored at the removed position, the context is
        // unregistered and its id cleared. The next write() then picks a new anchor.
        CircuitContext circuitContext = node.getCircuit().getCircuitContext();
        if (circuitContext.getUserData() instanceof CircuitSimulationState.Id) {
            CircuitSimulationState.Id id = (CircuitSimulationState.Id) circuitContext.getUserData();
            if (id.pos.equals(blockProvider.getPosition())) {
                CircuitSimulation.removeCircuitContext(circuitContext);
                circuitContext.setUserData(null);
            }
        }
    }

    /**
     * Vrátí počet bloků vodiče v segmentu.
     * 
     * @return
     */
    public int size() {
        // Counts wire blocks only; component and logic blocks are not included.
        return wireBlocks.size();
    }

    /**
     * Vráti pozicie blokov z ktorých sa sklada segment.
     * 
     * @return
     */
    public Collection<Position> getWirePositions() {
        // Returns the live set, so changes made by the caller change the segment.
        return wireBlocks;
    }

    /**
     * Vrátí pozice bloků odporů, které se nachází v segmentu.
     * 
     * @return
     */
    public Collection<Position> getComponentPositions() {
        return componentBlocks;
    }

    /**
     * Vrátí pozice bloků logic, které se nachází v segmentu.
     * 
     * @return
     */
    public Collection<Position> getLogicBlocksPositions() {
        return logicBlocks;
    }

    /**
     * @return - napätie tohoto segmentu
     */
    public double getVoltage() {
        return node.getVoltage();
    }

    /**
     * @return - logicka hodnota segmentu
     */
    public Object getLogicValue() {
        LogicOutput output = logicConnection.getConnectedOutput();
        // With no connected output the value is false.
        return output != null ? output.getValue() : false;
    }

    /**
     * Riadne dopočíta obvod.
     */
    public void solveCircuit() {
        node.getCircuit().solve();
    }

    public Node getNode() {
        return node;
    }

    public LogicConnection getLogicConnection() {
        return logicConnection;
    }

    /**
     * Replaces node and logicConnection instead of emptying them, so any holder of the old objects
     * keeps them unchanged.
     */
    public void clear() {
        node = new Node();
        logicConnection = new LogicConnection();
        wireBlocks.clear();
        componentBlocks.clear();
        logicBlocks.clear();
    }


    @Override
    public void write(Json json) {
        // If the circuit has no id yet, one is created and saved. The anchor is the first
        // component position in HashSet order; otherwise it is the node's position and segI. If
        // both sets are empty, contextId stays null and is passed on as null.
        CircuitContext circuitContext = node.getCircuit().getCircuitContext();
        CircuitSimulationState.Id contextId = (CircuitSimulationState.Id) circuitContext.getUserData();
        if (contextId == null) {
            if (!componentBlocks.isEmpty()) {
                contextId = new CircuitSimulationState.Id( componentBlocks.iterator().next());
            } else if (!wireBlocks.isEmpty()) {
                contextId = new CircuitSimulationState.Id( ((NodeUserData)node.getUserData()).position , ((NodeUserData)node.getUserData()).segI);
            }
            CircuitSimulation.saveCircuitContext(circuitContext, contextId);
        }
        json.writeValue("circuitContextId", contextId);
        // Position and segI are read from the node's user data, which the first constructor sets.
        json.writeValue("wireSegmentPosition", ((NodeUserData)node.getUserData()).position);
        json.writeValue("segI", ((NodeUserData)node.getUserData()).segI);
    }

    @Override
    public void read(Json json,  JsonValue jsonData) {
    }

    /**
     * User data attached to a segment's Node. It holds the seed position, segI, a back-reference
     * to the segment, and a serialised copy of its wire positions.
     */
    public static class NodeUserData implements Json.Serializable {

        public Position position;
        public int segI = 0;

        /**
         * Transient, so writeFields skips it and it stays null after reading.
         */
        public transient WireSegment wireSegment;

        /**
         * Only used for deserialization. Initialized from wireSegment object.
         */
        public Position[] wireBlocks;

        @Override
        public void write(Json json) {
            // Initialize array for deserialization.
            wireBlocks = wireSegment.wireBlocks.toArray(new Position[wireSegment.wireBlocks.size()]);
            json.writeFields(this);
        }

        @Override
        public void read(Json json,  JsonValue jsonData) {
            // Fills position, segI and wireBlocks from JSON; wireSegment is not restored.
            json.readFields(this, jsonData);
        }
    }
}
