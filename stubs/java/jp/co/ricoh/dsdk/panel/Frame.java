// Stand-in for the device's SDK, written from what IBSgwp calls: the panel's top container. Nothing is drawn here.
package jp.co.ricoh.dsdk.panel;

public class Frame extends Container {
	public void setVisible(boolean visible) {
	}
}
