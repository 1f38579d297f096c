/*
 * Declares the package's C2D_MESSAGE permission name as a constant.
 */
package com.gartefen.messagebackup;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.gartefen.messagebackup.permission.C2D_MESSAGE";
	}
}
