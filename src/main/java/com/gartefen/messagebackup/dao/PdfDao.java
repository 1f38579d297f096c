package com.gartefen.messagebackup.dao;

import java.io.Serializable;

/**
 * The header of an export. The export screen passes a blank one.
 */
public class PdfDao implements Serializable {
}
