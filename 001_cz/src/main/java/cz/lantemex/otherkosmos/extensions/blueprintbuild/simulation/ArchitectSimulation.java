package cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.ArchitectBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.MaterialStorageBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.construction.ConstructionArea;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.construction.ConstructionBlueprint;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.gui.ArchitectSimulationActor;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.helpers.BlockVector;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.StorageSimulation;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodDesertBlockPlank;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.HoldableInventory;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Storage simulation behind the architect block; turns a construction area into a named blueprint,
 * places blueprints, and estimates whether the built hull floats.
 */
public class ArchitectSimulation extends StorageSimulation
{
	public List<Position> borders; // initial border for construction zone; needed for reintialization later on
	public ConstructionArea constructionArea;
	/**
	 * Resolved once at construction from the global factory, so a simulation made before the world
	 * and player exist fails here.
	 */
	HoldableInventory hi = GameFactory.getInstance().getWorld().getPlayer().getHoldableInventory();
	IWorld world = GameFactory.getInstance().getWorld();

	/**
	 * Constructs the simulation and its state.
	 *
	 * @param blockId
	 *            Unique identifier of the block.
	 * @param position
	 *            Position in the world.
	 */
	public ArchitectSimulation(IBlock blockId, Position position, List<Position> borders, int numberOfSlots) {
		super(blockId, position, numberOfSlots);
		this.borders = borders;
	}

	@Override
	public ISimulationResult simulate(IWorld world)
	{
		// Never ends on its own; the architect block stays scheduled until replaced.
		return continueSimulation();
	}

	public void setConstructionArea(){
		constructionArea = new ConstructionArea(borders);
		// Borders are kept so the area can be rebuilt by calling this again after
		// cleanConstructionArea.
		constructionArea.render(world, position);
	}

	public void cleanConstructionArea(){
		// Requires setConstructionArea to have run first; otherwise constructionArea is null.
		constructionArea.destroy(world);
	}

	public void createBlueprint(String blueprintName) {
		ConstructionBlueprint blueprint = new ConstructionBlueprint(blueprintName, constructionArea);
		// Blueprints are keyed by name in a static map, so a repeated name replaces the earlier
		// blueprint while blueprintNames gains a duplicate entry.
		ArchitectBlock.blueprints.put(blueprintName, blueprint);
		ArchitectBlock.blueprintNames.add(blueprintName);
		// Hands the player a new architect item for the one used up by this block.
		hi.store(BlockAndItemRegister.getInstance().getItemByBlock(ArchitectBlock.class), 1);
	}

	public void setBlueprint(String blueprintName) {
		ConstructionBlueprint blueprint = ArchitectBlock.blueprints.get(blueprintName);

		// An unknown name does nothing: no item is returned and the architect block stays.
		if( blueprint != null ) {
			blueprint.initialize(world);
			blueprint.render(world, position);

			// change block on architect to material storage simulation
			BlockProvider bp = world.getBlockAtWorldPosition(position);

			hi.store(BlockAndItemRegister.getInstance().getItemByBlock(ArchitectBlock.class), 1);

			// Cleared to air first so the later switch to MaterialStorageBlock starts from an
			// empty block.
			bp.changeBlockClass(AirBlock.class);
			callMaterialStorage(world, blueprint.name);
		}
	}

	private void destroyBlueprint() {
	}

	/**
	 * Border blocks are copied size times along one axis in the direction given by scaleType;
	 * inner blocks are kept as they are.
	 */
	public void resizeBlueprint(ConstructionBlueprint blueprint, char scaleType, int size) {
			List<BlockVector> newStandardizedBlocks = new ArrayList<>();

			// loop through each blueprint block
			for(BlockVector oldBlock : blueprint.standardizeBlocks()) {
				newStandardizedBlocks.add(oldBlock);
				char scaleCoordinate;
				// pick the axis to scale along from the border the block lies on
				if( oldBlock.getIntX() == blueprint.getMaxX() ) {
					scaleCoordinate = 'x';
				} else if( oldBlock.getIntX() == blueprint.getMinX() ) {
					scaleCoordinate = 'x';
				} else if( oldBlock.getIntY() == blueprint.maxY ) {
					scaleCoordinate = 'y';
				} else if( oldBlock.getIntZ() == blueprint.maxZ ) {
					scaleCoordinate = 'z';
				} else if( oldBlock.getIntZ() == blueprint.minZ ) {
					scaleCoordinate = 'z';
				} else {
					// block is not on border so we don't need to scale it
					continue;
				}
				// Each border block gets size copies at offsets 1..size, so size <= 0 adds
				// nothing.
				addScaledBlock(oldBlock, scaleType, scaleCoordinate, size, newStandardizedBlocks);
			}

		// destroy old blueprint and render the new one
		blueprint.destroy(world);
		// The old blocks were destroyed before this list replaced them, so the next render only
		// shows the new set.
		blueprint.standardizedBlocks = new ArrayList<>(newStandardizedBlocks);
		blueprint.render(world, position);
	}

	/**
	 * Helper function to finish setting up Blueprint and
	 * change the block on architect to MaterialStorageBlock.
	 *
	 * @param world
	 * @param blueprintName
	 */
	private void callMaterialStorage(IWorld world, String blueprintName) {		
		// change block on architect to material storage block
		BlockProvider bp = world.getBlockAtWorldPosition(position);
		bp.changeBlockClass(MaterialStorageBlock.class);

		// schedulling material storage simulation
		MaterialStorageSimulation mss = new MaterialStorageSimulation(
				BlockAndItemRegister.getInstance().getBlockByClass(MaterialStorageBlock.class),
				position,
				2,
				blueprintName);
		// Scheduled before the block update so the new block already has its simulation when the
		// world refreshes.
		world.scheduleSimulation(mss);

		// prepare block for update
		world.changeBlockInWorldConcurrently(position, bp, true);
	}

	/**
	 * Obtains the existing {@link ArchitectSimulation} at the given position
	 * from the given {@link IWorld}, or creates a new one.
	 *
	 * @param world
	 *            In which the block is placed.
	 * @param block
	 *            Behaviour used to create the simulation when none exists.
	 * @param position
	 *            Of the block on which the simulation is executed.
	 * @return The found or newly created {@link ArchitectSimulation}
	 */
	public static ArchitectSimulation getOrCreate(IWorld world, IBehaviour block, Position position)
	{
		ISimulation simulation = world.getSimulationManager().getSimulation(position);
		// A simulation of another type at this position is ignored and a new one is created over
		// it.
		if (simulation != null && simulation instanceof ArchitectSimulation)
			return (ArchitectSimulation) simulation;
		return (ArchitectSimulation) block.createSimulation(position);
	}

	/**
	 * Helper function - created a scaled block on the given coordinates.
	 * 
	 * @param block
	 * @param scaleType
	 * @param scaleCoordinate
	 * @param size
	 * @param scaledBlocks
	 */
	private void addScaledBlock(BlockVector block, char scaleType, char scaleCoordinate, int size, List<BlockVector> scaledBlocks){
		// add scaled blocks up
		if(scaleType == 'u'){
			// Any scaleType other than 'u' or 'd' adds no blocks.
			if(scaleCoordinate == 'x'){
				for(int i = 1; i <= size; i++){
					Position newPos = new Position(block.getIntX()+i, block.getIntY(), block.getIntZ());
					BlockVector newBlock = new BlockVector(newPos.getPosition(), block.getBlockId());
					scaledBlocks.add(newBlock);
				}
			}else if(scaleCoordinate == 'y'){
				for(int i = 1; i <= size; i++){
					Position newPos = new Position(block.getIntX(), block.getIntY()+i, block.getIntZ());
					BlockVector newBlock = new BlockVector(newPos.getPosition(), block.getBlockId());
					scaledBlocks.add(newBlock);
				}
			}else if(scaleCoordinate == 'z'){
				for(int i = 1; i <= size; i++){
					Position newPos = new Position(block.getIntX(), block.getIntY(), block.getIntZ()+i);
					BlockVector newBlock = new BlockVector(newPos.getPosition(), block.getBlockId());
					scaledBlocks.add(newBlock);
				}
			}
		}
		// add scaled blocks down
		else if(scaleType == 'd'){
			if(scaleCoordinate == 'x'){
				for(int i = 1; i <= size; i++){
					Position newPos = new Position(block.getIntX()-i, block.getIntY(), block.getIntZ());
					BlockVector newBlock = new BlockVector(newPos.getPosition(), block.getBlockId());
					scaledBlocks.add(newBlock);
				}
			}else if(scaleCoordinate == 'y'){
				for(int i = 1; i <= size; i++){
					Position newPos = new Position(block.getIntX(), block.getIntY()-i, block.getIntZ());
					BlockVector newBlock = new BlockVector(newPos.getPosition(), block.getBlockId());
					scaledBlocks.add(newBlock);
				}
			}else if(scaleCoordinate == 'z'){
				for(int i = 1; i <= size; i++){
					Position newPos = new Position(block.getIntX(), block.getIntY(), block.getIntZ()-i);
					BlockVector newBlock = new BlockVector(newPos.getPosition(), block.getBlockId());
					scaledBlocks.add(newBlock);
				}
			}
		}
	}

	@Override
	protected void cleanSimulationData() {}

	@Override
	public void onContinue(IWorld world) {}

	@Override
	public void onRemove(IWorld world) {}

	/**
	 * Replaces the architect with a plank block in the world.
	 */
	public void changeArchitect() {
		BlockProvider bp = world.getBlockAtWorldPosition(position);
		bp.changeBlockClass(WoodDesertBlockPlank.class);
		world.changeBlockInWorldConcurrently(position, bp, true);
	}

	/**
	 * Estimates weight, hull connectivity, enclosed air and buoyancy for the blocks in the
	 * construction area and pushes the results to ArchitectSimulationActor statics.
	 */
	public void calculateProperties() {
		float sinkPercentage = 0;
		int runHeight = 0;
		int counter = 0;
		int weight = 0;
		float currentHeight = 0;
		int density = 0;

		int numberOfBlocks = 0;
		int emptySpaces = 0;

		int maxX = Integer.MIN_VALUE;
		int minX = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxZ = Integer.MIN_VALUE;
		int minZ = Integer.MAX_VALUE;

		List<Position> renderPos = new ArrayList<Position>();
		try {
			// No construction area yet means nothing to compute.
			renderPos = new ArrayList<Position>(constructionArea.renderPositions);
		} catch (NullPointerException | IndexOutOfBoundsException  exception) {
			System.out.println(exception + "empty construction zone");
			return;
		}
		List<Position> ShipBlueprint = new ArrayList<Position>();
		List<Integer> checked = new ArrayList<Integer>();//contains 1 = blocks somewhere near,contains 0 = block not through all hull
		List<Float> heightDistribution = new ArrayList<Float>(); // mass distribution by hull layers


		for(int i = 0; i < renderPos.size(); i++){
			BlockProvider bp = world.getBlockAtWorldPosition(renderPos.get(i));
			// Only blocks with a weight property count as hull; everything else in the area is
			// treated as space.
			if(bp.getBlockClass().getProperty("BLOCK WEIGHT KG") != null){
				weight += (bp.getBlockClass().getIntProperty("BLOCK WEIGHT KG"));//getting weight of an object

				numberOfBlocks++; //statistics

				if(maxY < renderPos.get(i).getIntY()){ //getting area of interest
					maxY = renderPos.get(i).getIntY();
				}

				checked.add(renderPos.get(i).getIntY());//for mass coordination
				ShipBlueprint.add(renderPos.get(i));
			}
		}
		// Without hull blocks every later division by numberOfBlocks would fail, so stop here.
		if(numberOfBlocks == 0){
			//no action
			return;
		}

			renderPos.removeAll(ShipBlueprint);
			ArchitectSimulationActor.changeWeight(weight);

				HashSet setA = new HashSet(checked);
				List<Integer> heights = new ArrayList<>(setA);      //all possible heights from which blueprints are made out of
				Collections.sort(heights);

				// Sorted so equal heights are adjacent and can be counted in runs.
				Collections.sort(checked);

				try {
					runHeight = checked.get(0); //getting lowest point in coordinates
				} catch (NullPointerException | IndexOutOfBoundsException exception) {
					System.out.println(exception + "empty construction zone");
					return;
				}

				for(int i = 0; i < checked.size(); i++){
					if(checked.get(i) == runHeight){
						counter++;
					}else{

						// Each run length is the number of hull blocks on one height; e.g. heights
						// [0,0,1] give [2,1], then [66.7,33.3] percent after the loop below.
						heightDistribution.add((float)counter);
						counter = 1;
						runHeight = checked.get(i);
					}
				}
				heightDistribution.add((float)counter); //adding final value
				for(int i = 0; i < heightDistribution.size(); i++){
					currentHeight = heightDistribution.get(i);
					currentHeight = currentHeight/numberOfBlocks*100;
					heightDistribution.set(i, currentHeight);

				}

				// check that all hull blocks are connected
				checked.clear();
				// One 0 flag per hull block; 1 marks reached but not expanded, 2 marks expanded.
				for(int j = 0; j < ShipBlueprint.size()-1; j++){
					checked.add(0);
				}
				checked.add(0);

				// Flood fill starts from the first hull block and spreads to all 26 neighbours;
				// any flag left at 0 means the hull is not one connected piece.
				checked.set(0, 1);
				while(checked.contains(1) && checked.size() != 1) {
					for (int i = 0; i < ShipBlueprint.size(); i++) {
						if (checked.get(i) == 1) {
							for (int j = 0; j < ShipBlueprint.size(); j++) {
								if ((ShipBlueprint.get(i).getIntX() - ShipBlueprint.get(j).getIntX() <= 1 && ShipBlueprint.get(i).getIntX() - ShipBlueprint.get(j).getIntX() >= -1) && (ShipBlueprint.get(i).getIntY() - ShipBlueprint.get(j).getIntY() <= 1 && ShipBlueprint.get(i).getIntY() - ShipBlueprint.get(j).getIntY() >= -1)&& (ShipBlueprint.get(i).getIntZ() - ShipBlueprint.get(j).getIntZ() <= 1 && ShipBlueprint.get(i).getIntZ() - ShipBlueprint.get(j).getIntZ() >= -1)) {
									if(checked.get(j) == 0){
										checked.set(j,1);
									}
								}
							}
							checked.set(i, 2);
						}
					}
				}
			if( checked.contains(0)){
				ArchitectSimulationActor.structureConnected = false;
			}else{
				ArchitectSimulationActor.structureConnected = true;
			}


		// hledání dutin

		ShipBlueprint.clear();

		// Spaces above the highest hull block cannot hold water inside the hull and are dropped.
		for(int i = 0; i < renderPos.size(); i++){
			if(renderPos.get(i).getIntY() > maxY){
				ShipBlueprint.add(renderPos.get(i));
			}
		}
		renderPos.removeAll(ShipBlueprint);

		for(int i = 0; i < renderPos.size(); i++){
			if(maxX < renderPos.get(i).getIntX()){
				maxX = renderPos.get(i).getIntX();
			}
			if(maxZ < renderPos.get(i).getIntZ()){
				maxZ = renderPos.get(i).getIntZ();
			}
			if(minX > renderPos.get(i).getIntX()){
				minX = renderPos.get(i).getIntX();
			}
			if(minY > renderPos.get(i).getIntY()){
				minY = renderPos.get(i).getIntY();
			}
			if(minZ > renderPos.get(i).getIntZ()){
				minZ = renderPos.get(i).getIntZ();
			}
		}
		System.out.println("nase tucna funkce delaaaaaaaaaa: " + canAirEscape(renderPos, heights, maxX, minX, maxY, minY, maxZ, minZ));

		//AND NOW HERE BEGINS REAL MASS COMPUTATION

		checked.clear();
		checked.add(0);
		checked.set(0, 1);
		for(int j = 0; j < renderPos.size()-1; j++){ //base for correct coordination of mass
			checked.add(0);
		}

		for(int j = 0; j < renderPos.size(); j++){ // marking of where water can get in or outside of any part of hull, which marks all of the inside air as useless spaces
			// Spaces on the outer faces (except the top) touch outside water and seed the flood
			// fill below.
			if(renderPos.get(j).getIntX() == minX || renderPos.get(j).getIntX() == maxX ||  renderPos.get(j).getIntY() == minY || renderPos.get(j).getIntZ() == minZ || renderPos.get(j).getIntZ() == maxZ){

				checked.set(j, 1);


			}
		}


		// Snapshot of the spaces and seeds so each iteration starts from the full set.
		List<Integer> memoryChecks = new ArrayList<>(checked);
		List<Position> memorySpaces = new ArrayList<>(renderPos);

		List<Integer> eraser = new ArrayList<>();

		float sinkPercentagePrevious = 0.0f;

		if(numberOfBlocks != 0){
			// Highest hull level taken from the height list.
			maxY = heights.get(heights.size() - 1);
		}

		// iterate the sink level until it settles or no enclosed air remains
		do{

			checked.clear();
			renderPos.clear();
			eraser.clear();

			sinkPercentagePrevious = sinkPercentage;

			for(int i = 0; i < memorySpaces.size(); i++){
				checked.add(memoryChecks.get(i));
				renderPos.add(memorySpaces.get(i));

			}


			counter = 0;
			// Empty spaces from the previous pass count as weightless volume, lowering the
			// density.
			density = (weight/(numberOfBlocks + emptySpaces));
			sinkPercentage = (float)(density/10.25);


			// A dense enough hull sinks to its top layer.
			if(density >= 1025){
				sinkPercentage = heights.get(heights.size() - 1);
			}else {

				for (int i = 0; i < heightDistribution.size(); i++) {
					// Walks the cumulative percentage per layer to find where it first reaches the
					// sink level, then takes the height one layer above, capped at the top layer.
					counter += heightDistribution.get(i);

					System.out.println(counter);
					if(counter >= sinkPercentage || i == heightDistribution.size() - 1){
						counter = i;
						break;
					}

				}

				sinkPercentage = heights.get(Math.min(counter + 1, heights.size() - 1));
			}

			for(int i = 0; i < renderPos.size(); i++) {
				if (renderPos.get(i).getIntY() > sinkPercentage) {
					eraser.add(i);
				}
			}

			// Removed from the end so earlier indices stay valid.
			for(int i = eraser.size() - 1; i >= 0; i--){

				counter = eraser.get(i);
				renderPos.remove(counter);
				checked.remove(counter);

			}

			emptySpaces = 0;

			// flood fill from the marked spaces; what stays unreached is enclosed air
			while(checked.contains(1) && checked.size() != 1) {
				for (int i = 0; i < renderPos.size(); i++) {
					if (checked.get(i) == 1) {
						for (int j = 0; j < renderPos.size(); j++) {
							if ((renderPos.get(i).getIntX() - renderPos.get(j).getIntX() == 1 || renderPos.get(i).getIntX() - renderPos.get(j).getIntX() == -1) && (renderPos.get(i).getIntY() - renderPos.get(j).getIntY() == 0) && (renderPos.get(i).getIntZ() - renderPos.get(j).getIntZ() == 0) || (renderPos.get(i).getIntY() - renderPos.get(j).getIntY() == 1 || renderPos.get(i).getIntY() - renderPos.get(j).getIntY() == -1) && (renderPos.get(i).getIntX() - renderPos.get(j).getIntX() == 0) && (renderPos.get(i).getIntZ() - renderPos.get(j).getIntZ() == 0) || (renderPos.get(i).getIntZ() - renderPos.get(j).getIntZ() == 1 || renderPos.get(i).getIntZ() - renderPos.get(j).getIntZ() == -1) && (renderPos.get(i).getIntY() - renderPos.get(j).getIntY() == 0) && (renderPos.get(i).getIntX() - renderPos.get(j).getIntX() == 0)) {
								if (checked.get(j) == 0) {
									checked.set(j, 1);
								}
							}
						}
						checked.set(i, 2);
					}
				}
			}

			for(int i = 0; i < checked.size(); i++){
				if(checked.get(i) == 0){
					emptySpaces += 1;
				}
			}



		}while(sinkPercentagePrevious != sinkPercentage && emptySpaces != 0);

		ArchitectSimulationActor.changeForce(1025 * (emptySpaces + numberOfBlocks) * 10);

		// Floats when hull weight stays within the water weight of the hull volume plus the
		// enclosed air.
		if(weight > 1025 * (numberOfBlocks + emptySpaces)){
			ArchitectSimulationActor.willFloat = false;
		}else{
			ArchitectSimulationActor.willFloat = true;
		}
	}


	//bonus property counters
	private List canAirEscape (List<Position> pool, List<Integer> Heights, int maxX, int minX, int maxY, int minY, int maxZ, int minZ){
		List<Integer> checked = new ArrayList<Integer>();
		List<Position> floor = new ArrayList<Position>();
		List<Position> trappedAir = new ArrayList<Position>();
		boolean border = false;
		for(int m = 0; m < Heights.size(); m++) {
			checked.clear();
			floor.clear();

			for(int i = 0; i < pool.size(); i++){ // gets floor of interior from whole interior
				if(pool.get(i).getIntY() == Heights.get(m)){
					checked.add(0);
					floor.add(pool.get(i));

				}

			}

			// A single space on a layer is trapped unless it lies on an outer face.
			if(checked.size() == 1){//air trapped inside ship yes without a doubt
				if(floor.get(0).getIntX() == minX || floor.get(0).getIntX() == maxX ||  floor.get(0).getIntY() == maxY || floor.get(0).getIntZ() == minZ || floor.get(0).getIntZ() == maxZ){
				}else{
					trappedAir.add(floor.get(0));
				}
			}else if(!checked.isEmpty()){
				System.out.println("sem tu hahaa");
				checked.set(0, 1);
				// Each pass fills one connected group from the first remaining space and then
				// removes it, until every space on the layer has been assigned.
				while (checked.contains(0)) {
					checked.set(0, 1);
					border = false;
					for (int i = 0; i < floor.size(); i++) {
						if (checked.get(i) == 1) {
							for (int j = 0; j < floor.size(); j++) {
								if (((floor.get(i).getIntX() - floor.get(j).getIntX() == 1 || floor.get(i).getIntX() - floor.get(j).getIntX() == -1) && (floor.get(i).getIntZ() - floor.get(j).getIntZ() == 0)) || ((floor.get(i).getIntZ() - floor.get(j).getIntZ() == 1 || floor.get(i).getIntZ() - floor.get(j).getIntZ() == -1) && (floor.get(i).getIntX() - floor.get(j).getIntX() == 0))) {
									if (checked.get(j) == 0) {
										checked.set(j, 1);
									}
								}
							}
							if (floor.get(i).getIntX() == minX || floor.get(i).getIntX() == maxX || floor.get(i).getIntY() == maxY || floor.get(i).getIntZ() == minZ || floor.get(i).getIntZ() == maxZ) {
								border = true;
								checked.set(i, 2);
							} else {
								checked.set(i, 2);
							}
						}
					}
					System.out.println(checked);
					if(border == false) {
						for (int i = checked.size() - 1; i >= 0; i--) {
							if (checked.get(i) == 2) {
								trappedAir.add(floor.get(i));
								floor.remove(i);
								checked.remove(i);
							}
						}
					}else{
						for (int i = checked.size() - 1; i >= 0; i--){
							if(checked.get(i) == 2){
								floor.remove(i);
								checked.remove(i);
							}
					}
				}

			}
			 }
		}
		return trappedAir;

	}
}
