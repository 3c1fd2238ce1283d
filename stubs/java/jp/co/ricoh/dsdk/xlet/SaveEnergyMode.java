// Stand-in for the device's SDK, written from what IBSgwp calls: the calls made as the device enters and leaves its power-saving modes.
package jp.co.ricoh.dsdk.xlet;

public interface SaveEnergyMode {
	void suspend(XletSubStateEnum suspendState) throws XletStateChangeException;

	void resumeActive(XletSubStateEnum suspendState) throws XletStateChangeException;

	void resumePause(XletSubStateEnum suspendState) throws XletStateChangeException;
}
