// Stand-in for the device's SDK, written from what IBSgwp calls: the device's properties, read here from the JVM's system properties
// (a run sets the serial code with -Ddsdk.machine.serialcode=...).
package jp.co.ricoh.dsdk.system;

public class SystemInfo {
	public String getProperty(String key) {
		return System.getProperty(key);
	}
}
