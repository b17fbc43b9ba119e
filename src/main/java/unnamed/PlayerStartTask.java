/*
 * Runnable that, when run, passes its player and text to the owner's onPlayerEvent, so the call
 * happens on whichever thread runs the task.
 */
package unnamed;

import javax.microedition.media.Player;

final class PlayerStartTask implements Runnable {
    private final MidiPlayer owner;
    private final Player player;
    private final String text;
    private final Object tag;
    
    PlayerStartTask(MidiPlayer owner, Player player, String text, Object tag) {
        this.owner = owner;
        this.player = player;
        this.text = text;
        this.tag = tag;
    }
    
    public final void run() {
        this.owner.onPlayerEvent(this.player, this.text);
    }
}
