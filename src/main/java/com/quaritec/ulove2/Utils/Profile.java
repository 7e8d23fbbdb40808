package com.quaritec.ulove2.Utils;

import java.util.Calendar;

/**
 * The signed-in user's profile, as the "userProfile" object of the API (Gson reads the fields by
 * name). Every value is text and starts empty; the date of birth is "yyyy-MM-dd".
 */
public class Profile {
    private String firstName = "";
    private String lastName = "";
    private String phoneCode = "";
    private String phoneNumber = "";
    private String dateOfBirth = "";
    private String gender = "";
    private String email = "";

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getPhoneCode() { return phoneCode; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getDateOfBirth() { return dateOfBirth; }
    public void setDateOfBirth(String dateOfBirth) { this.dateOfBirth = dateOfBirth; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    /**
     * The date of birth as the profile screen shows it, "dd/MM/yyyy"; empty when it is not a
     * "yyyy-MM-dd" date.
     */
    public String getDisplayUiDob() {
        String[] parts = dateOfBirth == null ? new String[0] : dateOfBirth.trim().split("-");
        return parts.length == 3 ? parts[2] + "/" + parts[1] + "/" + parts[0] : "";
    }

    /**
     * The age bracket of ten years the user is in today, e.g. "30-39"; empty without a valid date.
     */
    public String getUserAgeGroup() {
        String[] parts = dateOfBirth == null ? new String[0] : dateOfBirth.trim().split("-");
        if (parts.length != 3) {
            return "";
        }
        try {
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]), day = Integer.parseInt(parts[2]);
            if (today.get(Calendar.MONTH) + 1 < month
                    || (today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            int low = age / 10 * 10;
            return age < 0 ? "" : low + "-" + (low + 9);
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
