// Stand-in for the device's SDK, written from what IBSgwp calls: the base of what a Container holds. Nothing is
// drawn here, so bounds are not kept.
package jp.co.ricoh.dsdk.panel;

public class Component {
	Container parent;

	public Container getParent() {
		return parent;
	}

	public void setBounds(int x, int y, int width, int height) {
	}
}
