/*
 * Optional facts about the driver, held as mutable fields that each stay null until their setter
 * is called.
 */
package com.gallevo.sdk;

import java.util.Date;

public class GallevoDriverAttributes {

    private String firstName;
    private String lastName;
    private String email;
    private Date driverStartDate;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The same Date object is stored and later returned, so changing it afterwards changes what
     * getDriverStartDate gives.
     */
    public void setDriverStartDate(Date driverStartDate) {
        this.driverStartDate = driverStartDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public Date getDriverStartDate() {
        return driverStartDate;
    }
}
