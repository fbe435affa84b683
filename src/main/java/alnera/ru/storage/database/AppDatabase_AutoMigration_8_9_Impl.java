/*
 * Room migration from version 8 to 9 that adds a nullable promoPrice text column to pack. Existing
 * rows get NULL.
 */
package alnera.ru.storage.database;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class AppDatabase_AutoMigration_8_9_Impl extends Migration {
  public AppDatabase_AutoMigration_8_9_Impl() {
    super(8, 9);
  }

  @Override
  public void migrate(final SQLiteConnection db) {
    SQLite.execSQL(db, "ALTER TABLE `pack` ADD COLUMN `promoPrice` TEXT DEFAULT null");
  }
}
