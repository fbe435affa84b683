/*
 * Room migration from version 7 to 8 that adds a NOT NULL sub_title text column to epg. Existing
 * rows are filled with an empty string.
 */
package alnera.ru.storage.database;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class AppDatabase_AutoMigration_7_8_Impl extends Migration {
  public AppDatabase_AutoMigration_7_8_Impl() {
    super(7, 8);
  }

  @Override
  public void migrate(final SQLiteConnection db) {
    SQLite.execSQL(db, "ALTER TABLE `epg` ADD COLUMN `sub_title` TEXT NOT NULL DEFAULT ''");
  }
}
