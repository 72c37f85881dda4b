/*
 * Asks the server for the list of block names; its constructor takes no robot name.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

public class GetAllBlocksCommand extends ClientCommand {
    public GetAllBlocksCommand() {
        super("");
    }
}
