package com.gartefen.messagebackup.dao;

import java.io.Serializable;

public class MessageDao implements Serializable, Comparable<MessageDao>{

	private int Mid;
	private String Pname;
	private String Descr;
	private String mCategory;
	private String Subject;
	private long mDate;

	/**
	 * @return the pname
	 */
	public String getPname() {
		return Pname;
	}
	/**
	 * @param pname the pname to set
	 */
	public void setPname(String pname) {
		Pname = pname;
	}
	/**
	 * @return the descr
	 */
	public String getDescr() {
		return Descr;
	}
	/**
	 * @param descr the descr to set
	 */
	public void setDescr(String descr) {
		Descr = descr;
	}
	/**
	 * @return the message id
	 */
	public int getMessageId() {
		return Mid;
	}
	/**
	 * @param messageId the message id to set
	 */
	public void setMessageId(int messageId) {
		Mid = messageId;
	}
	@Override
	public int compareTo(MessageDao another) 
	{
		return this.getPname().compareTo(another.getPname());
	}
	/**
	 * @return the subject
	 */
	public String getSubject() {
		return Subject;
	}
	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		Subject = subject;
	}
	/**
	 * @return the mCategory
	 */
	public String getCategory() {
		return mCategory;
	}
	/**
	 * @param mCategory the mCategory to set
	 */
	public void setCategory(String mCategory) {
		this.mCategory = mCategory;
	}
	/**
	 * @return the mDate
	 */
	public long getDate() {
		return mDate;
	}
	/**
	 * @param mDate the mDate to set
	 */
	public void setDate(long mDate) {
		this.mDate = mDate;
	}	
}
