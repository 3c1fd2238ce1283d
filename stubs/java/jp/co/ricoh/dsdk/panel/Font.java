// Stand-in for the device's SDK, written from what IBSgwp calls: a label's font. Nothing is drawn here.
package jp.co.ricoh.dsdk.panel;

public class Font {
	public static final Font F24 = new Font();

	private Font() {
	}
}
