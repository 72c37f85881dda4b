/*
 * Base class for logic blocks that sit in both the electrical circuit and the logic network. In
 * the circuit, each block is a 50 kΩ Resistor reached only through its bottom side. A solve
 * observer on that resistor sets the block's LogicDevice powered flag from its voltage. In the
 * logic network, subclasses list local sides in inputIndexes and outputIndexes. The port getters
 * here convert between world and local directions using the block's orientation, so neighbours
 * reach the right port. Placing and removing the block schedule LogicBlockSimulation Update and
 * Remove tasks at its position.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types.logic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.circuitsolver.IComponentObserver;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.ILogicBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IRegisterComponentObserver;
import cz.lantemex.otherkosmos.extensions.energy.block.types.EnergyBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicDeviceSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.LogicInput;
import cz.lantemex.otherkosmos.logicsolver.LogicOutput;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

import java.util.EnumMap;

public abstract class LogicGateBlock extends EnergyBlock implements IBehaviour, ILogicBlock, IComponentBlock, IRegisterComponentObserver
{
    /**
     * Example: 5 V across this load draws 5 / 50e3 = 0.1 mA, and since 5 exceeds the 3.0 V
     * threshold in the solve observer, the device becomes powered.
     */
    public static final double LOAD_RESISTANCE = 50e3;  // 50k

    /**
     * Map sides in the block's local frame to port indexes on the device from createLogicDevice.
     * Subclass constructors fill them, and a side absent from a map has no port of that kind.
     */
    protected EnumMap<Position.Direction, Integer> inputIndexes = new EnumMap<Position.Direction, Integer>(Position.Direction.class);
    protected EnumMap<Position.Direction, Integer> outputIndexes = new EnumMap<Position.Direction, Integer>(Position.Direction.class);


    protected LogicGateBlock()
    {
        // Sets the shared base side texture and a full-size render, which subclass constructors
        // may replace after calling super.
        super(Color.WHITE);
        textureSide = new BlockSideTexture(Assets.Regions.COMPONENT_BASE.descriptor());
        blockRender = new BlockRender();
    }

    @Override
	public void place(IWorld world, Position position, byte orientationState)
    {
		super.place(world, position, orientationState);
		// Placement queues an Update task for this position, the same kind of simulation that
		// createSimulation returns.
		world.scheduleSimulation(position, pos -> new LogicBlockSimulation.Update(this, pos));
	}

    @Override
    public BlockState getInitialState()
    {
        return new BlockState();
    }

    @Override
    public LogicInput getLogicInput(WorldBlockProvider blockProv, LogicDevice device, Position.Direction dir)
    {
        // Callers pass a world direction. Multiplying its vector by the inverse orientation matrix
        // turns it into the local side used as the key in inputIndexes. Orientation 0 skips the
        // transform, treating local and world sides as the same. The result is null when the
        // resolved side has no input.
        if (hasOrientation())
        {
            byte orientation = getOrientationState().get(blockProv);
            if (orientation != 0)
            {
                Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();

                dir = Position.Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
            }
        }
        Integer inputI = inputIndexes.get(dir);
        if (inputI == null) return null;
        return device.getInput(inputI);
    }

    @Override
    public LogicOutput getLogicOutput(WorldBlockProvider blockProv, LogicDevice device, Position.Direction dir)
    {
        // Same world-to-local conversion as getLogicInput, applied to outputIndexes; null means no
        // output on that side.
        if (hasOrientation())
        {
            byte orientation = getOrientationState().get(blockProv);
            if (orientation != 0)
            {
                Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();

                dir = Position.Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
            }
        }
        Integer outputI = outputIndexes.get(dir);
        if (outputI == null) return null;
        return device.getOutput(outputI);
    }

    @Override
    public Position.Direction[] getInputSides(WorldBlockProvider blockProv)
    {
        // Goes the other way: local sides from the map are multiplied by the orientation matrix
        // itself to report world sides. EnumMap returns its keys in enum declaration order, so the
        // array follows that order, not the order of put calls.
        Position.Direction[] sides = inputIndexes.keySet().toArray(new Position.Direction[inputIndexes.size()]);
        if (hasOrientation())
        {
            byte orientation = getOrientationState().get(blockProv);
            if (orientation != 0)
            {
                Matrix3 localXYZ = Position.getLocalXYZFromOrientation(orientation);
                for (int i = 0; i < sides.length; i++)
                {
                    sides[i] = Position.Direction.getPerpendicularFromVector3(sides[i].toVector3().mul(localXYZ));
                }
            }
        }
        return sides;
    }

    @Override
    public Position.Direction[] getOutputSides(WorldBlockProvider blockProv)
    {
        // Mirrors getInputSides for the output map; a block with an empty output map, such as the
        // indicator, gets an empty array.
        Position.Direction[] sides = outputIndexes.keySet().toArray(new Position.Direction[outputIndexes.size()]);
        if (hasOrientation())
        {
            byte orientation = getOrientationState().get(blockProv);
            if (orientation != 0)
            {
                Matrix3 localXYZ = Position.getLocalXYZFromOrientation(orientation);
                for (int i = 0; i < sides.length; i++)
                {
                    sides[i] = Position.Direction.getPerpendicularFromVector3(sides[i].toVector3().mul(localXYZ));
                }
            }
        }
        return sides;
    }

    @Override
    public ISimulation createSimulation(Position position)
    {
        return new LogicBlockSimulation.Update(this, position);
    }

    @Override
    public void removeBlock(WorldBlockProvider blockProvider)
    {
        // Teardown is deferred to a scheduled Remove task that carries the provider, rather than
        // being done inside this call.
        blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new LogicBlockSimulation.Remove(blockProvider));
    }

    @Override
    public Resistor createComponent(WorldBlockProvider blockProvider)
    {
        // The load is tagged with the block position, and the solve observer is attached before
        // the resistor is returned, so the solve that sets the powered flag is already wired.
        Resistor load = new Resistor(LOAD_RESISTANCE);
        load.setUserData(blockProvider.getPosition());
        registerComponentObserver(blockProvider, load);
        return load;
    }

    @Override
    public void registerComponentObserver(WorldBlockProvider block, Component component)
    {
        Position position = block.getPosition();
        // Any component that is not a Resistor gets no observer, and its voltage never reaches the
        // logic device.
        if (!(component instanceof Resistor)) return;
        ((Resistor) component).registerSolveObserver(new IComponentObserver()
        {
            public void update(Element c)
            {
                Resistor load = (Resistor) c;
                // The device is looked up by the captured position on every solve instead of being
                // held. So whichever device is registered there at solve time is updated, and
                // nothing happens while the lookup returns null.
                LogicDevice logicDevice = LogicDeviceSimulation.getLogicDevice(position);
                if (logicDevice != null)
                {
                    // The test is strictly greater than, so exactly 3.0 V leaves the device
                    // unpowered.
                    logicDevice.setPowered(load.getVoltage() > 3.0);
                }
            }
        });
    }

    // IComponentBlock interface
    @Override
    public int getNumberOfTerminals(WorldBlockProvider blockProvider, Position.Direction dir)
    {
        // Only the bottom side connects to the circuit, exposing the resistor's two terminals;
        // every other side reports zero terminals and an empty array below.
        if (!dir.equals(Position.Direction.BOTTOM)) return 0;
        return 2;
    }

    @Override
    public AbstractTerminal[] getTerminals(WorldBlockProvider blockProvider, Component component, Position.Direction dir)
    {
        if (!dir.equals(Position.Direction.BOTTOM)) return new AbstractTerminal[0];
        // The cast relies on the component being the Resistor built by createComponent.
        Resistor resistor = (Resistor) component;
        return new AbstractTerminal[]{resistor.firstTerminal, resistor.secondTerminal};
    }

    @Override
    public Position.Direction[] getTerminalSides(WorldBlockProvider blockProvider)
    {
        return new Position.Direction[] { Position.Direction.BOTTOM };
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem)
    {
        super.debugInfo(position, debugItem);
        // Both objects are fetched by position, and each line is printed only when its lookup
        // found something.
        Resistor resistor = (Resistor) ComponentBlockSimulation.getComponent(position);
        LogicDevice device = LogicDeviceSimulation.getLogicDevice(position);
        if (resistor != null) debugItem.printLine("Vcc = ", resistor != null ? resistor.getVoltage() : 0.0);
        if (device != null) debugItem.printLine("Powered = ", device.isPowered());
    }
}
