/*
 * Collects pillar positions as pillars are placed. Once three of them form two sides of an
 * axis-aligned rectangle, it fills in the fourth corner and spawns an architect. onPlaced uses
 * checkPillar to require a pillar in line within ten blocks, and connectPillar appends the
 * position and, at three entries, computes the missing corner. onBreak drops a position while the
 * set is incomplete. The state lives in this block object's connectedPillars list, which is
 * cleared after an architect is spawned or when no corner can be derived.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BorderPillarBlock extends Block
{
	/**
	 * Texture definition for front side of block. Player camera look from the front.
	 */
	protected RegionDescriptor frontTexture;

	/**
	 * Texture definition for side of block. Player camera look from the side.
	 */
	protected RegionDescriptor sideTexture;
	
	/**
	 * Texture definition for top and bottom side of block. Player camera look from the top.
	 */
	protected RegionDescriptor topBottomTexture;

	protected BlockSideTexture textureSUvs;
	protected BlockSideTexture textureUDUvs;
	protected BlockSideTexture textureFUvs;
	
	/**
	 * Pillar positions in placement order; entries 0 and 1 define the first side, and the list is
	 * cleared as soon as it reaches four entries.
	 */
	public List<Position> connectedPillars = new ArrayList<>();

	public BorderPillarBlock()
	{
		
		frontTexture = Assets.Regions.BORDER_PILLAR.descriptor();

		sideTexture = Assets.Regions.BORDER_PILLAR.descriptor();
		
		topBottomTexture = Assets.Regions.BORDER_PILLAR.descriptor();

		textureFUvs = new BlockSideTexture(frontTexture);
		
		textureSUvs = new BlockSideTexture(sideTexture);
		
		textureUDUvs = new BlockSideTexture(topBottomTexture);
				
		blockRender = new BlockRender();
		// 0.09375 is 3/32 of a block, so the pillar renders as a thin, centred post of full
		// height.
		blockRender.width(0.09375f);
		blockRender.height(1);
		blockRender.depth(0.09375f);
		blockRender.setCenterBlock(true);
		opacity = 0.99f;
	}
	
	protected BlockProvider onPlaced(IWorld world, Position position, byte orientationStateValue)
	{
		
		// Scanned before the list changes; it also runs for the first pillar, where its result is
		// ignored.
		Position foundPillar = checkPillar(world,  position);
		
		// The first pillar is accepted anywhere; later ones need an in-line neighbour found by
		// checkPillar.
		if (connectedPillars.size()== 0)
		{
			connectedPillars.add(position);
		}
		
		else if (foundPillar != null)
		{
			
			connectPillar(world, position);
		}
		else
		{
			// A pillar with no neighbour in line is still placed but is not recorded.
			System.out.println("Place pillarblock in line with other.");
		}
		
		System.out.println(connectedPillars);
		return super.onPlaced(world, position, orientationStateValue);
	}
	
	private void connectPillar(IWorld world, Position position) {
		if (connectedPillars.size() != 4)
		{
			connectedPillars.add(position);
		}

		
		// With three pillars placed, the fourth corner is derived and an architect is spawned
		if(connectedPillars.size() == 3)
		{
			// Absolute coordinates are compared; diffZ == 0 is taken as pillars 0 and 1 lying on
			// one Z line, and diffX == 0 as lying on one X line.
			int diffX = Math.abs(connectedPillars.get(0).getIntX()) - Math.abs(connectedPillars.get(1).getIntX());
			int diffZ = Math.abs(connectedPillars.get(0).getIntZ()) - Math.abs(connectedPillars.get(1).getIntZ());
			
			// Every derived corner uses the third pillar's Y.
			Position fourthPos = null;
			
			// Example in X,Z: pillars at (2,5) and (8,5) give diffZ 0. A third at (2,11) shares
			// pillar 0's X, so the fourth is (8,11); a third at (8,11) gives (2,11).
			if (diffZ == 0) 
			{
				if (position.getIntX() == connectedPillars.get(0).getIntX())
				{
					fourthPos = new Position(connectedPillars.get(1).getIntX(), position.getIntY(), position.getIntZ());
				}
				else if(position.getIntX() != connectedPillars.get(0).getIntX())
				{
					fourthPos = new Position(connectedPillars.get(0).getIntX(), position.getIntY(), position.getIntZ());
				}
				
				connectedPillars.add(fourthPos);
				
			}
			else if (diffX == 0)
			{
				// Example: pillars at (2,5) and (2,9) give diffX 0; a third at (7,9) has a
				// different Z from pillar 0, so the fourth is (7,5).
				if (position.getIntZ() == connectedPillars.get(0).getIntZ())
				{
					fourthPos = new Position(position.getIntX(), position.getIntY(),connectedPillars.get(1).getIntZ());
				}
				else if(position.getIntZ() != connectedPillars.get(0).getIntZ())
				{
					fourthPos = new Position(position.getIntX(), position.getIntY(), connectedPillars.get(0).getIntZ());
				}
				
				connectedPillars.add(fourthPos);
			}
			// Still null if the first two pillars differ in both X and Z; no rectangle can be formed.
			if (fourthPos == null)
			{
				connectedPillars.clear();
				return;
			}
			// The fourth corner is first turned into a pillar in the world; the same provider is
			// then switched to ArchitectBlock.
			BlockProvider bp = world.getBlockAtWorldPosition(fourthPos);
			bp.changeBlockClass(this.getClass());
			
			world.changeBlockInWorldConcurrently(fourthPos, bp);
			
			List<Position> connectedPillarsCopy = new ArrayList<>(connectedPillars);
			
			System.out.println("PRED VYTVORENIM" + connectedPillarsCopy);
			Random rand = new Random();
						
			// The list holds exactly four corners here, so nextInt picks one of them at random as
			// the architect's position, replacing the block there.
			Position architectPos = new Position(connectedPillarsCopy.get(rand.nextInt(connectedPillarsCopy.size())));
			bp.changeBlockClass(ArchitectBlock.class);		
			
			System.out.println(connectedPillarsCopy);
			// The cast succeeds only because changeBlockClass has just switched the provider's
			// block to ArchitectBlock.
			ArchitectBlock architect = (ArchitectBlock)bp.getBlock();
			
			System.out.println(connectedPillarsCopy);
			// A separate list, so clearing the copy and connectedPillars below leaves the
			// architect's borders intact; ArchitectBlock.createSimulation passes these borders on.
			architect.borders = new ArrayList<>(connectedPillarsCopy);
			
			world.changeBlockInWorldConcurrently(architectPos, bp);
			world.scheduleSimulation(architectPos, bp);
			
			connectedPillarsCopy.clear();
			connectedPillars.clear();
			
		}
		
		
	}
	
	public void onBreak(IWorld world, Position position)
	{
		
		// Removal applies only while fewer than four positions are recorded.
		if (connectedPillars.contains(position) && connectedPillars.size() < 4)
		{
			connectedPillars.remove(position);
		
		}
		super.onBreak(world, position);
	}
	
	/**
	 * Searches up to ten blocks either way along X and Z at the same Y, returning the first pillar
	 * of this class found, or null.
	 */
	private Position checkPillar(IWorld world, Position position) {
		
		Position pillarPos = null;
		
		int checkArea = 10;
		// Offsets run from -10 upward, so the farthest negative neighbour is found before nearer
		// ones; at each offset X is probed before Z.
		for (int i = -checkArea; i <= checkArea; i++)
		{
			
			if(i != 0){
				Position xPosCheck = new Position(position.getIntX() + i, position.getIntY(), position.getIntZ());
				Position zPosCheck = new Position(position.getIntX(), position.getIntY(), position.getIntZ() + i);
				BlockProvider blockProviderX = world.getBlockAtWorldPosition(xPosCheck);
				BlockProvider blockProviderZ = world.getBlockAtWorldPosition(zPosCheck);
				
				// With two pillars recorded, a shared X means the third is sought along the X
				// axis, perpendicular to their side; a shared Z means it is sought along Z.
				if (connectedPillars.size() == 2)
				{
					if(connectedPillars.get(0).getIntX() == connectedPillars.get(1).getIntX())
					{
						if(blockProviderX.getBlockClass().same(this))
						{
							pillarPos = xPosCheck;
							return pillarPos;
						}
					}
					else if(connectedPillars.get(0).getIntZ() == connectedPillars.get(1).getIntZ())
					{
						if(blockProviderZ.getBlockClass().same(this))
						{
							pillarPos = zPosCheck;
							return pillarPos;
						}
					}
				}
				else
				{
					if(blockProviderX.getBlockClass().same(this))
					{
						pillarPos = xPosCheck;
						return pillarPos;
					}
					if(blockProviderZ.getBlockClass().same(this))
					{
						pillarPos = zPosCheck;
						return pillarPos;
					}
				}
			}
		}
		// Null when no pillar of this class lies within range on either axis.
		return pillarPos;
	}

	

	
	/**
	 * Returns texture definition for top side of block.
	 */
	@Override
	public BlockSideTexture getTopSideTexture() {
		return textureUDUvs;
	}

	
	/**
	 * Returns texture definition for bottom side of block.
	 */
	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureUDUvs;
	}


	@Override
	public RegionDescriptor getHudTexture()
	{
		return frontTexture;
	}


	@Override
	public BlockSideTexture getFrontSideTexture() {
		return textureFUvs;
	}


	@Override
	public BlockSideTexture getBackSideTexture() {
		return textureSUvs;
	}


	@Override
	public BlockSideTexture getLeftSideTexture() {

		return textureSUvs;
	}


	@Override
	public BlockSideTexture getRightSideTexture() {
		return textureSUvs;
	}

}
