// Stand-in for the device's SDK, written from what IBSgwp calls: the life cycle the xlet manager calls.
package jp.co.ricoh.dsdk.xlet;

public interface Xlet {
	void initXlet(XletContext ctx) throws XletStateChangeException;

	void startXlet() throws XletStateChangeException;

	void pauseXlet();

	void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
