/*
 * Room migration from version 4 to 5 that adds an integer sort column to channel. Existing rows
 * get 0 because the column is NOT NULL.
 */
package alnera.ru.storage.database;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class AppDatabase_AutoMigration_4_5_Impl extends Migration {
  public AppDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(final SQLiteConnection db) {
    SQLite.execSQL(db, "ALTER TABLE `channel` ADD COLUMN `sort` INTEGER NOT NULL DEFAULT 0");
  }
}
