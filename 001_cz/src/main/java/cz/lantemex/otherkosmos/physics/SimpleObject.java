package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.map.Chunk;

import lombok.Generated;

public class  SimpleObject extends ModelInstance{
    public boolean inView = false;
    public int rendered = 0;
    public final Vector3 center, dimensions;
    public float radius;
    public final BoundingBox bounds;
    public Vector3 translation = new Vector3(), rotation = new Vector3(), scale = new Vector3(1,1,1);
    private Vector3 tmp = new Vector3();
    public SimpleObject (Model model ) {
        super(model);
        bounds = new BoundingBox();
        dimensions = new Vector3();
        center = new Vector3();

        recalculateBoundingBox();
    }
    public void recalculateBoundingBox (){

        calculateBoundingBox(bounds);
        center.set(bounds.getCenter(tmp));
        dimensions.set(bounds.getDimensions(tmp)).scl(scale.x, scale.y, scale.z);
        radius = dimensions.len() / 2f;

    }
    public boolean intersectsWith(SimpleObject obj) {
        Vector3 my = translation.cpy().add(center);
        Vector3 other = obj.translation.cpy().add(obj.center);
        return Math.abs(my.x - other.x) <= (dimensions.x/ 2f) + (obj.dimensions.x / 2f) &&
                Math.abs(my.y - other.y) <= (dimensions.y/ 2f) + (obj.dimensions.y / 2f)&&
                Math.abs(my.z - other.z) <= (dimensions.z/ 2f) + (obj.dimensions.z / 2f);
    }

    public void updateTransform() {
        transform.idt();
        transform.setTranslation(translation);

        if (rotation.x != 0) {
            transform.rotate(1, 0, 0, rotation.x);
        }
        if (rotation.y != 0) {
            transform.rotate(0, 1, 0, rotation.y);
        }

        if (rotation.z != 0) {
            transform.rotate(0, 0, 1, rotation.z);
        }
        transform.scale(scale.x, scale.y, scale.z);
    }
    public boolean isVisible(Vector3 camera){
        int visibleRadius = GameFactory.getInstance().getSettings().getGlobalSettings().getTerrain().getVisibleRadius();

        return calcHorizontalDistance(camera) < (visibleRadius-1)*Chunk.WIDTH;
    }

    public double calcDistance(Vector3 target){
        return Math.sqrt(Math.pow(target.x - this.translation.x, 2) +
                Math.pow(target.y - this.translation.y, 2) +
                Math.pow(target.z - this.translation.z, 2));
    }

    public double calcHorizontalDistance(Vector3 target){

        return Math.sqrt(
                Math.pow(target.x - this.translation.x, 2) +
                        Math.pow(target.z - this.translation.z, 2));
    }

    public double calcVerticalDistance(Vector3 target){

        return Math.abs(target.y - this.translation.y);
    }

    public void setScale(float x, float y, float z) {

        scale.set(x, y, z);
    }

    public void trn(float x, float y, float z) {

        translation.add(x, y, z);

    }

    public void rotateX(float e) {

        rotation.x = (rotation.x + e) % 360f;
    }

    public void rotateY(float e) {
        rotation.y = (rotation.y + e) % 360f;
    }

    public void rotateZ ( float e){
        rotation.z = (rotation.z + e) % 360f;
    }

    public void setRotationZ ( float e){
        rotation.z = e;
    }

    public void setRotationX ( float e){
        rotation.x = e;
    }
    public void setRotationY ( float e){
        rotation.y = e;
    }
    public void setTranslation(Vector3 vector) {

        translation.set(vector);
    }
    public void setTranslation(float x,float y,float z) {

        translation.set(x,y,z);
    }

    @Generated
    public Vector3 getTranslation() {
        return translation;
    }

    @Generated
    public Vector3 getRotation() {
        return rotation;
    }

    @Generated
    public Vector3 getScale() {
        return scale;
    }

}
