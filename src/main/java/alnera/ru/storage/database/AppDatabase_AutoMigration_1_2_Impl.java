/*
 * Room migration from schema version 1 to 2. It adds a nullable msk_date_time_start text column to
 * epg, and existing rows get NULL.
 */
package alnera.ru.storage.database;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class AppDatabase_AutoMigration_1_2_Impl extends Migration {
  public AppDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(final SQLiteConnection db) {
    SQLite.execSQL(db, "ALTER TABLE `epg` ADD COLUMN `msk_date_time_start` TEXT DEFAULT NULL");
  }
}
