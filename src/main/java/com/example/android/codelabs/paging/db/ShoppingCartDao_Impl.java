/*
 * Stores and queries cart items in the shopping_cart table through Room. The constructor prepares
 * one insertion adapter and three reusable statements for updating a quantity, deleting one item
 * and deleting all items. Each write method acquires its statement, binds arguments, runs it in a
 * transaction and releases it in finally so the next call can reuse it. Read methods run one-off
 * queries, map cursor rows to ShoppingCartItem or a single int, and close the cursor and release
 * the query in finally. Updates, single deletes and quantity lookups match an item by id together
 * with categoryId.
 */
package com.example.android.codelabs.paging.db;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norlanex.retailerengagement.bo.ShoppingCartItem;
import java.lang.Float;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShoppingCartDao_Impl implements ShoppingCartDao {
  private final RoomDatabase __db;

  // Binds all eight columns in table order; nullable wrapper fields become SQL NULL rather than
  // being unboxed.
  private final EntityInsertionAdapter<ShoppingCartItem> __insertionAdapterOfShoppingCartItem;

  // Shared statements are handed out through acquire and release; each field serves the write
  // method named after it, and the delete-item one serves two methods.
  private final SharedSQLiteStatement __preparedStmtOfUpdateShoppingCartProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCartItem;

  private final SharedSQLiteStatement __preparedStmtOfClearCart;

  public ShoppingCartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShoppingCartItem = new EntityInsertionAdapter<ShoppingCartItem>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif on id, so an id of 0 is stored as 0; because id alone is the key,
        // inserting an item with id 12 when row 12 exists replaces that row even if categoryId
        // differs.
        return "INSERT OR REPLACE INTO `shopping_cart` (`id`,`clientId`,`categoryId`,`productName`,`orderQuantity`,`imageUrl`,`price`,`absolutePath`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingCartItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getClientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getClientId());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCategoryId());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductName());
        }
        if (value.getOrderQuantity() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrderQuantity());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageUrl());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getPrice());
        }
        if (value.getAbsolutePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAbsolutePath());
        }
      }
    };
    this.__preparedStmtOfUpdateShoppingCartProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE shopping_cart SET orderQuantity = ?  WHERE id= ? AND categoryId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCartItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shopping_cart WHERE id= ? AND categoryId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearCart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shopping_cart";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ShoppingCartItem product) {
    // Wrapping the single insert in a transaction commits it as one unit; endTransaction in
    // finally rolls back if the insert threw.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id; since id is the INTEGER PRIMARY KEY, this equals the item's id,
      // for example 12 for an item with id 12.
      long _result = __insertionAdapterOfShoppingCartItem.insertAndReturnId(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateShoppingCartProduct(final int quantity, final int productId,
      final int categoryId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction begins, and the statement is released in finally
    // so the shared instance is freed even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShoppingCartProduct.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, quantity);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, productId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, categoryId);
    __db.beginTransaction();
    try {
      // Changes only the row matching both id and categoryId; if none matches, nothing changes and
      // no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShoppingCartProduct.release(_stmt);
    }
  }

  @Override
  public void deleteCartItem(final int productId, final int categoryId) {
    // Binding follows the placeholders: productId goes to id, then categoryId.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCartItem.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, productId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, categoryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCartItem.release(_stmt);
    }
  }

  @Override
  public void deleteShoppingCartProduct(final int productId, final int categoryId) {
    __db.assertNotSuspendingTransaction();
    // Uses the same delete statement as deleteCartItem, so both methods remove the row matching id
    // and categoryId in the same way.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCartItem.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, productId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, categoryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCartItem.release(_stmt);
    }
  }

  @Override
  public void clearCart() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCart.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; an already empty cart is left unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCart.release(_stmt);
    }
  }

  @Override
  public List<ShoppingCartItem> getShoppingCartList() {
    // Rows come back with the highest id first, since ordering is by id descending.
    final String _sql = "SELECT * FROM shopping_cart ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is closed, and the query released back to Room's pool, in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfOrderQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "orderQuantity");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      // getCount sizes the list so it holds every row without growing.
      final List<ShoppingCartItem> _result = new ArrayList<ShoppingCartItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShoppingCartItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpClientId;
        // Nullable INTEGER columns are checked with isNull first, so a NULL comes back as a null
        // Integer rather than 0.
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        final Integer _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final Integer _tmpOrderQuantity;
        if (_cursor.isNull(_cursorIndexOfOrderQuantity)) {
          _tmpOrderQuantity = null;
        } else {
          _tmpOrderQuantity = _cursor.getInt(_cursorIndexOfOrderQuantity);
        }
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Float _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          // price is stored as REAL but read with getFloat, so values come back at float
          // precision.
          _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
        }
        final String _tmpAbsolutePath;
        _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        // Constructor arguments follow the table's column order.
        _item = new ShoppingCartItem(_tmpId,_tmpClientId,_tmpCategoryId,_tmpProductName,_tmpOrderQuantity,_tmpImageUrl,_tmpPrice,_tmpAbsolutePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getShoppingCartProductCount() {
    final String _sql = "SELECT COUNT(*) FROM shopping_cart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row, so the 0 fallback is not reached for this query.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getProductQuantityCount(final int productId, final int categoryId) {
    final String _sql = "SELECT orderQuantity FROM shopping_cart WHERE id= ? AND categoryId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Returns 0 when no row matches the id and categoryId pair, so an item absent from the cart
      // reads as quantity 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getClientWiseProductCount(final int clientId) {
    // Counts rows, not quantities: a client with two items of quantity 3 each yields 2.
    final String _sql = "SELECT COUNT(*) FROM shopping_cart WHERE clientId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clientId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getShoppingCartItemCount() {
    // Sums quantities across all rows: items with quantities 2 and 3 give 5.
    final String _sql = "SELECT SUM(orderQuantity) FROM shopping_cart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getClientId() {
    // DISTINCT can yield several rows, but only the first row the cursor returns is read; an empty
    // cart returns 0.
    final String _sql = "SELECT DISTINCT clientId FROM shopping_cart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
