/*
 * Handles physics contacts that involve a projectile. It casts a one-unit ray from the
 * projectile's centre along its flight direction, with a callback that skips projectile bodies, to
 * find what the projectile is striking. On a hit it records a debug marker and notifies the
 * projectile. If the struck object is a target, it reports the hit, adds the accuracy to the
 * target's score and prints any hardness. Otherwise it looks up the block just past the hit point
 * and prints that block's hardness.
 */
package cz.lantemex.otherkosmos.extensions.bows;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btManifoldPoint;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockWrapperProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.bows.actor.Projectile;
import cz.lantemex.otherkosmos.extensions.bows.actor.Target;
import cz.lantemex.otherkosmos.extensions.bows.actor.property.HardnessActorWrapper;
import cz.lantemex.otherkosmos.extensions.bows.block.wrapper.HardnessBlockWrapper;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.ContactListenerHandler;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.actor.ActorWrapper;

public class ProjectileContactListener implements ContactListenerHandler {

    /**
     * The distance the hit point is pushed along the flight direction before the block lookup.
     */
    public static final float EPSILON = 0.0001f;

    @Override
    public boolean onContactAdded(btManifoldPoint manifoldPoint, btCollisionObject colObj0, int partId0, int index0, btCollisionObject colObj1, int partId1, int index1) {

        int index0User = colObj0.getUserIndex();
        int index1User = colObj1.getUserIndex();

       // User index 2 marks the projectile. When both objects carry it, colObj0 is the one used.
       if (index0User == 2 || index1User == 2) {

            Projectile projectile = (Projectile) ((index0User == 2) ?  colObj0.userData : colObj1.userData);

            Vector3 projectilePosition = projectile.getCenterPosition();
            Vector3 projectileDirection = projectile.getDirection();

            Vector3 projectileDirectionStartPosition = projectilePosition.cpy();
            // The direction is normalised, so the ray is always one unit long whatever the speed.
            // For example, a centre at (0,0,0) with direction (0,0,-5) gives an end point of
            // (0,0,-1).
            Vector3 projectileDirectionEndPosition = projectilePosition.cpy().add(projectileDirection.cpy().nor());

            IgnoreProjectRayResultCallback callback = new IgnoreProjectRayResultCallback(projectileDirectionStartPosition, projectileDirectionEndPosition);
            Physics.getCollisionWorld().rayTest(projectileDirectionStartPosition, projectileDirectionEndPosition, callback);
            // The ray test has already run at this point, but a stopped projectile returns here
            // without any hit handling.
            if (projectile.isStopped()) return true;
           if (callback.hasHit()) {

               Vector3 rayEnd = new Vector3();
               Vector3 rayNormal = new Vector3();
               callback.getHitPointWorld(rayEnd);
               callback.getHitNormalWorld(rayNormal);

               // Debugging purpose
               BowModuleDebugDrawer.getInstance().addTargetHitPoint(projectile, rayEnd.cpy(), rayEnd.cpy().add(Vector3.Y));

               // The projectile is notified before the struck object is examined.
               projectile.onCollision(rayEnd);

               btCollisionObject aimedCollisionObject = callback.getCollisionObject();

               // User index 5 marks a target, and its userData is cast to Target.
               if (aimedCollisionObject.getUserIndex() == 5) {
                   Target target = (Target) aimedCollisionObject.userData;
                   target.onHit(GameFactory.getInstance().getWorld(), projectile);
                   float accuracy = target.calculateHitAccuracy(rayEnd);

                   target.addScore(accuracy);

                   System.out.println("Hit target!");
                   System.out.println("Hit accuracy: " + accuracy + "%");


                   // Hardness is printed only when the wrapper registered under "hardness" is a
                   // HardnessActorWrapper, and is skipped otherwise.
                   ActorWrapper actorHardnessWrapper = ActorBehaviour.getWrapper("hardness", target);
                   if (actorHardnessWrapper instanceof HardnessActorWrapper) {
                       HardnessActorWrapper hardnessActorWrapper = (HardnessActorWrapper) actorHardnessWrapper;
                       float hardness = hardnessActorWrapper.getHardness();
                       System.out.println("HARDNESS: " + hardness);
                   }
               }


               if (aimedCollisionObject.getUserIndex() != 5) {

                   // A hit point lying exactly on a block face is nudged into the block beyond it.
                   // For example, a hit at x=3.0 while moving along +x becomes x=3.0001, which
                   // falls inside the block that starts at 3.
                   Vector3 earlyHitPoint = new Vector3(rayEnd).add(projectileDirection.cpy().nor().scl(EPSILON));
                   WorldBlockProvider blockProvider = GameFactory.getInstance()
                           .getWorld()
                           .getBlockAtWorldPosition(new Position(earlyHitPoint.x, earlyHitPoint.y, earlyHitPoint.z));
                   IBlock block = blockProvider.getBlock();
                   BlockWrapperProvider<HardnessBlockWrapper> blockWrapper =
                           new BlockWrapperProvider<>(block, HardnessBlockWrapper::new, HardnessBlockWrapper.class);
                   HardnessBlockWrapper hardnessBlockWrapper = blockWrapper.getBlockWrapper(block);
                   double hardness = hardnessBlockWrapper.getHardness();
                   System.out.println("HARDNESS: " + hardness);

               }
           }
        }

        // Returns true for every contact, including those where neither object is a projectile.
        return true;

    }


}
