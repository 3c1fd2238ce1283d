// Stand-in for the device's SDK, written from what IBSgwp calls: keeps what is added to it, in order, for the host.
package jp.co.ricoh.dsdk.panel;

import java.util.ArrayList;
import java.util.List;

public class Container extends Component {
	private final List<Component> components = new ArrayList<Component>();

	public synchronized void add(Component c) {
		components.add(c);
		c.parent = this;
	}

	public synchronized void remove(Component c) {
		if (components.remove(c))
			c.parent = null;
	}

	public synchronized List<Component> getComponents() {
		return new ArrayList<Component>(components);
	}
}
