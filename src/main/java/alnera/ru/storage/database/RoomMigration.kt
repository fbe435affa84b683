/*
 * Supplies the hand-written schema upgrades for steps 5 to 6 and 6 to 7 that Storage registers
 * with Room. Both migrations inspect the live schema through isColumnExistInTable before acting,
 * so they adapt to databases whose columns differ from what their version number implies.
 * MIGRATION_5_6 rebuilds the config, vodCategory, PlaylistCategory and pack tables when the newer
 * columns are already present, giving those columns NOT NULL defaults and replacing nulls.
 * MIGRATION_6_7 then adds any of those columns still missing and creates the viewHistory and
 * region tables. Every rebuild follows one pattern: create a _new table, copy the rows, drop the
 * old table, rename.
 */
package alnera.ru.storage.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Hand-written upgrades for AppDatabase, applied in sequence. A version 5 database passes through
 * MIGRATION_5_6 and then MIGRATION_6_7, and the auto-migrations 7 to 10 take it on to version 10.
 */
object RoomMigration {

    /**
     * Each rebuild runs only when its column already exists, because the copying SELECT names that
     * column and would fail on a table without it. Tables lacking the column are left for
     * MIGRATION_6_7 to extend.
     */
    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            if (isColumnExistInTable(db, tableName = "config", columnName = "timezone")) {
                migrateConfigTable(db)
            }

            if (isColumnExistInTable(db, tableName = "vodCategory", columnName = "imageUrl")) {
                migrateVodCategoryTable(db)
            }

            if (isColumnExistInTable(db, tableName = "PlaylistCategory", columnName = "sort")) {
                migratePlaylistCategoryTable(db)
            }

            // Both pack columns must exist, since migratePackTable reads both. If only one is
            // present, the table is left alone here and MIGRATION_6_7 adds the other.
            if (isColumnExistInTable(db, tableName = "pack", columnName = "vodContentCount") &&
                isColumnExistInTable(db, tableName = "pack", columnName = "sort")
            ) {
                migratePackTable(db)
            }
        }
    }

    /**
     * Every column check here is the inverse of one in MIGRATION_5_6, so any column that step did
     * not rebuild is added now, and a database leaves this step with all of them. The CREATE TABLE
     * statements use IF NOT EXISTS, so a database that already has viewHistory or region passes
     * without error.
     */
    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {

            // Обновление таблицы config
            if (!isColumnExistInTable(db, tableName = "config", columnName = "timezone")) {
                // SQLite refuses to add a NOT NULL column without a non-null default, so each
                // ALTER TABLE here carries a DEFAULT, and existing rows receive that value.
                db.execSQL("ALTER TABLE `config` ADD COLUMN `timezone` INTEGER NOT NULL DEFAULT 0")
            }

            // Обновление таблицы vodCategory
            if (!isColumnExistInTable(db, tableName = "vodCategory", columnName = "imageUrl")) {
                db.execSQL("ALTER TABLE `vodCategory` ADD COLUMN `imageUrl` TEXT NOT NULL DEFAULT '0'")
            }

            // Обновление таблицы PlaylistCategory
            if (!isColumnExistInTable(db, tableName = "PlaylistCategory", columnName = "sort")) {
                db.execSQL("ALTER TABLE `PlaylistCategory` ADD COLUMN `sort` INTEGER NOT NULL DEFAULT 0")
            }

            // Обновление таблицы pack
            if (!isColumnExistInTable(db, tableName = "pack", columnName = "vodContentCount")) {
                db.execSQL("ALTER TABLE `pack` ADD COLUMN `vodContentCount` INTEGER NOT NULL DEFAULT 0")
            }

            if (!isColumnExistInTable(db, tableName = "pack", columnName = "sort")) {
                db.execSQL("ALTER TABLE `pack` ADD COLUMN `sort` INTEGER NOT NULL DEFAULT 0")
            }

            // Создание новой таблицы viewHistory
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `viewHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `foreignId` INTEGER NOT NULL, `serviceId` INTEGER NOT NULL, `filmId` INTEGER NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `isSeries` INTEGER NOT NULL, `vsTimeStamp` INTEGER NOT NULL, `vsEpisodeId` INTEGER NOT NULL, `vsEpisodeTitle` TEXT NOT NULL, `vsSeasonTitle` TEXT NOT NULL, `vsDuration` INTEGER NOT NULL, `vsScreenshotSmall` TEXT, `vsScreenshotBigSize` TEXT)"
            )

            // Создание таблицы region
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `region` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `code` INTEGER NOT NULL, `regionIso3166_2` TEXT NOT NULL, PRIMARY KEY(`id`))"
            )
        }
    }

    private fun isColumnExistInTable(
        db: SupportSQLiteDatabase,
        tableName: String,
        columnName: String
    ): Boolean {
        val cursor = db.query("PRAGMA table_info($tableName)")
        var isColumnInTableExist = false
        // use closes the cursor even when the loop breaks early or a read throws.
        cursor.use {
            while (it.moveToNext()) {
                val name = it.getString(it.getColumnIndex("name"))
                if (columnName == name) {
                    isColumnInTableExist = true
                    break
                }
            }
        }

        return isColumnInTableExist
    }

    /**
     * Rebuilds vodCategory with imageUrl declared NOT NULL DEFAULT '0'. COALESCE turns any null
     * imageUrl in old rows into '0', so the copy satisfies the new NOT NULL constraint.
     */
    private fun migrateVodCategoryTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
                   CREATE TABLE vodCategory_new (
                       id INTEGER PRIMARY KEY NOT NULL,
                       title TEXT NOT NULL,
                       path TEXT NOT NULL,
                       genresId TEXT NOT NULL,
                       contents INTEGER NOT NULL,
                       imageUrl TEXT NOT NULL DEFAULT '0'
                   )
                """.trimIndent()
        )

        db.execSQL(
            """
                   INSERT INTO vodCategory_new (id, title, path, genresId, contents, imageUrl)
                   SELECT id, title, path, genresId, contents, COALESCE(imageUrl, '0') FROM vodCategory
                """.trimIndent()
        )

        // The drop must follow the copy, or the rows would be lost. The rename must follow the
        // drop, since the name vodCategory is taken until then.
        db.execSQL("DROP TABLE vodCategory")
        db.execSQL("ALTER TABLE vodCategory_new RENAME TO vodCategory")
    }

    /**
     * Rebuilds config so that every column has a default. Only timezone is passed through
     * COALESCE, so the copy relies on the other columns already holding non-null values in the old
     * rows.
     */
    private fun migrateConfigTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
                   CREATE TABLE config_new (
                       id INTEGER PRIMARY KEY NOT NULL DEFAULT 0,
                       timeDiff INTEGER NOT NULL DEFAULT 0,
                       timezone INTEGER NOT NULL DEFAULT 0,
                       hashSum TEXT NOT NULL DEFAULT '0',
                       adultPackText TEXT NOT NULL DEFAULT '',
                       userAgreement TEXT NOT NULL DEFAULT '',
                       privacyPolicy TEXT NOT NULL DEFAULT '',
                       termsOfUse TEXT NOT NULL DEFAULT '',
                       shareText TEXT NOT NULL DEFAULT ''
                   )
                """.trimIndent()
        )

        db.execSQL(
            """
                   INSERT INTO config_new (id, timeDiff, timezone, hashSum, adultPackText, 
                                           userAgreement, privacyPolicy, termsOfUse, shareText)
                   SELECT id, timeDiff, COALESCE(timezone, 0), hashSum, adultPackText, 
                          userAgreement, privacyPolicy, termsOfUse, shareText
                   FROM config
                """.trimIndent()
        )

        db.execSQL("DROP TABLE config")
        db.execSQL("ALTER TABLE config_new RENAME TO config")
    }

    /**
     * Rebuilds PlaylistCategory with sort defaulting to 0. name_ru stays nullable, and a row whose
     * sort was null is copied with sort 0.
     */
    private fun migratePlaylistCategoryTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
                   CREATE TABLE PlaylistCategory_new (
                       id INTEGER PRIMARY KEY NOT NULL,
                       name_ru TEXT,
                       identifier TEXT NOT NULL,
                       icon TEXT NOT NULL,
                       sort INTEGER NOT NULL DEFAULT 0
                   )
                """.trimIndent()
        )

        db.execSQL(
            """
                   INSERT INTO PlaylistCategory_new (id, name_ru, identifier, icon, sort)
                   SELECT id, name_ru, identifier, icon, 
                          COALESCE(sort, 0) FROM PlaylistCategory
                """.trimIndent()
        )

        db.execSQL("DROP TABLE PlaylistCategory")
        db.execSQL("ALTER TABLE PlaylistCategory_new RENAME TO PlaylistCategory")
    }

    /**
     * Rebuilds pack with the same column order. vodContentCount and sort get DEFAULT 0 and
     * COALESCE, so an old row with vodContentCount null and sort 3 is copied as 0 and 3. The other
     * columns are copied as they are and must already be non-null.
     */
    private fun migratePackTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
                   CREATE TABLE pack_new (
                       packId INTEGER PRIMARY KEY NOT NULL,
                       identifier TEXT NOT NULL,
                       packName TEXT NOT NULL,
                       description TEXT NOT NULL,
                       image TEXT NOT NULL,
                       duration TEXT NOT NULL,
                       price TEXT NOT NULL,
                       packType INTEGER NOT NULL,
                       adult INTEGER NOT NULL,
                       channels TEXT NOT NULL,
                       vodServices TEXT NOT NULL,
                       vodContentCount INTEGER NOT NULL DEFAULT 0,
                       archived INTEGER NOT NULL,
                       packFullDescription TEXT NOT NULL,
                       isPaid INTEGER NOT NULL,
                       promoButtonText TEXT NOT NULL,
                       promoAvailable INTEGER NOT NULL,
                       shortPromoText TEXT NOT NULL,
                       textUnderButton TEXT NOT NULL,
                       sort INTEGER NOT NULL DEFAULT 0
                   )
                """.trimIndent()
        )

        db.execSQL(
            """
                   INSERT INTO pack_new (packId, identifier, packName, description, image, duration, price, packType, adult, 
                                         channels, vodServices, vodContentCount, archived, packFullDescription, isPaid, 
                                         promoButtonText, promoAvailable, shortPromoText, textUnderButton, sort)
                   SELECT packId, identifier, packName, description, image, duration, price, packType, adult, 
                          channels, vodServices, COALESCE(vodContentCount, 0), archived, packFullDescription, isPaid, 
                          promoButtonText, promoAvailable, shortPromoText, textUnderButton, COALESCE(sort, 0)
                   FROM pack
                """.trimIndent()
        )

        // This uses the same drop-then-rename order as the other rebuilds. Until the rename, the
        // table name pack that Room expects does not exist.
        db.execSQL("DROP TABLE pack")
        db.execSQL("ALTER TABLE pack_new RENAME TO pack")
    }

    // Recreates the table without the given column, keeping the data of the other columns
    private fun SupportSQLiteDatabase.migrateTable(tableName: String, columnToRemove: String) {
        val tempTableName = "${tableName}_new"

        val currentColumns = getTableColumns(tableName).filter { it != columnToRemove }

        val createTableSql = buildString {
            append("CREATE TABLE `$tempTableName` (")
            append(currentColumns.joinToString(", ") { column ->
                "`$column` ${getColumnType(tableName, column)}"
            })
            append(")")
        }
        execSQL(createTableSql)

        val columnsList = currentColumns.joinToString(", ") { "`$it`" }
        execSQL("INSERT INTO `$tempTableName` ($columnsList) SELECT $columnsList FROM `$tableName`")

        execSQL("DROP TABLE `$tableName`")
        execSQL("ALTER TABLE `$tempTableName` RENAME TO `$tableName`")
    }

    private fun SupportSQLiteDatabase.getTableColumns(tableName: String): List<String> {
        val columns = mutableListOf<String>()
        val cursor = query("PRAGMA table_info(`$tableName`)")
        cursor.use {
            while (it.moveToNext()) {
                val columnName = it.getString(it.getColumnIndexOrThrow("name"))
                columns.add(columnName!!)
            }
        }
        return columns
    }

    private fun SupportSQLiteDatabase.getColumnType(tableName: String, columnName: String): String {
        val cursor = query("PRAGMA table_info(`$tableName`)")
        cursor.use {
            while (it.moveToNext()) {
                if (it.getString(it.getColumnIndexOrThrow("name")) == columnName) {
                    return it.getString(it.getColumnIndexOrThrow("type"))
                }
            }
            throw IllegalArgumentException("Column `$columnName` not found in table `$tableName`")
        }
    }
}
