/*
 * Callback that receives a command string together with the form item that raised it.
 */
package unnamed;

public interface ActionListener {
	public abstract void onCommand(FormItem item, String action);
}
