// Stand-in for the device's SDK, written from what IBSgwp calls: a button's text.
package jp.co.ricoh.dsdk.panel;

public class Text {
	private final String text;

	public Text(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
