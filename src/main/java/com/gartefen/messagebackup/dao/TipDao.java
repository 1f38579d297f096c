package com.gartefen.messagebackup.dao;

import java.io.Serializable;

public class TipDao implements Serializable
{
	private int mAccountId;
	private String mTypeName;
	public int getAccountId()
	{
		return mAccountId;
	}
	public void setAccountId(int mAccountId)
	{
		this.mAccountId = mAccountId;
	}
	public String getAccountTypeName()
	{
		return mTypeName;
	}
	public void setAccountTypeName(String mTypeName)
	{
		this.mTypeName = mTypeName;
	}
}
