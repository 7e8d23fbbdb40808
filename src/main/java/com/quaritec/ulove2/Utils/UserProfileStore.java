/*
 * Holds fifteen profile strings, each reached by a text key such as "email" or "bluetooth_id". The
 * constructor maps each key to a slot number from 1 to 15, and setField and getField switch on
 * that number to write or read the matching field. Every field starts as "", so reading a key
 * before it is set returns "".
 */
package com.quaritec.ulove2.Utils;

import java.util.HashMap;

public class UserProfileStore {
  // maps a field key to the slot used by setField and getField
  private HashMap<String, Integer> fieldIndexes = new HashMap<>();

  private String email = "";
  private String password = "";
  private String deviceUdid = "";
  private String deviceType = "";
  private String deviceToken = "";
  private String roleType = "";
  private String lang = "";
  private String dateOfBirth = "";
  private String name = "";
  private String phoneNumber = "";
  private String phoneCode = "";
  private String gender = "";
  private String serialNumber = "";
  private String facebookId = "";
  private String bluetoothId = "";

  public UserProfileStore() {
    fieldIndexes.put("email", 1);
    fieldIndexes.put("password", 2);
    fieldIndexes.put("device_udid", 3);
    fieldIndexes.put("device_type", 4);
    fieldIndexes.put("device_token", 5);
    fieldIndexes.put("role_type", 6);
    fieldIndexes.put("lang", 7);
    fieldIndexes.put("date_of_birth", 8);
    fieldIndexes.put("name", 9);
    fieldIndexes.put("phone_number", 10);
    fieldIndexes.put("phone_code", 11);
    fieldIndexes.put("gender", 12);
    fieldIndexes.put("serial_number", 13);
    fieldIndexes.put("facebook_id", 14);
    fieldIndexes.put("bluetooth_id", 15);
  }

  public void setField(String key, String value) {
    // The key must be one of the fifteen registered in the constructor. An unknown or null key
    // makes get return null, and unboxing that for the switch throws NullPointerException. A null
    // value is stored as given.
    switch (fieldIndexes.get(key)) {
      case 1:
        email = value;
        break;
      case 2:
        password = value;
        break;
      case 3:
        deviceUdid = value;
        break;
      case 4:
        deviceType = value;
        break;
      case 5:
        deviceToken = value;
        break;
      case 6:
        roleType = value;
        break;
      case 7:
        lang = value;
        break;
      case 8:
        dateOfBirth = value;
        break;
      case 9:
        name = value;
        break;
      case 10:
        phoneNumber = value;
        break;
      case 11:
        phoneCode = value;
        break;
      case 12:
        gender = value;
        break;
      case 13:
        serialNumber = value;
        break;
      case 14:
        facebookId = value;
        break;
      case 15:
        bluetoothId = value;
        break;
      // Reached only by a slot number outside 1..15, which the constructor never stores.
      default:
        break;
    }
  }

  public String getField(String key) {
    // Keys resolve as in setField; for example, "phone_code" maps to 11 and returns phoneCode.
    switch (fieldIndexes.get(key)) {
      case 1:
        return email;
      case 2:
        return password;
      case 3:
        return deviceUdid;
      case 4:
        return deviceType;
      case 5:
        return deviceToken;
      case 6:
        return roleType;
      case 7:
        return lang;
      case 8:
        return dateOfBirth;
      case 9:
        return name;
      case 10:
        return phoneNumber;
      case 11:
        return phoneCode;
      case 12:
        return gender;
      case 13:
        return serialNumber;
      case 14:
        return facebookId;
      case 15:
        return bluetoothId;
      default:
        return "";
    }
  }
}
