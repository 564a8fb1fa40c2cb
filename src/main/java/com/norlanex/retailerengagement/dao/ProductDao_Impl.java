/*
 * Stores Product rows in the SQLite table product and reads them back through Room, either as
 * plain string lists or as paging factories. Writes go through one INSERT OR REPLACE adapter that
 * binds sixteen columns by position inside a transaction. The list reads open a cursor, copy one
 * string column per row, then close the cursor and release the pooled statement. Each paging read
 * binds its arguments once and hands the statement to a factory whose data sources rebuild Product
 * objects page by page, using the same constructor order the insert uses. Raw caller-built queries
 * go through a converter that accepts rows missing some columns.
 */
package com.norlanex.retailerengagement.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norlanex.retailerengagement.bo.Product;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl implements ProductDao {
  // Every read and write below runs against this database, and the paging sources register on it
  // so they learn when the product table changes.
  private final RoomDatabase __db;

  // Built once and reused by every insertProducts call, so the insert statement from createQuery
  // is shared across rows and calls.
  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  // All methods use the database passed here; the insertion adapter is tied to it once, at
  // construction.
  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The two overrides must agree: createQuery lists sixteen columns in one order and bind fills
    // placeholders 1 to 16 in that same order, so adding or moving a column means editing both.
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a unique constraint replace
        // it instead of failing, so inserting the same list twice leaves one copy of each clashing
        // row rather than throwing.
        return "INSERT OR REPLACE INTO `product` (`id`,`title`,`price`,`imageUrl`,`categoryId`,`categoryName`,`company`,`salt`,`orderQuantity`,`isOos`,`isPromotion`,`distributor`,`oldPrice`,`discountPercent`,`absolutePath`,`active`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
  
      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // id here and orderQuantity at placeholder 9 are bound with no null check, unlike every
        // other field, so they are always written as integers.
        stmt.bindLong(1, value.getId());
        // Each nullable field gets an explicit bindNull because SupportSQLiteStatement.bindString
        // and the numeric binders take non-null values; passing null through would throw instead
        // of storing NULL.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(3);
        } else {
          // The value is bound as a double and read back below with getFloat, so it keeps only
          // float precision on the way out; a stored 9.99 comes back as the float nearest it,
          // while 12.5 round-trips exactly.
          stmt.bindDouble(3, value.getPrice());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCategoryId());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategoryName());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCompany());
        }
        if (value.getSalt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSalt());
        }
        stmt.bindLong(9, value.getOrderQuantity());
        if (value.isOos() == null) {
          stmt.bindNull(10);
        } else {
          // isOos and isPromotion are stored as text, not as integers or booleans, so whatever
          // string the object holds is written unchanged.
          stmt.bindString(10, value.isOos());
        }
        if (value.isPromotion() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.isPromotion());
        }
        if (value.getDistributor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDistributor());
        }
        if (value.getOldPrice() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getOldPrice());
        }
        if (value.getDiscountPercent() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDiscountPercent());
        }
        if (value.getAbsolutePath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAbsolutePath());
        }
        // active is text too, and the reads below keep only rows whose active is exactly 'Y'; any
        // other value, including 'y' or NULL, hides the product from those queries.
        if (value.getActive() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getActive());
        }
      }
    };
  }

  // Inserts the whole list as one unit: if any row fails, the exception skips
  // setTransactionSuccessful and endTransaction rolls back every row of the batch, so the table
  // never holds half a list. An empty list commits an empty transaction.
  @Override
  public void insertProducts(final List<Product> products) {
    // Throws if a suspending Room transaction is in progress, since this blocking write cannot
    // take part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProduct.insert(products);
      // Marks the commit; it is the last step inside try, so nothing that fails after it can still
      // commit.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, committing if marked and rolling back otherwise; it
      // must pair with beginTransaction or the connection stays inside a transaction.
      __db.endTransaction();
    }
  }

  // Returns a paging factory over active products sorted by title; no rows are read until a data
  // source created by the factory loads a page.
  @Override
  public DataSource.Factory<Integer, Product> getAllProducts() {
    final String _sql = "SELECT * FROM product WHERE active = 'Y' ORDER BY title ASC";
    // Zero arguments because the query has no placeholders. The statement is acquired once here
    // and shared by every data source the factory creates, so it is not released in this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Product>() {
      @Override
      public LimitOffsetDataSource<Product> create() {
        // LimitOffsetDataSource pages by wrapping the query with LIMIT and OFFSET and counting its
        // rows, and it watches the product table, so an insert through insertProducts invalidates
        // the source and the pager must create a fresh one from the factory. The false flag means
        // pages are not loaded inside a transaction.
        return new LimitOffsetDataSource<Product>(__db, _statement, false, "product") {
          @Override
          protected List<Product> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(cursor, "categoryName");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(cursor, "company");
            final int _cursorIndexOfSalt = CursorUtil.getColumnIndexOrThrow(cursor, "salt");
            final int _cursorIndexOfOrderQuantity = CursorUtil.getColumnIndexOrThrow(cursor, "orderQuantity");
            final int _cursorIndexOfIsOos = CursorUtil.getColumnIndexOrThrow(cursor, "isOos");
            final int _cursorIndexOfIsPromotion = CursorUtil.getColumnIndexOrThrow(cursor, "isPromotion");
            final int _cursorIndexOfDistributor = CursorUtil.getColumnIndexOrThrow(cursor, "distributor");
            final int _cursorIndexOfOldPrice = CursorUtil.getColumnIndexOrThrow(cursor, "oldPrice");
            final int _cursorIndexOfDiscountPercent = CursorUtil.getColumnIndexOrThrow(cursor, "discountPercent");
            final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(cursor, "absolutePath");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            // Presizes the list to the page's row count, e.g. 20 for a full page of 20, so adding
            // rows never grows it.
            final List<Product> _result = new ArrayList<Product>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Product _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              final Float _tmpPrice;
              // Nullable numeric columns are checked with isNull first because getFloat or getInt
              // on a NULL cell would not give null; string columns need no check because getString
              // returns null for NULL.
              if (cursor.isNull(_cursorIndexOfPrice)) {
                _tmpPrice = null;
              } else {
                _tmpPrice = cursor.getFloat(_cursorIndexOfPrice);
              }
              final String _tmpImageUrl;
              _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
              final Integer _tmpCategoryId;
              if (cursor.isNull(_cursorIndexOfCategoryId)) {
                _tmpCategoryId = null;
              } else {
                _tmpCategoryId = cursor.getInt(_cursorIndexOfCategoryId);
              }
              final String _tmpCategoryName;
              _tmpCategoryName = cursor.getString(_cursorIndexOfCategoryName);
              final String _tmpCompany;
              _tmpCompany = cursor.getString(_cursorIndexOfCompany);
              final String _tmpSalt;
              _tmpSalt = cursor.getString(_cursorIndexOfSalt);
              final int _tmpOrderQuantity;
              _tmpOrderQuantity = cursor.getInt(_cursorIndexOfOrderQuantity);
              final String _tmpIsOos;
              _tmpIsOos = cursor.getString(_cursorIndexOfIsOos);
              final String _tmpIsPromotion;
              _tmpIsPromotion = cursor.getString(_cursorIndexOfIsPromotion);
              final String _tmpDistributor;
              _tmpDistributor = cursor.getString(_cursorIndexOfDistributor);
              final Float _tmpOldPrice;
              if (cursor.isNull(_cursorIndexOfOldPrice)) {
                _tmpOldPrice = null;
              } else {
                _tmpOldPrice = cursor.getFloat(_cursorIndexOfOldPrice);
              }
              final Integer _tmpDiscountPercent;
              if (cursor.isNull(_cursorIndexOfDiscountPercent)) {
                _tmpDiscountPercent = null;
              } else {
                _tmpDiscountPercent = cursor.getInt(_cursorIndexOfDiscountPercent);
              }
              final String _tmpAbsolutePath;
              _tmpAbsolutePath = cursor.getString(_cursorIndexOfAbsolutePath);
              final String _tmpActive;
              _tmpActive = cursor.getString(_cursorIndexOfActive);
              // Arguments follow the Product constructor order, which matches the insert column
              // order; two same-typed values swapped, such as company and salt, would still
              // compile, so keep the order exact.
              _item = new Product(_tmpId,_tmpTitle,_tmpPrice,_tmpImageUrl,_tmpCategoryId,_tmpCategoryName,_tmpCompany,_tmpSalt,_tmpOrderQuantity,_tmpIsOos,_tmpIsPromotion,_tmpDistributor,_tmpOldPrice,_tmpDiscountPercent,_tmpAbsolutePath,_tmpActive);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Returns each distinct company among active products, sorted ascending; NULL and '' are
  // excluded in SQL, so the list holds no blanks and is empty when no active product names a
  // company. The query runs on the calling thread.
  @Override
  public List<String> getAllCompanies() {
    final String _sql = "SELECT DISTINCT company FROM product WHERE company is not null AND company != '' AND active = 'Y' ORDER BY company ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory and null passes no cancellation signal; this
    // method owns the cursor until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only one selected, the company value.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement ensures the pooled statement goes back
      // only after its results are no longer read.
      _cursor.close();
      _statement.release();
    }
  }

  // Same shape as getAllCompanies over the salt column: distinct, non-null, non-empty, active rows
  // only, ascending order.
  @Override
  public List<String> getAllSalts() {
    final String _sql = "SELECT DISTINCT salt FROM product WHERE salt is not null AND salt != '' AND active = 'Y' ORDER BY salt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same shape as getAllCompanies over the distributor column, with the same exclusions and
  // ordering.
  @Override
  public List<String> getAllDistributors() {
    final String _sql = "SELECT DISTINCT distributor FROM product WHERE distributor is not null AND distributor != '' AND active = 'Y' ORDER BY distributor ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a paging factory over products whose company, salt or distributor MATCH their terms,
  // joined by OR so one hit suffices; unlike the other product reads it has no active filter and
  // no ORDER BY, so inactive rows can appear and page order is whatever SQLite yields.
  @Override
  public DataSource.Factory<Integer, Product> loadProductsByFilters(String company, String salt,
      String distributor) {
    final String _sql = "SELECT * FROM product WHERE company MATCH ? OR salt MATCH ? OR distributor MATCH ?";
    // Three placeholders; each argument is bound now, when the factory is made, so every later
    // data source reuses these values and a null argument stays bound as NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (salt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, salt);
    }
    _argIndex = 3;
    if (distributor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, distributor);
    }
    return new DataSource.Factory<Integer, Product>() {
      @Override
      public LimitOffsetDataSource<Product> create() {
        return new LimitOffsetDataSource<Product>(__db, _statement, false, "product") {
          @Override
          protected List<Product> convertRows(Cursor cursor) {
            // Same row mapping as getAllProducts; a schema change to product must be applied to
            // all three convertRows copies and to __entityCursorConverter.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(cursor, "categoryName");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(cursor, "company");
            final int _cursorIndexOfSalt = CursorUtil.getColumnIndexOrThrow(cursor, "salt");
            final int _cursorIndexOfOrderQuantity = CursorUtil.getColumnIndexOrThrow(cursor, "orderQuantity");
            final int _cursorIndexOfIsOos = CursorUtil.getColumnIndexOrThrow(cursor, "isOos");
            final int _cursorIndexOfIsPromotion = CursorUtil.getColumnIndexOrThrow(cursor, "isPromotion");
            final int _cursorIndexOfDistributor = CursorUtil.getColumnIndexOrThrow(cursor, "distributor");
            final int _cursorIndexOfOldPrice = CursorUtil.getColumnIndexOrThrow(cursor, "oldPrice");
            final int _cursorIndexOfDiscountPercent = CursorUtil.getColumnIndexOrThrow(cursor, "discountPercent");
            final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(cursor, "absolutePath");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            final List<Product> _result = new ArrayList<Product>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Product _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              final Float _tmpPrice;
              if (cursor.isNull(_cursorIndexOfPrice)) {
                _tmpPrice = null;
              } else {
                _tmpPrice = cursor.getFloat(_cursorIndexOfPrice);
              }
              final String _tmpImageUrl;
              _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
              final Integer _tmpCategoryId;
              if (cursor.isNull(_cursorIndexOfCategoryId)) {
                _tmpCategoryId = null;
              } else {
                _tmpCategoryId = cursor.getInt(_cursorIndexOfCategoryId);
              }
              final String _tmpCategoryName;
              _tmpCategoryName = cursor.getString(_cursorIndexOfCategoryName);
              final String _tmpCompany;
              _tmpCompany = cursor.getString(_cursorIndexOfCompany);
              final String _tmpSalt;
              _tmpSalt = cursor.getString(_cursorIndexOfSalt);
              final int _tmpOrderQuantity;
              _tmpOrderQuantity = cursor.getInt(_cursorIndexOfOrderQuantity);
              final String _tmpIsOos;
              _tmpIsOos = cursor.getString(_cursorIndexOfIsOos);
              final String _tmpIsPromotion;
              _tmpIsPromotion = cursor.getString(_cursorIndexOfIsPromotion);
              final String _tmpDistributor;
              _tmpDistributor = cursor.getString(_cursorIndexOfDistributor);
              final Float _tmpOldPrice;
              if (cursor.isNull(_cursorIndexOfOldPrice)) {
                _tmpOldPrice = null;
              } else {
                _tmpOldPrice = cursor.getFloat(_cursorIndexOfOldPrice);
              }
              final Integer _tmpDiscountPercent;
              if (cursor.isNull(_cursorIndexOfDiscountPercent)) {
                _tmpDiscountPercent = null;
              } else {
                _tmpDiscountPercent = cursor.getInt(_cursorIndexOfDiscountPercent);
              }
              final String _tmpAbsolutePath;
              _tmpAbsolutePath = cursor.getString(_cursorIndexOfAbsolutePath);
              final String _tmpActive;
              _tmpActive = cursor.getString(_cursorIndexOfActive);
              _item = new Product(_tmpId,_tmpTitle,_tmpPrice,_tmpImageUrl,_tmpCategoryId,_tmpCategoryName,_tmpCompany,_tmpSalt,_tmpOrderQuantity,_tmpIsOos,_tmpIsPromotion,_tmpDistributor,_tmpOldPrice,_tmpDiscountPercent,_tmpAbsolutePath,_tmpActive);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Each of the four patterns is '%' || ? || '%', so a term like 'para' matches any active product
  // whose title, company, salt or distributor contains it anywhere, e.g. 'Paracetamol' under
  // SQLite's default LIKE, which ignores ASCII case. A '%' or '_' inside the term acts as a
  // wildcard, and a null term makes every pattern NULL, so no row matches.
  @Override
  public DataSource.Factory<Integer, Product> loadFilteredProducts(String searchParam) {
    final String _sql = "SELECT * FROM product WHERE active = 'Y' AND (title LIKE '%' || ? || '%' OR company LIKE '%' || ? || '%' OR salt LIKE '%' || ? || '%' OR distributor LIKE '%' || ? || '%') ORDER BY title ASC";
    // 4 must equal the placeholder count; the same text is bound four times because SQLite gives
    // each ? its own slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (searchParam == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchParam);
    }
    _argIndex = 2;
    if (searchParam == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchParam);
    }
    _argIndex = 3;
    if (searchParam == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchParam);
    }
    _argIndex = 4;
    if (searchParam == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchParam);
    }
    // Every data source from this factory shares the statement with these four bound values, so a
    // new search term needs a new factory.
    return new DataSource.Factory<Integer, Product>() {
      @Override
      public LimitOffsetDataSource<Product> create() {
        return new LimitOffsetDataSource<Product>(__db, _statement, false, "product") {
          @Override
          protected List<Product> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(cursor, "categoryName");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(cursor, "company");
            final int _cursorIndexOfSalt = CursorUtil.getColumnIndexOrThrow(cursor, "salt");
            final int _cursorIndexOfOrderQuantity = CursorUtil.getColumnIndexOrThrow(cursor, "orderQuantity");
            final int _cursorIndexOfIsOos = CursorUtil.getColumnIndexOrThrow(cursor, "isOos");
            final int _cursorIndexOfIsPromotion = CursorUtil.getColumnIndexOrThrow(cursor, "isPromotion");
            final int _cursorIndexOfDistributor = CursorUtil.getColumnIndexOrThrow(cursor, "distributor");
            final int _cursorIndexOfOldPrice = CursorUtil.getColumnIndexOrThrow(cursor, "oldPrice");
            final int _cursorIndexOfDiscountPercent = CursorUtil.getColumnIndexOrThrow(cursor, "discountPercent");
            final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(cursor, "absolutePath");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            final List<Product> _result = new ArrayList<Product>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Product _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              final Float _tmpPrice;
              if (cursor.isNull(_cursorIndexOfPrice)) {
                _tmpPrice = null;
              } else {
                _tmpPrice = cursor.getFloat(_cursorIndexOfPrice);
              }
              final String _tmpImageUrl;
              _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
              final Integer _tmpCategoryId;
              if (cursor.isNull(_cursorIndexOfCategoryId)) {
                _tmpCategoryId = null;
              } else {
                _tmpCategoryId = cursor.getInt(_cursorIndexOfCategoryId);
              }
              final String _tmpCategoryName;
              _tmpCategoryName = cursor.getString(_cursorIndexOfCategoryName);
              final String _tmpCompany;
              _tmpCompany = cursor.getString(_cursorIndexOfCompany);
              final String _tmpSalt;
              _tmpSalt = cursor.getString(_cursorIndexOfSalt);
              final int _tmpOrderQuantity;
              _tmpOrderQuantity = cursor.getInt(_cursorIndexOfOrderQuantity);
              final String _tmpIsOos;
              _tmpIsOos = cursor.getString(_cursorIndexOfIsOos);
              final String _tmpIsPromotion;
              _tmpIsPromotion = cursor.getString(_cursorIndexOfIsPromotion);
              final String _tmpDistributor;
              _tmpDistributor = cursor.getString(_cursorIndexOfDistributor);
              final Float _tmpOldPrice;
              if (cursor.isNull(_cursorIndexOfOldPrice)) {
                _tmpOldPrice = null;
              } else {
                _tmpOldPrice = cursor.getFloat(_cursorIndexOfOldPrice);
              }
              final Integer _tmpDiscountPercent;
              if (cursor.isNull(_cursorIndexOfDiscountPercent)) {
                _tmpDiscountPercent = null;
              } else {
                _tmpDiscountPercent = cursor.getInt(_cursorIndexOfDiscountPercent);
              }
              final String _tmpAbsolutePath;
              _tmpAbsolutePath = cursor.getString(_cursorIndexOfAbsolutePath);
              final String _tmpActive;
              // Always 'Y' here, because the WHERE clause admits only such rows.
              _tmpActive = cursor.getString(_cursorIndexOfActive);
              _item = new Product(_tmpId,_tmpTitle,_tmpPrice,_tmpImageUrl,_tmpCategoryId,_tmpCategoryName,_tmpCompany,_tmpSalt,_tmpOrderQuantity,_tmpIsOos,_tmpIsPromotion,_tmpDistributor,_tmpOldPrice,_tmpDiscountPercent,_tmpAbsolutePath,_tmpActive);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Pages an arbitrary caller-built query, so the SQL, arguments and selected columns are the
  // caller's; rows go through __entityCursorConverter, which accepts a projection missing some
  // product columns. Only the product table is observed, so changes to other tables the query
  // reads do not invalidate its pages.
  @Override
  public DataSource.Factory<Integer, Product> loadProductsBySearch(final SimpleSQLiteQuery query) {
    return new DataSource.Factory<Integer, Product>() {
      @Override
      public LimitOffsetDataSource<Product> create() {
        return new LimitOffsetDataSource<Product>(__db, query, false, "product") {
          @Override
          protected List<Product> convertRows(Cursor cursor) {
            final List<Product> _result = new ArrayList<Product>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Product _item;
              // Delegates per row because the query's column set is unknown here; unlike the
              // SELECT * readers above, column indexes are looked up again for every row.
              _item = ProductDao_Impl.this.__entityCursorConverter(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Runs a caller-built query on the calling thread and returns the first column of each row as a
  // string; whatever the query selects first is what comes back, and a numeric first column comes
  // back in its text form.
  @Override
  public List<String> loadBySearch(final SimpleSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed: the query is a caller-owned SimpleSQLiteQuery, not a pooled
      // RoomSQLiteQuery, so there is nothing to release.
      _cursor.close();
    }
  }

  // Raw queries may omit columns; missing ones fall back to 0 or null.
  private Product __entityCursorConverter(Cursor cursor) {
    // getColumnIndex returns -1 for an absent column instead of throwing, which every check below
    // relies on.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
    final int _cursorIndexOfPrice = cursor.getColumnIndex("price");
    final int _cursorIndexOfImageUrl = cursor.getColumnIndex("imageUrl");
    final int _cursorIndexOfCategoryId = cursor.getColumnIndex("categoryId");
    final int _cursorIndexOfCategoryName = cursor.getColumnIndex("categoryName");
    final int _cursorIndexOfCompany = cursor.getColumnIndex("company");
    final int _cursorIndexOfSalt = cursor.getColumnIndex("salt");
    final int _cursorIndexOfOrderQuantity = cursor.getColumnIndex("orderQuantity");
    final int _cursorIndexOfIsOos = cursor.getColumnIndex("isOos");
    final int _cursorIndexOfIsPromotion = cursor.getColumnIndex("isPromotion");
    final int _cursorIndexOfDistributor = cursor.getColumnIndex("distributor");
    final int _cursorIndexOfOldPrice = cursor.getColumnIndex("oldPrice");
    final int _cursorIndexOfDiscountPercent = cursor.getColumnIndex("discountPercent");
    final int _cursorIndexOfAbsolutePath = cursor.getColumnIndex("absolutePath");
    final int _cursorIndexOfActive = cursor.getColumnIndex("active");

    final int _tmpId;
    // Example: a query selecting only id and title gives a Product with those two values from the
    // row, orderQuantity 0 and every other field null.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpTitle;
    if (_cursorIndexOfTitle == -1) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    }
    final Float _tmpPrice;
    // Nullable numbers need two checks: -1 for a column the query did not select, then isNull for
    // a selected column whose cell is NULL; both cases end as null.
    if (_cursorIndexOfPrice == -1) {
      _tmpPrice = null;
    } else {
      if (cursor.isNull(_cursorIndexOfPrice)) {
        _tmpPrice = null;
      } else {
        _tmpPrice = cursor.getFloat(_cursorIndexOfPrice);
      }
    }
    final String _tmpImageUrl;
    if (_cursorIndexOfImageUrl == -1) {
      _tmpImageUrl = null;
    } else {
      _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
    }
    final Integer _tmpCategoryId;
    if (_cursorIndexOfCategoryId == -1) {
      _tmpCategoryId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfCategoryId)) {
        _tmpCategoryId = null;
      } else {
        _tmpCategoryId = cursor.getInt(_cursorIndexOfCategoryId);
      }
    }
    final String _tmpCategoryName;
    if (_cursorIndexOfCategoryName == -1) {
      _tmpCategoryName = null;
    } else {
      _tmpCategoryName = cursor.getString(_cursorIndexOfCategoryName);
    }
    final String _tmpCompany;
    if (_cursorIndexOfCompany == -1) {
      _tmpCompany = null;
    } else {
      _tmpCompany = cursor.getString(_cursorIndexOfCompany);
    }
    final String _tmpSalt;
    if (_cursorIndexOfSalt == -1) {
      _tmpSalt = null;
    } else {
      _tmpSalt = cursor.getString(_cursorIndexOfSalt);
    }
    final int _tmpOrderQuantity;
    if (_cursorIndexOfOrderQuantity == -1) {
      _tmpOrderQuantity = 0;
    } else {
      _tmpOrderQuantity = cursor.getInt(_cursorIndexOfOrderQuantity);
    }
    final String _tmpIsOos;
    if (_cursorIndexOfIsOos == -1) {
      _tmpIsOos = null;
    } else {
      _tmpIsOos = cursor.getString(_cursorIndexOfIsOos);
    }
    final String _tmpIsPromotion;
    if (_cursorIndexOfIsPromotion == -1) {
      _tmpIsPromotion = null;
    } else {
      _tmpIsPromotion = cursor.getString(_cursorIndexOfIsPromotion);
    }
    final String _tmpDistributor;
    if (_cursorIndexOfDistributor == -1) {
      _tmpDistributor = null;
    } else {
      _tmpDistributor = cursor.getString(_cursorIndexOfDistributor);
    }
    final Float _tmpOldPrice;
    if (_cursorIndexOfOldPrice == -1) {
      _tmpOldPrice = null;
    } else {
      if (cursor.isNull(_cursorIndexOfOldPrice)) {
        _tmpOldPrice = null;
      } else {
        _tmpOldPrice = cursor.getFloat(_cursorIndexOfOldPrice);
      }
    }
    final Integer _tmpDiscountPercent;
    if (_cursorIndexOfDiscountPercent == -1) {
      _tmpDiscountPercent = null;
    } else {
      if (cursor.isNull(_cursorIndexOfDiscountPercent)) {
        _tmpDiscountPercent = null;
      } else {
        _tmpDiscountPercent = cursor.getInt(_cursorIndexOfDiscountPercent);
      }
    }
    final String _tmpAbsolutePath;
    if (_cursorIndexOfAbsolutePath == -1) {
      _tmpAbsolutePath = null;
    } else {
      _tmpAbsolutePath = cursor.getString(_cursorIndexOfAbsolutePath);
    }
    final String _tmpActive;
    if (_cursorIndexOfActive == -1) {
      _tmpActive = null;
    } else {
      _tmpActive = cursor.getString(_cursorIndexOfActive);
    }
    Product _entity;
    // Same constructor order as the paged readers, so a Product built from a partial projection
    // differs from a full one only in the defaulted fields.
    _entity = new Product(_tmpId,_tmpTitle,_tmpPrice,_tmpImageUrl,_tmpCategoryId,_tmpCategoryName,_tmpCompany,_tmpSalt,_tmpOrderQuantity,_tmpIsOos,_tmpIsPromotion,_tmpDistributor,_tmpOldPrice,_tmpDiscountPercent,_tmpAbsolutePath,_tmpActive);
    return _entity;
  }
}
