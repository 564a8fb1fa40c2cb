/*
 * Builds Room's SQLite schema for five tables and hands out their DAOs. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates the tables, and the open helper built
 * from the configuration calls back into it as the file is created, migrated or opened. onOpen
 * records the open database and starts the invalidation tracker, which watches the same five
 * tables named in createInvalidationTracker. The DAO getters build each DAO lazily against this
 * database, and clearAllTables empties every table in one transaction.
 */
package com.example.android.codelabs.paging.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.norlanex.retailerengagement.dao.ProductDao;
import com.norlanex.retailerengagement.dao.ProductDao_Impl;
import com.norlanex.retailerengagement.dao.TaskMessageDao;
import com.norlanex.retailerengagement.dao.TaskMessageDao_Impl;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagesDatabase_Impl extends MessagesDatabase {
  // Each DAO field is volatile so that the unsynchronized first read in its getter sees a fully
  // built instance published by another thread.
  private volatile TaskMessageDao _taskMessageDao;

  private volatile LoggingDao _loggingDao;

  private volatile TaskImageDao _taskImageDao;

  private volatile ShoppingCartDao _shoppingCartDao;

  private volatile ProductDao _productDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 8 given to the delegate is the schema version, and the two hash strings after the
    // delegate let RoomOpenHelper check that an existing file was built from this same schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Constraints here must agree with the expected TableInfo built in onValidateSchema; for
        // example scheduleDateTime is NOT NULL here and notNull true there, and any disagreement
        // makes validation fail on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `task_messages` (`id` INTEGER NOT NULL, `task` TEXT, `status` TEXT, `description` TEXT, `descriptionUrdu` TEXT, `scheduleDateTime` TEXT NOT NULL, `reasoning` TEXT, `reasoningUrdu` TEXT, `taskRemark` TEXT, `taskRemarkUrdu` TEXT, `taskId` INTEGER NOT NULL, `clientShopTaskId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT on id is what lets LoggingDao_Impl pass 0 through nullif and get a fresh
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logging_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `status` TEXT, `scheduleDateTime` TEXT, `createdDateTime` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` INTEGER, `dateTime` TEXT, `imageName` TEXT)");
        // shopping_cart keys on id alone without AUTOINCREMENT, so inserts from
        // ShoppingCartDao_Impl supply the id themselves.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shopping_cart` (`id` INTEGER NOT NULL, `clientId` INTEGER, `categoryId` INTEGER, `productName` TEXT, `orderQuantity` INTEGER, `imageUrl` TEXT, `price` REAL, `absolutePath` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`id` INTEGER NOT NULL, `title` TEXT, `price` REAL, `imageUrl` TEXT, `categoryId` INTEGER, `categoryName` TEXT, `company` TEXT, `salt` TEXT, `orderQuantity` INTEGER NOT NULL, `isOos` TEXT, `isPromotion` TEXT, `distributor` TEXT, `oldPrice` REAL, `discountPercent` INTEGER, `absolutePath` TEXT, `active` TEXT, PRIMARY KEY(`id`))");
        // The master table holds one row recording the schema's identity hash, which
        // RoomOpenHelper reads back on later opens to compare with the hash passed to it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE lets the single hash row be rewritten rather than duplicated if
        // createAllTables runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '081cfd60be53f72273e6d35c3107d257')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops in the same order the tables were created; IF EXISTS keeps it from failing on a
        // file where a table was never made.
        _db.execSQL("DROP TABLE IF EXISTS `task_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `logging_table`");
        _db.execSQL("DROP TABLE IF EXISTS `image_table`");
        _db.execSQL("DROP TABLE IF EXISTS `shopping_cart`");
        _db.execSQL("DROP TABLE IF EXISTS `product`");
        // Callbacks are notified only after all five tables have been dropped; a null callback
        // list is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs each registered callback's onCreate in list order; a null list is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker set up before the callbacks
        // run, so a callback's onOpen already finds both in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before any migration steps run against the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked the same way: build the expected columns with no foreign keys or
        // indices, then compare with what TableInfo.read finds in the file; the first table that
        // differs ends validation with its expected and found descriptions.
        final HashMap<String, TableInfo.Column> _columnsTaskMessages = new HashMap<String, TableInfo.Column>(12);
        // Column arguments are name, type, notNull, primary-key position, then default value; id
        // here is not null and at position 1, the only key column, while position 0 marks a
        // non-key column.
        _columnsTaskMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskMessages.put("task", new TableInfo.Column("task", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskMessages.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskMessages.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskMessages.put("descriptionUrdu", new TableInfo.Column("descriptionUrdu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true matches the NOT NULL on scheduleDateTime in createAllTables; it is the one
        // TEXT column in task_messages that is required.
        _columnsTaskMessages.put("scheduleDateTime", new TableInfo.Column("scheduleDateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskMessages.put("reasoning", new TableInfo.Column("reasoning", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskMessages.put("reasoningUrdu", new TableInfo.Column("reasoningUrdu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskMessages.put("taskRemark", new TableInfo.Column("taskRemark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskMessages.put("taskRemarkUrdu", new TableInfo.Column("taskRemarkUrdu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskMessages.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskMessages.put("clientShopTaskId", new TableInfo.Column("clientShopTaskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Foreign keys and indices are compared too, so these empty sets require the table to have
        // none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskMessages = new TableInfo("task_messages", _columnsTaskMessages, _foreignKeysTaskMessages, _indicesTaskMessages);
        final TableInfo _existingTaskMessages = TableInfo.read(_db, "task_messages");
        // TableInfo equality covers columns, foreign keys and indices, so an extra, missing or
        // retyped column in the file returns a failed result naming task_messages.
        if (! _infoTaskMessages.equals(_existingTaskMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "task_messages(com.norlanex.retailerengagement.bo.TaskMessage).\n"
                  + " Expected:\n" + _infoTaskMessages + "\n"
                  + " Found:\n" + _existingTaskMessages);
        }
        // Only id is non-null in logging_table; a change to a column's nullability has to appear
        // both here and in createAllTables, or validation fails.
        final HashMap<String, TableInfo.Column> _columnsLoggingTable = new HashMap<String, TableInfo.Column>(5);
        _columnsLoggingTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoggingTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoggingTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoggingTable.put("scheduleDateTime", new TableInfo.Column("scheduleDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoggingTable.put("createdDateTime", new TableInfo.Column("createdDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoggingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoggingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoggingTable = new TableInfo("logging_table", _columnsLoggingTable, _foreignKeysLoggingTable, _indicesLoggingTable);
        final TableInfo _existingLoggingTable = TableInfo.read(_db, "logging_table");
        if (! _infoLoggingTable.equals(_existingLoggingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "logging_table(com.norlanex.retailerengagement.bo.Logging).\n"
                  + " Expected:\n" + _infoLoggingTable + "\n"
                  + " Found:\n" + _existingLoggingTable);
        }
        // image_table expects id as the AUTOINCREMENT key and taskId as a nullable INTEGER,
        // matching its create statement.
        final HashMap<String, TableInfo.Column> _columnsImageTable = new HashMap<String, TableInfo.Column>(4);
        _columnsImageTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTable.put("taskId", new TableInfo.Column("taskId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTable.put("dateTime", new TableInfo.Column("dateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTable.put("imageName", new TableInfo.Column("imageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageTable = new TableInfo("image_table", _columnsImageTable, _foreignKeysImageTable, _indicesImageTable);
        final TableInfo _existingImageTable = TableInfo.read(_db, "image_table");
        if (! _infoImageTable.equals(_existingImageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "image_table(com.norlanex.retailerengagement.bo.TaskImage).\n"
                  + " Expected:\n" + _infoImageTable + "\n"
                  + " Found:\n" + _existingImageTable);
        }
        // shopping_cart expects orderQuantity to be nullable, unlike product below, where
        // orderQuantity is not null.
        final HashMap<String, TableInfo.Column> _columnsShoppingCart = new HashMap<String, TableInfo.Column>(8);
        _columnsShoppingCart.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingCart.put("clientId", new TableInfo.Column("clientId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingCart.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingCart.put("productName", new TableInfo.Column("productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingCart.put("orderQuantity", new TableInfo.Column("orderQuantity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingCart.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingCart.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingCart.put("absolutePath", new TableInfo.Column("absolutePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShoppingCart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShoppingCart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShoppingCart = new TableInfo("shopping_cart", _columnsShoppingCart, _foreignKeysShoppingCart, _indicesShoppingCart);
        final TableInfo _existingShoppingCart = TableInfo.read(_db, "shopping_cart");
        if (! _infoShoppingCart.equals(_existingShoppingCart)) {
          return new RoomOpenHelper.ValidationResult(false, "shopping_cart(com.norlanex.retailerengagement.bo.ShoppingCartItem).\n"
                  + " Expected:\n" + _infoShoppingCart + "\n"
                  + " Found:\n" + _existingShoppingCart);
        }
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(16);
        _columnsProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("salt", new TableInfo.Column("salt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // orderQuantity is the only non-null column in product besides id, matching its NOT NULL
        // in createAllTables.
        _columnsProduct.put("orderQuantity", new TableInfo.Column("orderQuantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("isOos", new TableInfo.Column("isOos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("isPromotion", new TableInfo.Column("isPromotion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("distributor", new TableInfo.Column("distributor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("oldPrice", new TableInfo.Column("oldPrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("discountPercent", new TableInfo.Column("discountPercent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("absolutePath", new TableInfo.Column("absolutePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("active", new TableInfo.Column("active", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(_db, "product");
        if (! _infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "product(com.norlanex.retailerengagement.bo.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // Reached only when all five tables match; success carries a null message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "081cfd60be53f72273e6d35c3107d257", "e6615f31a2c36bd6cc481433e6d6db6c");
    // The configured name and this callback go to the open-helper factory carried by the
    // configuration, so the delegate above is what runs when that helper creates or opens the
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The returned helper is what Room later uses for getWritableDatabase, as clearAllTables does
    // below.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker observes
    // just the five tables listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A write to any of these five tables marks it invalidated, so observers of queries on that
    // table can be refreshed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "task_messages","logging_table","image_table","shopping_cart","product");
  }

  @Override
  public void clearAllTables() {
    // Asserts the call is off the main thread before any work starts, since deleting and vacuuming
    // can take time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so if any fails none take effect.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `task_messages`");
      _db.execSQL("DELETE FROM `logging_table`");
      _db.execSQL("DELETE FROM `image_table`");
      _db.execSQL("DELETE FROM `shopping_cart`");
      _db.execSQL("DELETE FROM `product`");
      // Marking success before endTransaction is what makes the deletes commit; without it the
      // finally block would roll them back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs even when a delete failed, since it is in finally; the full WAL checkpoint moves
      // written pages back into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TaskMessageDao messageDao() {
    // Double-checked lazy creation: the unlocked read returns an existing DAO cheaply, and the
    // second check under the lock keeps two threads from each building one. The same pattern
    // repeats in every DAO getter below.
    if (_taskMessageDao != null) {
      return _taskMessageDao;
    } else {
      synchronized(this) {
        if(_taskMessageDao == null) {
          // Passing this database lets the DAO share its connection and transactions.
          _taskMessageDao = new TaskMessageDao_Impl(this);
        }
        return _taskMessageDao;
      }
    }
  }

  @Override
  public LoggingDao loggingDao() {
    if (_loggingDao != null) {
      return _loggingDao;
    } else {
      synchronized(this) {
        if(_loggingDao == null) {
          // LoggingDao_Impl builds its insertion adapter in its constructor, so this runs once per
          // database instance.
          _loggingDao = new LoggingDao_Impl(this);
        }
        return _loggingDao;
      }
    }
  }

  @Override
  public TaskImageDao taskImageDao() {
    if (_taskImageDao != null) {
      return _taskImageDao;
    } else {
      synchronized(this) {
        if(_taskImageDao == null) {
          _taskImageDao = new TaskImageDao_Impl(this);
        }
        return _taskImageDao;
      }
    }
  }

  @Override
  public ShoppingCartDao shoppingCartDao() {
    if (_shoppingCartDao != null) {
      return _shoppingCartDao;
    } else {
      synchronized(this) {
        if(_shoppingCartDao == null) {
          // Built once and then shared, so its prepared statements are reused by every caller of
          // this database.
          _shoppingCartDao = new ShoppingCartDao_Impl(this);
        }
        return _shoppingCartDao;
      }
    }
  }

  @Override
  public ProductDao productDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }
}
