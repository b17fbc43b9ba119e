package unnamed;

public interface ActionListener {
	public abstract void onAction(FormItem item, String action);
}
