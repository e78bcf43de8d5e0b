/*
 * Base for entities that turn their fields into a ContentValues column map for SQLite writes.
 */
package com.lorretec.gt.app.chat.entities;

import android.content.ContentValues;

/**
 * 访问sqlite的类的基类.
 */
public abstract class AbstractDBObject {
	public abstract ContentValues toContentValues(boolean withNonUpdatableFields);
}
