/*
 * Base for the chat DAOs. It gives each subclass the shared database and a table name suffixed
 * with the logged-in user's uid, so queries touch that user's own table.
 */
package com.lorretec.gt.app.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.user.CurrentUserManager;

public abstract class AbstractDAO {

	protected String getCurrentUserId() {
		return CurrentUserManager.getCurrentUser().getUid();
	}

	protected SQLiteDatabase getDB() {
		return DBManager.getDatabase();
	}

	/**
	 * 构造表名为 表名_XXbb 的形式。（关键在于用userId区分表）
	 */
	protected String buildTableName() {
		// For example, table "chat_record" and uid "42" give "chat_record_42". The uid is read on
		// every call, so a change of current user moves later queries to another table.
		return getTableName() + "_" + getCurrentUserId();
	}

	protected abstract String getTableName();

}
