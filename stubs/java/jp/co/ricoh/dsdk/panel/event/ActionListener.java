// Stand-in for the device's SDK, written from what IBSgwp calls: what a Button tells when it is pressed.
package jp.co.ricoh.dsdk.panel.event;

public interface ActionListener {
	void actionPerformed(ActionEvent e);
}
