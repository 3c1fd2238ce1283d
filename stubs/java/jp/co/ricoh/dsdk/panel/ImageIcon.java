// Stand-in for the device's SDK, written from what IBSgwp calls: an image for the panel. Nothing is drawn here.
package jp.co.ricoh.dsdk.panel;

import java.net.URL;

public class ImageIcon {
	public ImageIcon(URL url) throws ImageIconAppendException {
		if (url == null)
			throw new ImageIconAppendException("no image");
	}

	public void paintIcon(Container c, int x, int y) {
	}
}
