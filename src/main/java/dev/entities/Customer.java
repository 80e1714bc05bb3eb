package dev.entities;

/**
 * A customer: a person with a title and a company.
 */
public class Customer extends Person {
	/**
	 * Serialized through Person; keep at 1 while the stored fields stay compatible.
	 */
	public static final long serialVersionUID = 1L;
	protected String fTitle;
	protected String fCompany;

	public String getTitle() {
		return fTitle;
	}

	public void setTitle(String aTitle) {
		fTitle = aTitle;
	}

	public String getCompany() {
		return fCompany;
	}

	public void setCompany(String aCompany) {
		fCompany = aCompany;
	}
}
