// Stand-in for the device's SDK, written from what IBSgwp calls: a label. repaint() prints its text on one line,
// which is how a person sees the panel here.
package jp.co.ricoh.dsdk.panel;

public class LabelArea extends Component {
	private volatile String text;

	public LabelArea(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text, int index) {
		this.text = text;
	}

	public void setFont(Font font) {
	}

	public void repaint() {
		System.out.println("[panel] " + text);
	}
}
