// Stand-in for the device's SDK, written from what IBSgwp calls: a button that the host presses.
package jp.co.ricoh.dsdk.panel;

import java.util.ArrayList;
import java.util.List;

import jp.co.ricoh.dsdk.panel.event.ActionEvent;
import jp.co.ricoh.dsdk.panel.event.ActionListener;

public class Button extends Component {
	private final Text text;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();

	public Button(Text text) {
		this.text = text;
	}

	public String getName() {
		return text.toString();
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	public void press() {
		for (ActionListener l : listeners)
			l.actionPerformed(new ActionEvent(this));
	}
}
