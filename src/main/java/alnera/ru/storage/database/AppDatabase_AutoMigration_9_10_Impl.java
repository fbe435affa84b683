/*
 * Room migration from version 9 to 10 that adds an integer promoPeriod column to pack. The column
 * is NOT NULL, so existing rows get 0.
 */
package alnera.ru.storage.database;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class AppDatabase_AutoMigration_9_10_Impl extends Migration {
  public AppDatabase_AutoMigration_9_10_Impl() {
    super(9, 10);
  }

  @Override
  public void migrate(final SQLiteConnection db) {
    SQLite.execSQL(db, "ALTER TABLE `pack` ADD COLUMN `promoPeriod` INTEGER NOT NULL DEFAULT 0");
  }
}
