/*
 * Room migration from version 5 to 6 that runs no SQL, so the schema is left unchanged.
 */
package alnera.ru.storage.database;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

final class AppDatabase_AutoMigration_5_6_Impl extends Migration {
  public AppDatabase_AutoMigration_5_6_Impl() {
    super(5, 6);
  }

  @Override
  public void migrate(final SQLiteConnection db) {
  }
}
