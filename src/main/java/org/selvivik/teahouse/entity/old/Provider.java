/*
 * Holds a serializable set of descriptive values with plain getters and setters: a name, image,
 * description, contact, phone, address, a numeric id and a type. It does no validation and derives
 * nothing, so every getter returns exactly what its setter stored.
 */
package org.selvivik.teahouse.entity.old;

import java.io.Serializable;

public class Provider  implements Serializable{
	/**
	 * Fixed serialization id; changing it makes previously serialized Provider objects fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -3997177939043698149L;

	private int memoId;
	private String memoImage;
	private String memoName;
	private String memoDesc;
	private String memoContact;
	private String memoPhone;
	/**
	 * A bare int; the class defines no allowed values for it and defaults it to 0.
	 */
	private int  memoType;
	private String memoAddress;
	public void setMemoAddress(String memoAddress) {
		this.memoAddress = memoAddress;
	}
	public void setMemoContact(String memoContact) {
		this.memoContact = memoContact;
	}
	public void setMemoDesc(String memoDesc) {
		this.memoDesc = memoDesc;
	}
	public void setMemoId(int memoId) {
		this.memoId = memoId;
	}
	public void setMemoImage(String memoImage) {
		this.memoImage = memoImage;
	}
	public void setMemoName(String memoName) {
		this.memoName = memoName;
	}
	public void setMemoPhone(String memoPhone) {
		this.memoPhone = memoPhone;
	}
	public void setMemoType(int memoType) {
		this.memoType = memoType;
	}
	public String getMemoAddress() {
		return memoAddress;
	}
	public String getMemoContact() {
		return memoContact;
	}
	public String getMemoDesc() {
		return memoDesc;
	}
	public int getMemoId() {
		return memoId;
	}
	public String getMemoImage() {
		return memoImage;
	}
	public String getMemoName() {
		return memoName;
	}
	public String getMemoPhone() {
		return memoPhone;
	}
	public int getMemoType() {
		return memoType;
	}
	
	
}
