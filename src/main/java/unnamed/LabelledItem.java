package unnamed;

/**
 * Item form yang punya label.
 */
public abstract class LabelledItem extends FormItem {
	public abstract String getLabel();
}
