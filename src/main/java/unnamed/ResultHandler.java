package unnamed;

import java.util.Hashtable;

public interface ResultHandler {
	public abstract void onResult(String elementName, Hashtable attribs);

	public abstract void onFailure(String data);

	public abstract void onDone();
}
