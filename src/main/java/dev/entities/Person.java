/*
 * A serializable bean of a person's contact fields, all Strings that start as null, each with a
 * plain getter and setter pair. The JavaBeans property names come from the accessors, e.g. getZip
 * gives "zip". Name-based readers such as bean presentations find the values through these names,
 * apt and region included.
 */
package dev.entities;

import java.io.Serializable;

/**
 * A person's contact data.
 */
public class Person implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances matched to this class when fields are
	 * added, instead of relying on a computed hash.
	 */
	public static final long serialVersionUID = 1L;
	protected String fFirstName;
	protected String fLastName;
	protected String fAddress;
	protected String fApt;
	protected String fCity;
	protected String fRegion;
	protected String fState;
	protected String fZip;
	protected String fCountry;
	protected String fPhone;
	protected String fEmail;

	public String getFirstName() {
		return fFirstName;
	}

	public void setFirstName(String aFirstName) {
		fFirstName = aFirstName;
	}

	public String getLastName() {
		return fLastName;
	}

	public void setLastName(String aLastName) {
		fLastName = aLastName;
	}

	public String getAddress() {
		return fAddress;
	}

	public void setAddress(String aAddress) {
		fAddress = aAddress;
	}

	public String getApt() {
		return fApt;
	}

	public void setApt(String aApt) {
		fApt = aApt;
	}

	public String getCity() {
		return fCity;
	}

	public void setCity(String aCity) {
		fCity = aCity;
	}

	public String getRegion() {
		return fRegion;
	}

	public void setRegion(String aRegion) {
		fRegion = aRegion;
	}

	public String getState() {
		return fState;
	}

	public void setState(String aState) {
		fState = aState;
	}

	public String getZip() {
		return fZip;
	}

	public void setZip(String aZip) {
		fZip = aZip;
	}

	public String getCountry() {
		return fCountry;
	}

	public void setCountry(String aCountry) {
		fCountry = aCountry;
	}

	public String getPhone() {
		return fPhone;
	}

	public void setPhone(String aPhone) {
		fPhone = aPhone;
	}

	public String getEmail() {
		return fEmail;
	}

	public void setEmail(String aEmail) {
		fEmail = aEmail;
	}
}
