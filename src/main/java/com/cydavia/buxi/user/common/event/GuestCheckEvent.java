/*
 * Holds the guest name, email and phone number in one shared instance reached through getInstance,
 * so values set in one place are read back elsewhere. Each field starts as an empty string rather
 * than null. The instance is created when the class loads and is never reset, so its values last
 * until they are overwritten.
 */
package com.cydavia.buxi.user.common.event;

public class GuestCheckEvent {

    private static GuestCheckEvent instance = new GuestCheckEvent();

    private String guestName = "";
    private String guestEmail = "";
    private String guestPhoneNumber = "";

    public static GuestCheckEvent getInstance() {
        return instance;
    }

    public void setGuestName(String name) {
        guestName = name;
    }

    public void setGuestEmail(String email) {
        guestEmail = email;
    }

    public void setGuestPhoneNumber(String number) {
        guestPhoneNumber = number;
    }

    public String getGuestPhoneNumber() {
        return guestPhoneNumber;
    }

    public String getGuestName() {
        return guestName;
    }

    public String getGuestEmail() {
        return guestEmail;
    }
}
