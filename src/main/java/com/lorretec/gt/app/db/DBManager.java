/*
 * Keeps one app-wide SQLite database and one cached instance of each DAO in static fields, each
 * created on first request. Each user has their own tables, named by appending the user id, so one
 * database file holds every user's data. Tables are created by two paths:
 * createTablesForUserIfNeed uses the schema without isFileRead, and
 * createHasDotHintTablesForUserIfNeed uses the schema with it. transferDBData moves a user from
 * the first schema to the second. Under transferLock, it renames the old tables, creates the new
 * ones, copies the rows across and drops the temporary copies, in that order.
 */
package com.lorretec.gt.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.chat.dao.ChatMsgDAO;
import com.lorretec.gt.app.chat.dao.ConversationDAO;
import com.lorretec.gt.app.chat.dao.SysNoticeDAO;
import com.lorretec.gt.app.chat.dao.TranslationMsgDAO;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.Tools;

import java.util.concurrent.locks.ReentrantLock;

public class DBManager {

    /**
     * The cached handle, opened once by getDatabase and reused by every later call in this class.
     * It is not closed here.
     */
    private static SQLiteDatabase database;
    private static ChatMsgDAO chatMsgDAO;
    private static ConversationDAO conversationDAO;
    private static TranslationMsgDAO translationMsgDAO;
    private static SysNoticeDAO sysNoticeDAO;
    /**
     * transferDBData holds this lock only around the four migration steps. Because it is public
     * and static, other classes can take the same lock.
     */
    public static ReentrantLock transferLock = new ReentrantLock();

    /**
     * Created on the first getDatabase call from GlobalVars.getContext().
     */
    private static DatabaseHelper dbHelper;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        private final static String DB_NAME = "appdata.db";
        /**
         * Because the version stays at 1, SQLiteOpenHelper never calls onUpgrade. Schema changes
         * to the per-user tables happen in transferDBData instead.
         */
        private final static int version = 1;

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, version);
        }

        // Tables are created per user on demand, not here.
        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        /**
         * Does nothing. Per-user tables carry the schema, and their isFileRead column is added per
         * user by transferDBData.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Lazily opens the shared writable database.
     */
    public static SQLiteDatabase getDatabase() {
        // Both the helper and the database are created lazily, so the first call opens the file
        // and every later call returns the same handle.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(GlobalVars.getContext());
        }
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Each DAO getter builds its DAO on the first call and then returns that same instance.
     */
    public static ConversationDAO getConversationDAO() {
        if (conversationDAO == null) {
            conversationDAO = new ConversationDAO();
        }
        return conversationDAO;
    }

    public static TranslationMsgDAO getTranslationMsgDAO() {
        if (translationMsgDAO == null) {
            translationMsgDAO = new TranslationMsgDAO();
        }
        return translationMsgDAO;
    }

    public static ChatMsgDAO getChatMsgDAO() {
        if (chatMsgDAO == null) {
            chatMsgDAO = new ChatMsgDAO();
        }
        return chatMsgDAO;
    }

    public static SysNoticeDAO getSysNoticeDAO() {
        if (sysNoticeDAO == null) {
            sysNoticeDAO = new SysNoticeDAO();
        }
        return sysNoticeDAO;
    }


    /**
     * Creates the per-user tables (without the isFileRead column) when no logged-in info exists for the user.
     *
     * @param uid
     */
    public static void createTablesForUserIfNeed(String uid) {
        // The tables created in this block have no isFileRead column. A later transferDBData for
        // the same uid will therefore find chat_record_<uid> without that column and migrate it.
        if (GlobalVars.getLoginedUserInfo(uid) == null) {
            // IF NOT EXISTS makes repeat calls harmless. The table names are quoted because the
            // uid is spliced directly into them.
            getDatabase().execSQL(
                    "CREATE TABLE IF NOT EXISTS " + "\"" + "conversation_" + uid + "\"" + " ("
                            + "\"id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                            + "\"user\" TEXT(8,0),"
                            + "\"name\" TEXT(100,0),"
                            + "\"avatar_id\" text(50,0),"
                            + "\"sex\" TEXT(5,0),"
                            + "\"last_content\" TEXT(200,0),"
                            + "\"last_timestamp\" integer,"
                            + "\"unread_count\" integer"
                            + ")");

            getDatabase().execSQL(
                    "CREATE TABLE IF NOT EXISTS " + "\"" + "translate_record_" + uid + "\"" + " ("
                            + "\"messageId\" text(32,0) NOT NULL,"
                            + "\"create_timestamp\" integer,"
                            + "\"uid\" TEXT(8,0),"
                            + "\"tid\" text(8,0),"
                            + "\"send_message_type\" TEXT(10,0),"
                            + "\"send_message_content\" TEXT(200,0),"
                            + "\"send_timestamp\" integer,"
                            + "\"send_count\" integer,"
                            + "\"send_status\" integer,"
                            + "\"reply_message_type\" TEXT(10,0),"
                            + "\"reply_message_content\" text(200,0),"
                            + "\"reply_timestamp\" integer,"
                            + "\"reply_count\" integer,"
                            + "\"receive_status\" integer,"
                            + "\"price\" real,"
                            + "\"during\" integer,"
                            + "\"bus_status\" integer,"
                            + "\"isRead\" integer,"
                            + "\t" + "PRIMARY KEY(\"messageId\")"
                            + ")");

            getDatabase().execSQL(
                    "CREATE TABLE IF NOT EXISTS " + "\"" + "chat_record_" + uid + "\"" + " ("
                            + "\"messageId\" text(32,0) NOT NULL,"
                            + "\"timestamp\" integer,"
                            + "\"from_user\" TEXT(8,0),"
                            + "\"to_user\" TEXT(8,0),"
                            + "\"content_type\" TEXT(20,0),"
                            + "\"content_text\" TEXT(300,0),"
                            + "\"local_file_path\" TEXT(300,0),"
                            + "\"remote_file_url\" TEXT(300,0),"
                            + "\"audio_length\" integer,"
                            + "\"send_status\" integer,"
                            + "\"receive_status\" integer,"
                            + "\"isRead\" integer,"
                            + "\t" + "PRIMARY KEY(\"messageId\")"
                            + ")");

            // This table has the same layout in both creation paths, and the migration never
            // renames or copies it.
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + "\"" + "system_notification_" + uid + "\"" + " ("
                    + "\"id\" TEXT(50,0) NOT NULL PRIMARY KEY ,"
                    + "\"type\" TEXT(20,0),"
                    + "\"target_id\" text(50,0),"
                    + "\"create_time\" TEXT(20,0),"
                    + "\"content\" TEXT(500,0)"
                    + ")");
        }
    }

    /**
     * Migrates the user's old chat/translation tables to the schema with the isFileRead column,
     * or just ensures the tables exist when no migration is needed.
     *
     * @param userId
     */
    public static void transferDBData(String userId) {
        // Migration runs only when chat_record_<userId> exists and lacks isFileRead. Otherwise the
        // else branch just makes sure the new-schema tables exist.
        if (isUserTableExistAndNeedTransfer(userId)) {
            // The lock is released in finally, so a step that throws still frees it. Any remaining
            // steps are skipped in that case.
            transferLock.lock();
            LogUtil.e("true", "true");
            try {
                // The order matters. Renaming must come first, because otherwise CREATE TABLE IF
                // NOT EXISTS would find the old tables and create nothing. The import needs both
                // the temporary and the new tables. The drop comes last, so rows are copied before
                // their source is removed.
                updateTableNameToTempTable(userId);
                createHasDotHintTablesForUserIfNeed(userId);
                importDataToTables(userId);
                deleteTempTables(userId);
            } catch (Exception e) {
                // migration failures are ignored
            } finally {
                transferLock.unlock();
            }
        } else {
            LogUtil.e("false", "false");
            // For a new user this creates all four tables with isFileRead. For a user who is
            // already migrated, every statement is a no-op.
            createHasDotHintTablesForUserIfNeed(userId);
        }
    }

    /**
     * Renames the old chat and translation tables to temporary names.
     *
     * @param userId
     */
    public static void updateTableNameToTempTable(String userId) {
        // With userId "42", chat_record_42 becomes _temp_chat_record_42 and translate_record_42
        // becomes _temp_translate_record_42. Only the chat table is checked by
        // isUserTableExistAndNeedTransfer, yet both tables are renamed here.
        String oldChatTableName = buildChatTableName(userId);
        String oldTranslateTableName = buildTranslateTableName(userId);

        String newTempChatTableName = buildTempChatTableName(userId);
        String newTempTranslateTableName = buildTempTranslateTableName(userId);

        getDatabase().execSQL("ALTER TABLE " + oldChatTableName + " RENAME TO " + newTempChatTableName + ";");
        getDatabase().execSQL("ALTER TABLE " + oldTranslateTableName + " RENAME TO " + newTempTranslateTableName + ";");

    }

    /**
     * Creates the per-user tables including the isFileRead column.
     *
     * @param userId
     */
    public static void createHasDotHintTablesForUserIfNeed(String userId) {
        // The column order here is what importDataToTables relies on. Its INSERT gives no column
        // list, so values land by position, and isFileRead is last so it receives the literal 0.
        getDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS " + "\"" + "translate_record_" + userId + "\"" + " ("
                        + "\"messageId\" text(32,0) NOT NULL,"
                        + "\"create_timestamp\" integer,"
                        + "\"uid\" TEXT(8,0),"
                        + "\"tid\" text(8,0),"
                        + "\"send_message_type\" TEXT(10,0),"
                        + "\"send_message_content\" TEXT(200,0),"
                        + "\"send_timestamp\" integer,"
                        + "\"send_count\" integer,"
                        + "\"send_status\" integer,"
                        + "\"reply_message_type\" TEXT(10,0),"
                        + "\"reply_message_content\" text(200,0),"
                        + "\"reply_timestamp\" integer,"
                        + "\"reply_count\" integer,"
                        + "\"receive_status\" integer,"
                        + "\"price\" real,"
                        + "\"during\" integer,"
                        + "\"bus_status\" integer,"
                        + "\"isRead\" integer,"
                        + "\"isFileRead\" integer,"
                        + "\t" + "PRIMARY KEY(\"messageId\")"
                        + ")");

        getDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS " + "\"" + "chat_record_" + userId + "\"" + " ("
                        + "\"messageId\" text(32,0) NOT NULL,"
                        + "\"timestamp\" integer,"
                        + "\"from_user\" TEXT(8,0),"
                        + "\"to_user\" TEXT(8,0),"
                        + "\"content_type\" TEXT(20,0),"
                        + "\"content_text\" TEXT(300,0),"
                        + "\"local_file_path\" TEXT(300,0),"
                        + "\"remote_file_url\" TEXT(300,0),"
                        + "\"audio_length\" integer,"
                        + "\"send_status\" integer,"
                        + "\"receive_status\" integer,"
                        + "\"isRead\" integer,"
                        + "\"isFileRead\" integer,"
                        + "\t" + "PRIMARY KEY(\"messageId\")"
                        + ")");

        // The migration does not rename the conversation and notification tables. For a migrating
        // user these statements therefore find them already present and keep their rows.
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + "\"" + "conversation_" + userId + "\"" + " ("
                + "\"id\"" + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "\"user\" TEXT(8,0),"
                + "\"name\" TEXT(100,0),"
                + "\"avatar_id\" text(50,0),"
                + "\"sex\" TEXT(5,0),"
                + "\"last_content\" TEXT(200,0),"
                + "\"last_timestamp\" integer,"
                + "\"unread_count\" integer"
                + ")");

        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + "\"" + "system_notification_" + userId + "\"" + " ("
                + "\"id\" TEXT(50,0) NOT NULL PRIMARY KEY ,"
                + "\"type\" TEXT(20,0),"
                + "\"target_id\" text(50,0),"
                + "\"create_time\" TEXT(20,0),"
                + "\"content\" TEXT(500,0)"
                + ")");
    }

    /**
     * Copies rows from the temporary tables into the new tables, with isFileRead set to 0.
     *
     * @param userId
     */
    public static void importDataToTables(String userId) {
        // INSERT without a column list maps the SELECT list by position. For chat, 12 old columns
        // plus 0 fill the 13 new columns. For translation, 18 old columns plus 0 fill 19. Adding a
        // column in createHasDotHintTablesForUserIfNeed needs a matching change in these SELECT
        // lists.
        String newChatTableName = buildChatTableName(userId);
        String newTempChatTableName = buildTempChatTableName(userId);

        String newTranslateTableName = buildTranslateTableName(userId);
        String newTempTranslateTableName = buildTempTranslateTableName(userId);

        getDatabase().execSQL(
                "INSERT INTO " + newChatTableName + " " +
                        "SELECT messageId, timestamp, from_user, to_user, content_type, content_text, local_file_path, remote_file_url,audio_length,send_status,receive_status,isRead,0 FROM " + newTempChatTableName +
                        ";");

        getDatabase().execSQL(
                "INSERT INTO " + newTranslateTableName + " " +
                        "SELECT messageId, create_timestamp, uid, tid, send_message_type, send_message_content, send_timestamp, send_count,send_status,reply_message_type,reply_message_content,reply_timestamp,reply_count,receive_status,price,during,bus_status,isRead,0 " +
                        "FROM " + newTempTranslateTableName +
                        ";");
    }

    /**
     * DROP TABLE has no IF EXISTS, so this throws unless both temporary tables exist. That means
     * updateTableNameToTempTable must have run first.
     */
    public static void deleteTempTables(String userId) {
        String newTempChatTableName = buildTempChatTableName(userId);
        String newTempTranslateTableName = buildTempTranslateTableName(userId);

        getDatabase().execSQL(
                " DROP TABLE " + newTempChatTableName + ";"
        );

        getDatabase().execSQL(
                " DROP TABLE " + newTempTranslateTableName + ";"
        );
    }

    /**
     * True when the user's chat table exists but lacks the isFileRead column.
     *
     * @param userId
     */
    public static boolean isUserTableExistAndNeedTransfer(String userId) {
        // Stays false unless the table exists and its stored CREATE text lacks isFileRead.
        boolean result = false;
        // Counts tables with exactly this name in sqlite_master, so the count is 0 or 1.
        String selectSql = "select count(*) as result from sqlite_master where type='table' and name='" + buildChatTableName(userId) + "'";
        Cursor cursor = getDatabase().rawQuery(selectSql, null);
        if (cursor != null && cursor.moveToFirst()) {
            result = Tools.getInt(cursor, "result") > 0;
            if (result) {
                LogUtil.e("table exist", "table exist");
                // Searches the stored CREATE statement text for isFileRead. For a table made by
                // createTablesForUserIfNeed, the first count is 1 and this count is 0, so the
                // result is true. For a table made by createHasDotHintTablesForUserIfNeed, this
                // count is 1, so the result is false. With no table, the first count is 0, so the
                // result is false.
                selectSql = "select count(1) as result from sqlite_master "
                        + " where name='" + buildChatTableName(userId) + "' "
                        + "and sql like '%isFileRead%'";
                // The first cursor is closed before the variable is reused, so it is not left
                // open. The close after the if handles the second cursor, or the first one when
                // the table was absent.
                cursor.close();
                cursor = getDatabase().rawQuery(selectSql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = Tools.getInt(cursor, "result") == 0;
                    LogUtil.e("column not exist", result + "column not exist");
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * These name builders are shared by the rename, the import, the drop and the existence check,
     * so those steps agree on table names. The CREATE statements spell the same names inline, in
     * quotes.
     */
    private static String buildChatTableName(String userId) {
        return "chat_record_" + userId;
    }

    private static String buildTranslateTableName(String userId) {
        return "translate_record_" + userId;
    }

    private static String buildTempChatTableName(String userId) {
        return "_temp_chat_record_" + userId;
    }

    private static String buildTempTranslateTableName(String userId) {
        return "_temp_translate_record_" + userId;
    }
}
