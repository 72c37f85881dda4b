/*
 * Checked exception that stores three integer coordinates and builds its message from them.
 */
package cz.lantemex.otherkosmos.map.exceptions;

public class BlockNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;
    private int x;
    private int y;
    private int z;

    public BlockNotFoundException(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String getMessage() {
        // Built on each call, e.g. (1, -2, 3) gives "Block on position x(1) y(-2) z(3) not
        // found!".
        return String.format("Block on position x(%d) y(%d) z(%d) not found!", x, y, z);
    }

}
