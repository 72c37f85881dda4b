/*
 * Keeps the circuit Component of each component block in per-position world storage and wires its
 * terminals to neighbouring blocks. updateComponentBlock creates the component if missing and
 * joins its terminals, side by side, to adjacent wire segments or to another component's terminals
 * through shared nodes. It then schedules a CircuitSimulation for the resulting circuit.
 * removeComponentBlock undoes this: it disconnects terminals, schedules simulations for the
 * circuits left behind, unregisters the block from neighbouring wires, and drops the stored state
 * and, when nothing else uses it, the saved circuit context. The nested Update and Remove
 * simulations each run one of these once and end, and onLoad rebuilds or re-registers components
 * after loading.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.CircuitContext;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IRegisterComponentObserver;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.CircuitSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.ComponentSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireSegment;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.annotations.RunOnLoad;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.ArrayList;
import java.util.Objects;

public abstract class ComponentBlockSimulation extends Simulation {

    /**
     * Returns null when no state is stored for the position.
     */
    public static Component getComponent(Position position) {
        var state = (ComponentSimulationState)GameFactory.getInstance().getWorld().getSimulationStorage(ComponentBlockSimulation.class, position);
        if(state == null)
            return null;

        return state.getComponent();
    }
    /**
     * Creates the per-position state on first use; otherwise it replaces the component in the
     * existing state.
     */
    private static void setComponent(Position position, Component component) {
        var state = (ComponentSimulationState)GameFactory.getInstance().getWorld().getSimulationStorage(ComponentBlockSimulation.class, position);
        if(state == null)
            GameFactory.getInstance().getWorld().setSimulationStorage(
                    ComponentBlockSimulation.class, position, new ComponentSimulationState(component, position));
        else
            state.setComponent(component);
    }
    /**
     * Removing the storage entry makes getComponent return null for this position afterwards.
     */
    private static void removeComponent(Position position) {
        GameFactory.getInstance().getWorld().removeSimulationStorage(ComponentBlockSimulation.class, position);
    }

    public ComponentBlockSimulation(IBlock blockId, Position position) {
        super(blockId, position);
    }

    @Override
    public void onContinue(IWorld world) {}

    @Override
    public void onRemove(IWorld world) {}

    @Override
    protected void cleanSimulationData() {}

    /**
     * The hash uses the integer coordinates and the concrete class.
     */
    @Override
    public int hashCode() {
        return Objects.hash(position.getIntX(), position.getIntY(), position.getIntZ(), getClass());
    }

    /**
     * Equal only for the same concrete class holding the same Position object.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (this.getClass() != other.getClass())
            return false;

        return this.position == ((ComponentBlockSimulation)other).position;
    }

    public static void updateComponentBlock(WorldBlockProvider blockProv) {

        GameFactory.getInstance().getDebug().console("EnergyBlockSimulation: Update element block.");

        // Blocks that are not component blocks are ignored.
        if (!(blockProv.getBlock() instanceof IComponentBlock) ) {
            return;
        }

        IComponentBlock componentBlock = (IComponentBlock)blockProv.getBlock();

        Component component = getComponent(blockProv.getPosition());
        // The component is created once per position and reused on later updates, so existing
        // terminals keep their nodes unless rewired below.
        if(component == null) {
            component = componentBlock.createComponent(blockProv);
            setComponent(blockProv.getPosition(), component);
        }

        for(Position.Direction side : componentBlock.getTerminalSides(blockProv)) {
            AbstractTerminal[] terminals = componentBlock.getTerminals(blockProv, component, side);
            // Sides where this component has no terminals are skipped.
            if(terminals == null)
                continue;

            WorldBlockProvider neighborBlockProv =
                    blockProv.getWorld().getBlockAtWorldPosition(blockProv.getPosition().getAroundSpecificBlockPosition(side));
            // A missing neighbour stops the whole update. Later sides stay unprocessed and no
            // circuit simulation is scheduled.
            if(neighborBlockProv == null) {
                System.out.print("Neighbor null ");
                System.out.println(blockProv.getPosition());
                return;
            }
            final IBlock neighborBlock = neighborBlockProv.getBlock();

            // Terminals connect to the neighbour wire's segments on the facing side, paired by
            // index: terminal i joins segment i's node, and this block is added to that segment.
            if (neighborBlock instanceof IWireBlock neighborWire) {
                WireSegment[] segments = neighborWire.getWireSegments(
                        neighborBlockProv,
                        WireBlockSimulation.getWireSimulationState(neighborBlockProv.getPosition()),
                        side.getOpposite());
                // Nothing is connected unless the segment count equals the terminal count.
                if (segments != null && terminals.length == segments.length) {

                    for (int i = 0; i < terminals.length; i++) {

                        // These branches only log. The connect below runs in either case.
                        if (terminals[i].getConnectedNode() == null) {
                            GameFactory.getInstance().getDebug().console("EnergyBlockSimulation: Element terminal connect");
                        } else if (segments[i] != null && terminals[i].getConnectedNode() != segments[i].getNode()) {
                            GameFactory.getInstance().getDebug().console("EnergyBlockSimulation: Element terminal reconnect");
                        }

                        // A null segment leaves its terminal as it is.
                        if(segments[i] != null) {
                            terminals[i].connect(segments[i].getNode());
                            segments[i].add(blockProv);
                        }
                    }
                }
            } else if (neighborBlock instanceof IComponentBlock neighborComponent) {
                // Two adjacent components share nodes directly, matching terminal i here to the
                // neighbour's terminal i on the facing side.
                Component neighborComp = getComponent(neighborBlockProv.getPosition());
                AbstractTerminal[] neighborTerminals = neighborComponent.getTerminals(neighborBlockProv, neighborComp, side.getOpposite());

                if (neighborTerminals != null && terminals.length == neighborTerminals.length) {
                    for (int i = 0; i < terminals.length; i++) {
                        Node n1 = terminals[i].getConnectedNode();
                        Node n2 = neighborTerminals[i].getConnectedNode();

                        // A fresh node is made unless both terminals already sit on the same node
                        // with exactly two connections, that is, joined only to each other.
                        // Example: two terminals on different nodes, or on one node with three
                        // connections, get a new node for the pair.
                        if ((n1 == null || n2 == null) || (n1 != n2 || n1.getConnections().size() != 2)) {
                            Node n = new Node();
                            terminals[i].connect(n);
                            neighborTerminals[i].connect(n);
                        }
                    }
                }
            }
            else {
                // Any other neighbour leaves this side's terminals disconnected.
                for (AbstractTerminal terminal : terminals) {
                    terminal.disconnect();
                }
            }
        }

        GameFactory.getInstance().getDebug().console("EnergyBlockSimulation: Done");

        // The simulation is built when it starts: it reads the stored component again and uses the
        // context of its first circuit.
        blockProv.getWorld().scheduleSimulation(blockProv.getPosition(),new IBehaviour() {
            @Override
            public ISimulation createSimulation(Position p) {
                Component c = getComponent(p);
                return new CircuitSimulation(p, c.getCircuits()[0].getCircuitContext());
            }} );
    }

    public static void removeComponentBlock(WorldBlockProvider blockProv, IComponentBlock componentBlock) {

        Component component = getComponent(blockProv.getPosition());
        if(component == null)
            return;

        Position.Direction[] sides = componentBlock.getTerminalSides(blockProv);
        // The nodes the terminals were attached to are kept, so the circuits remaining after the
        // disconnect can be simulated.
        ArrayList<Node> nodes = new ArrayList<>(sides.length * 2);

        for(Position.Direction dir : sides) {
            AbstractTerminal[] terms = componentBlock.getTerminals(blockProv, component, dir);
            if (terms == null)
                continue;
            for (AbstractTerminal t : terms) {
                Node n = t.getConnectedNode();
                t.disconnect();

                if (n != null)
                    nodes.add(n);
            }
        }

        for(Node n : nodes) {

            // n.getCircuit() is evaluated inside createSimulation, so it reflects the circuit the
            // node belongs to when the simulation is created, after the disconnects above.
            blockProv.getWorld().scheduleSimulation(blockProv.getPosition(),new IBehaviour() {
                @Override
                public ISimulation createSimulation(Position position) {
                    return new CircuitSimulation(position, n.getCircuit().getCircuitContext());
                }} );
        }

        for(Position.Direction dir : sides) {

            WorldBlockProvider aroundBlockProv = blockProv.getWorld().getBlockAtWorldPosition(blockProv.getPosition().getAroundSpecificBlockPosition(dir));
            if (aroundBlockProv == null)
                continue;
            IBlock aroundBlock = aroundBlockProv.getBlock();
            // Neighbouring wires drop this block from every segment facing it.
            if (aroundBlock instanceof IWireBlock) {
                WireSegment[] wires = ((IWireBlock)aroundBlock).getWireSegments(
                        aroundBlockProv,
                        WireBlockSimulation.getWireSimulationState(aroundBlockProv.getPosition()),
                        dir.getOpposite());

                for(var seg : wires)
                    seg.remove(blockProv);
            }
        }

        removeComponent(blockProv.getPosition());

        CircuitContext c =  component.getCircuitContext();
        // A saved context whose id points at this block's position is removed from the saved set
        // and untagged, so onLoad no longer queues it at this position.
        if(c.getUserData() instanceof CircuitSimulationState.Id id) {
            if (id.pos.equals(blockProv.getPosition())) {
                CircuitSimulation.removeCircuitContext(c);
                c.setUserData(null);
            }
        }

        // The context is removed only if every circuit consists solely of this component or its
        // children and no node carries user data. Any other element or tagged node keeps it and
        // returns early.
        for(var circuit : component.getCircuits()) {
            for(var element : circuit.getElements()) {
                if(element != component && element.getParent() != component)
                    return;
            }

            for(var node : circuit.getNodes()) {
                if(node.getUserData() != null)
                    return;
            }
        }


        CircuitSimulation.removeCircuitContext(c);
    }

    /**
     * Runs updateComponentBlock once for the block at its position, then ends.
     */
    public static class Update extends ComponentBlockSimulation {

        public Update(IBlock blockId, Position position) {
            super(blockId, position);
        }

        @Override
        public ISimulationResult simulate(IWorld world) {
            ComponentBlockSimulation.updateComponentBlock(new WorldBlockProvider(world, position, blockProvider));
            return endSimulation();
        }
    }

    /**
     * Holds the block provider and component block passed in at construction, and ends after one
     * removeComponentBlock call.
     */
    public static class Remove extends ComponentBlockSimulation {

        private final WorldBlockProvider blockProv;
        private final IComponentBlock componentBlock;

        /**
         * As in CircuitSimulation.update, simulate runs before the elapsed time is added.
         */
        @Override
        public ISimulationResult update(IWorld world, long deltaMillis) {
            var result = simulate(world);
            updateTime(deltaMillis);
            return result;
        }

        public Remove(WorldBlockProvider blockProv, IBlock blockId, IComponentBlock componentBlock) {
            super(blockId, blockProv.getPosition());

            this.blockProv = blockProv;
            this.componentBlock = componentBlock;
        }

        @Override
        public ISimulationResult simulate(IWorld world) {
            ComponentBlockSimulation.removeComponentBlock(blockProv, componentBlock);
            return endSimulation();
        }
    }

    /**
     * Called on load for each stored component state. A null position does nothing, and so does a
     * state whose position has no block.
     */
    @RunOnLoad
    public static void onLoad(IWorld world, ComponentSimulationState state, Position pos) {
        if(pos == null)
            return;

        WorldBlockProvider blockProv = world.getBlockAtWorldPosition(state.getPosition());
        if(blockProv == null)
            return;

        // A state without a component gets an Update scheduled to build and connect one.
        if(state.getComponent() == null)
            world.scheduleSimulation(pos, (position)->{return new ComponentBlockSimulation.Update(blockProv.getBlockClass(), position); } );

        IBlock block = blockProv.getBlock();
        // Observer blocks are registered with the stored component, which is still null here when
        // the Update above was just scheduled.
        if(block instanceof IRegisterComponentObserver) {
            ((IRegisterComponentObserver)block).registerComponentObserver(blockProv, state.getComponent());
        }
    }
}
