// Stand-in for the device's SDK, written from what IBSgwp calls: a checked exception.
package jp.co.ricoh.dsdk.xlet;

public class UnavailableContainerException extends Exception {
}
