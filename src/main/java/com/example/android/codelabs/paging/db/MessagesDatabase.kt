/*
 * Defines the Room database that holds five entity tables and hands out one shared instance, built
 * lazily. getInstance uses double-checked locking on a volatile field, so concurrent first callers
 * build the database only once. The builder seeds a new database file from a bundled asset and
 * then applies the registered migrations in sequence to bring an older file up to schema version
 * 8.
 */
package com.example.android.codelabs.paging.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.norlanex.retailerengagement.bo.Logging
import com.norlanex.retailerengagement.bo.Product
import com.norlanex.retailerengagement.bo.ShoppingCartItem
import com.norlanex.retailerengagement.bo.TaskImage
import com.norlanex.retailerengagement.bo.TaskMessage
import com.norlanex.retailerengagement.dao.ProductDao
import com.norlanex.retailerengagement.dao.TaskMessageDao
import com.norlanex.retailerengagement.utils.AppController

@Database(
    entities =
    [TaskMessage::class, Logging::class, TaskImage::class, ShoppingCartItem::class, Product::class],
    version = 8, exportSchema = false
)
abstract class MessagesDatabase : RoomDatabase() {

    abstract fun messageDao(): TaskMessageDao
    abstract fun loggingDao(): LoggingDao
    abstract fun taskImageDao(): TaskImageDao
    abstract fun shoppingCartDao(): ShoppingCartDao
    abstract fun productDao(): ProductDao

    companion object {

        /**
         * Volatile makes a write to INSTANCE from one thread visible to the unsynchronized first
         * check in getInstance on other threads.
         */
        @Volatile
        private var INSTANCE: MessagesDatabase? = null

        var roomCallback: Callback = object : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
            }
        }

        fun getInstance(): MessagesDatabase {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from building a second database after another thread has already set INSTANCE.
                INSTANCE ?: buildDatabase().also { INSTANCE = it }
            }
        }

        private fun buildDatabase() = Room.databaseBuilder(
            AppController.getInstance(),
            MessagesDatabase::class.java, "Message.db"
        )
            .createFromAsset("databases/Message.db").addMigrations(
                MIGRATION_3_4
            ).addMigrations(
                MIGRATION_4_5
            ).addMigrations(
                MIGRATION_5_6
            ).addMigrations(
                MIGRATION_6_7
            ).addMigrations(
                MIGRATION_7_8
            ).allowMainThreadQueries().setJournalMode(JournalMode.TRUNCATE).build()

        /**
         * The columns created here must match the ShoppingCartItem entity, or Room's schema check
         * fails when the database opens.
         */
        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE `shopping_cart` (`id` INTEGER NOT NULL, `categoryId` INTEGER, `productName` TEXT, `orderQuantity` INTEGER, `imageUrl` TEXT, `price` REAL, PRIMARY KEY(`id`))")
            }
        }

        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The added column is nullable with no default, so existing cart rows get NULL for
                // clientId.
                database.execSQL("ALTER TABLE shopping_cart " +
                        " ADD COLUMN clientId INTEGER")
            }
        }

        private val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // In the product table only id and orderQuantity are NOT NULL, and the Product
                // entity has to declare the same nullability for Room's schema check to pass.
                val sb = StringBuilder()

                sb.append("CREATE TABLE `product` (`id` INTEGER NOT NULL, `title` TEXT, `price` REAL, `imageUrl` TEXT, `categoryId` INTEGER, ")
                sb.append("`orderQuantity` INTEGER NOT NULL, `isOos` TEXT, `isPromotion` TEXT, `oldPrice` REAL, ")
                sb.append("`discountPercent` INTEGER,")
                sb.append("`categoryName` TEXT,")
                sb.append("`company` TEXT,")
                sb.append("`salt` TEXT,")
                sb.append("`distributor` TEXT, ")
                sb.append(
                    "PRIMARY KEY(`id`))"
                )
                database.execSQL(sb.toString())
            }
        }

        /**
         * Versions 6 to 7 and 7 to 8 change no tables, but registering them still gives Room a
         * path across those versions so it does not stop on a missing migration.
         */
        private val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // No update in here

            }
        }

        private val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // No update in here

            }
        }
    }
}
