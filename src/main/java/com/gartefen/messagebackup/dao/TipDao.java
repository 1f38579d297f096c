/*
 * Serializable value holder that pairs an integer type id with a type name; the two fields start
 * as 0 and null until set.
 */
package com.gartefen.messagebackup.dao;

import java.io.Serializable;

public class TipDao implements Serializable
{
	private int mTypeId;
	private String mTypeName;
	public int getTypeId()
	{
		return mTypeId;
	}
	public void setTypeId(int mTypeId)
	{
		this.mTypeId = mTypeId;
	}
	public String getTypeName()
	{
		return mTypeName;
	}
	public void setTypeName(String mTypeName)
	{
		this.mTypeName = mTypeName;
	}
}
