/*
 * Stores errors in a local SQLite file as two linked tables: ClientInfo rows describe the
 * reporting app and device, and ErrorLog rows point at one of them through client_id. A caller
 * first stores a client row with insertClientInfo, then passes the returned id to insertError for
 * each error. pendingErrors reads every row not yet flagged uploaded, joined with its client,
 * oldest first. After a send, markUploaded flags a row, and the next insertClientInfo call removes
 * flagged rows through purgeUploaded. Access goes through one shared instance kept in the
 * companion object.
 */
package app.errorlog

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import android.util.Log

class ErrorLogDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "RSErrorLog.db", null, DATABASE_VERSION) {
	companion object {
		const val DATABASE_VERSION = 2

		@Volatile
		private var instance: ErrorLogDatabase? = null

		/**
		 * Fast path reads the volatile field without locking; inside the lock a second check stops
		 * two threads from each building a helper. Only the Context from the first successful call
		 * is used, and later contexts are ignored.
		 */
		fun getInstance(context: Context): ErrorLogDatabase {
			instance?.let { return it }
			return synchronized(this) {
				// the constructor registers itself as the shared instance
				instance ?: ErrorLogDatabase(context)
			}
		}

		fun instanceOrNull(): ErrorLogDatabase? {
			return instance
		}
	}

	/**
	 * Publishing here is what makes getInstance see the new helper, since that method never
	 * assigns the field itself.
	 */
	init {
		instance = this
		Log.i(ErrorLogger.TAG, "Database initialized. ver=" + DATABASE_VERSION)
	}

	/**
	 * ErrorLog.client_id holds a ClientInfo.info_id, and uploadYN starts as 'N' so new rows count
	 * as pending until markUploaded sets 'Y'.
	 */
	override fun onCreate(db: SQLiteDatabase?) {
		var stmt: String
		stmt = "CREATE TABLE IF NOT EXISTS ClientInfo(" + "  info_id INTEGER PRIMARY KEY AUTOINCREMENT," + "  client_type TEXT," + "  product_name TEXT," + "  product_type TEXT," + "  app_type TEXT," +
			"  app_version TEXT," + "  os_code TEXT," + "  os_version TEXT," + "  os_name TEXT," + "  engine_code TEXT," + "  engine_version TEXT," + "  device_model TEXT," + "  android_id TEXT" + ")"
		db!!.execSQL(stmt)
		Log.d(ErrorLogger.TAG, "Create table: $stmt")
		stmt = "CREATE TABLE IF NOT EXISTS ErrorLog(" + " log_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			" client_id INTEGER NOT NULL," + " error_code TEXT," + " error_message TEXT," + " timestamp INTEGER," + " correlation_id TEXT," + " error_detail TEXT," + " file_path TEXT," + " uploadYN TEXT DEFAULT 'N'" +
			")"
		db.execSQL(stmt)
		Log.d(ErrorLogger.TAG, "Create table: $stmt")
	}

	/**
	 * Only the step from version 1 to 2 adds a column; any other version pair leaves the schema as
	 * it is.
	 */
	override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
		if (newVersion == 2 && oldVersion == 1) {
			val stmt = "ALTER TABLE ClientInfo ADD COLUMN android_id TEXT"
			db!!.execSQL(stmt)
			Log.d(ErrorLogger.TAG, "Database updated v1 -> v2")
		}
	}

	/**
	 * Uploaded rows are purged first, so the table does not keep growing across sessions.
	 * executeInsert returns the new info_id, or -1 if the insert fails, and that value is what
	 * insertError expects as clientId.
	 */
	fun insertClientInfo(product: ProductInfo, appType: AppType, version: String, androidId: String): Long {
		purgeUploaded()
		val client = ClientInfo(product, appType, version, androidId)
		val db = writableDatabase
		val stmt = db.compileStatement("INSERT INTO ClientInfo(" +
			" client_type, product_name, product_type, app_type, app_version, os_code, os_version, os_name, engine_code, engine_version, device_model, android_id" + ") VALUES(" +
			" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + ")")
		// Bind indexes follow the column list above one to one, so a new column needs both a name
		// and a bind in the same position.
		stmt.bindString(1, client.clientType)
		stmt.bindString(2, client.productName)
		stmt.bindString(3, client.productType)
		stmt.bindString(4, client.appType)
		stmt.bindString(5, client.appVersion)
		stmt.bindString(6, client.osCode)
		stmt.bindString(7, client.osVersion)
		stmt.bindString(8, client.osName)
		stmt.bindString(9, client.engineCode)
		stmt.bindString(10, client.engineVersion)
		stmt.bindString(11, client.deviceModel)
		stmt.bindString(12, client.androidId)
		val v = stmt.executeInsert()
		stmt.close()
		Log.i(ErrorLogger.TAG, "ClientInfo inserted in db: $v")
		return v
	}

	/**
	 * uploadYN is not bound, so the column default 'N' makes each new row pending. Returns the new
	 * log_id, or -1 on failure.
	 */
	fun insertError(clientId: Long, info: ErrorInfo): Long {
		val db = writableDatabase
		val stmt = db.compileStatement("INSERT INTO ErrorLog(" +
			" client_id, error_code, error_message, timestamp, correlation_id, error_detail, file_path"
			+ ") VALUES(" + "?, ?, ?, ?, ?, ?, ?"
			+ ")")
		stmt.bindLong(1, clientId)
		stmt.bindString(2, info.errorCode)
		stmt.bindString(3, info.errorMessage)
		stmt.bindLong(4, info.timestamp)
		stmt.bindString(5, info.correlationId)
		stmt.bindString(6, info.errorDetail)
		stmt.bindString(7, info.filePath)
		val v = stmt.executeInsert()
		stmt.close()
		Log.i(ErrorLogger.TAG, "ErrorItem inserted: $v")
		return v
	}

	/**
	 * Order matters: uploaded errors are deleted first, so a client whose rows were all uploaded
	 * no longer appears in ErrorLog and is then removed. For example, client 3 with two 'Y' rows
	 * loses both rows and then its own row. client_id is NOT NULL, so the NOT IN subquery never
	 * meets a NULL.
	 */
	fun purgeUploaded() {
		var db = writableDatabase
		val delItem = db.compileStatement("DELETE FROM ErrorLog WHERE uploadYN='Y'")
		val errItemCount = delItem.executeUpdateDelete()
		delItem.close()
		val delClient = db.compileStatement("DELETE FROM ClientInfo WHERE info_id NOT IN " + " (SELECT client_id FROM ErrorLog GROUP BY client_id)")
		val clientInfoCount = delClient.executeUpdateDelete()
		delClient.close()
		Log.i(ErrorLogger.TAG, "Delete ClientInfo: $clientInfoCount items, ErrorItem: $errItemCount row(s)")
	}

	/**
	 * Returns true only when a row with that log_id existed and was removed.
	 */
	fun deleteError(logId: Long): Boolean {
		val db = writableDatabase
		val stmt = db.compileStatement("DELETE FROM ErrorLog WHERE log_id=?")
		stmt.bindLong(1, logId)
		val cnt = stmt.executeUpdateDelete()
		stmt.close()
		return cnt > 0
	}

	/**
	 * Returns false when no row has that log_id, so nothing was flagged.
	 */
	fun markUploaded(logId: Long): Boolean {
		val db: SQLiteDatabase = writableDatabase
		val stmt: SQLiteStatement = db.compileStatement("UPDATE ErrorLog SET uploadYN='Y' WHERE log_id=?")
		stmt.bindLong(1, logId)
		val cnt: Int = stmt.executeUpdateDelete()
		stmt.close()
		return cnt > 0
	}

	/**
	 * Runs a new query on each access rather than caching. The LEFT JOIN still returns an error
	 * whose client row is gone, with null client columns. Reads go by position, so column++ must
	 * follow the SELECT order exactly: 12 client columns, then 7 error columns.
	 */
	val pendingErrors: List<ErrorRecord>
		get() {
			val result: MutableList<ErrorRecord> = ArrayList()
			val db: SQLiteDatabase = writableDatabase
			val cursor: Cursor = db.rawQuery(
					"SELECT "
						+ " C.client_type, C.product_name, C.product_type, C.app_type, C.app_version,"
						+ " C.os_code, C.os_version, C.os_name, C.engine_code, C.engine_version,"
						+ " C.device_model, C.android_id,"
						+ " E.log_id, E.error_code, E.error_message, E.timestamp, E.correlation_id,"
						+ " E.error_detail, E.file_path"
						+ " FROM ErrorLog E "
						+ " LEFT OUTER JOIN ClientInfo C "
						+ "  ON E.client_id=C.info_id"
						+ " WHERE " + " E.uploadYN<>'Y'"
						+ " ORDER BY " + " E.timestamp ASC", null)
			while (cursor.moveToNext()) {
				try {
					var column = 0
					val client = ClientInfo()
					client.clientType = cursor.getString(column++)
					client.productName = cursor.getString(column++)
					client.productType = cursor.getString(column++)
					client.appType = cursor.getString(column++)
					client.appVersion = cursor.getString(column++)
					client.osCode = cursor.getString(column++)
					client.osVersion = cursor.getString(column++)
					client.osName = cursor.getString(column++)
					client.engineCode = cursor.getString(column++)
					client.engineVersion = cursor.getString(column++)
					client.deviceModel = cursor.getString(column++)
					client.androidId = cursor.getString(column++)
					val errorItem = ErrorInfo()
					errorItem.id = cursor.getLong(column++)
					errorItem.errorCode = cursor.getString(column++)
					errorItem.errorMessage = cursor.getString(column++)
					errorItem.timestamp = cursor.getLong(column++)
					errorItem.correlationId = cursor.getString(column++)
					errorItem.errorDetail = cursor.getString(column++)
					errorItem.filePath = cursor.getString(column++)
					result.add(ErrorRecord(client, errorItem))
				} catch (ex: Exception) {
					Log.w(ErrorLogger.TAG, Log.getStackTraceString(ex))
				}
			}
			cursor.close()
			return result
		}
}
