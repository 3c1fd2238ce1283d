// Stand-in for the device's SDK, written from what IBSgwp calls: what the xlet manager hands the xlet.
package jp.co.ricoh.dsdk.xlet;

import jp.co.ricoh.dsdk.panel.Container;

public interface XletContext {
	Object getXletProperty(String key);

	Container getContainer() throws UnavailableContainerException;

	void notifyPaused();
}
