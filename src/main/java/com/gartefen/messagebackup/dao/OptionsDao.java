package com.gartefen.messagebackup.dao;

public class OptionsDao {

	private static String[] mNames;
	private static int[] mIcons;

	/**
	 * @return the name at pos
	 */
	public static String getNames(int pos) {
		return mNames[pos];
	}

	/**
	 * @param mNames the mNames to set
	 */
	public static void setNames(String mNames[]) {
		OptionsDao.mNames = mNames;
	}

	/**
	 * @return the icon at pos
	 */
	public static int getIcons(int pos) {
		return mIcons[pos];
	}

	/**
	 * @param mIcons the mIcons to set
	 */
	public static void setIcons(int [] mIcons) {
		OptionsDao.mIcons = mIcons;
	}

	public static int getSize()
	{
		return mNames.length;
	}
	
}
