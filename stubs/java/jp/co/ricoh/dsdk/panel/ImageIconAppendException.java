// Stand-in for the device's SDK, written from what IBSgwp calls: an image that could not be loaded.
package jp.co.ricoh.dsdk.panel;

public class ImageIconAppendException extends Exception {
	public ImageIconAppendException(String message) {
		super(message);
	}
}
