package com.quaritec.ulove2.Utils;

/**
 * One product of the user's account in the API's "productList" (Gson reads the fields by name).
 */
public class ProductList {
    private String bluetoothId;
    private String productSerialNumber;

    public String getBluetoothId() {
        return bluetoothId;
    }

    public String getProductSerialNumber() {
        return productSerialNumber;
    }
}
