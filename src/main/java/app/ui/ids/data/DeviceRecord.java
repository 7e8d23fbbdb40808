/*
 * Holds one device row in memory. Every string field starts as an empty string, so a getter
 * returns "" rather than null until a setter stores something else.
 */
package app.ui.ids.data;

public class DeviceRecord {

	private long id;
	private String name = "";
	private String bluetoothId = "";
	private String macAddress = "";
	private String label = "";
	private String remark = "";

	public void setId(long id) {
		this.id = id;
	}

	public String getMacAddress() {
		return macAddress;
	}
	
	public String getName(){
		return name;
	}
	
	public String getLabel(){
		return label;
	}

	/**
	 * Only the name is used, so two devices with the same name produce the same string.
	 */
	@Override
	public String toString() {
		return name;
	}

	public String getBluetoothId() {
		return bluetoothId;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setLabel(String label){
		this.label = label;
	}

	public void setBluetoothId(String bluetoothId) {
		this.bluetoothId = bluetoothId;
	}
};
