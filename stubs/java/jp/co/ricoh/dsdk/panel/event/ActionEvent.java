// Stand-in for the device's SDK, written from what IBSgwp calls: a press, with the Button pressed as its source.
package jp.co.ricoh.dsdk.panel.event;

public class ActionEvent {
	private final Object source;

	public ActionEvent(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
