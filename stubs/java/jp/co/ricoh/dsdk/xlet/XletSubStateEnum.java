// Stand-in for the device's SDK, written from what IBSgwp calls: the power-saving modes.
package jp.co.ricoh.dsdk.xlet;

public enum XletSubStateEnum {
	PWD_STANDBY, PWD_ENERGY, PWD_LOW, PWD_NIGHT;

	public int getValue() {
		return ordinal();
	}
}
