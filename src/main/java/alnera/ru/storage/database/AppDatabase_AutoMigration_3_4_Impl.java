/*
 * Room migration from version 3 to 4 that adds a shareText column to config. The column is NOT
 * NULL, so existing rows get the empty-string default.
 */
package alnera.ru.storage.database;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class AppDatabase_AutoMigration_3_4_Impl extends Migration {
  public AppDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(final SQLiteConnection db) {
    SQLite.execSQL(db, "ALTER TABLE `config` ADD COLUMN `shareText` TEXT NOT NULL DEFAULT ''");
  }
}
