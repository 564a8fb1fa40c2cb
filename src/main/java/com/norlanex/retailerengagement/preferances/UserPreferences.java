/*
 * Keeps the app's user, session and screen state in the default SharedPreferences, one key per
 * value, behind a lazily created shared instance. Each getter reads one key and returns a fixed
 * default when the key is absent. Each setter opens its own editor and calls apply(), so the
 * in-memory value changes at once and the disk write runs in the background; two setter calls are
 * two separate writes, never one atomic one. Object and list values are stored as Gson JSON text
 * and parsed again on every read, so getters hand back new objects, not the saved instances.
 */
package com.norlanex.retailerengagement.preferances;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.bo.ClientCategory;
import com.norlanex.retailerengagement.bo.ProductCategory;
import com.norlanex.retailerengagement.bo.Promotion;
import com.norlanex.retailerengagement.bo.Shop;
import com.norlanex.retailerengagement.bo.ShoppingCartItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Has no state besides the shared instance, so every value lives in the preferences file and any
 * instance or Context of the app reads the same data.
 */
public class UserPreferences {
  private static UserPreferences userInfo;
  
  /**
   * Creates the instance on the first call and returns that same one on every later call.
   */
  public static UserPreferences getPreferences() {
    if (userInfo == null)
      userInfo = new UserPreferences(); 
    return userInfo;
  }
  
  /**
   * Returns -1 when no id was stored. The key is the text of the id string resource, so changing
   * that text leaves older saved values under a key nothing reads. As with every getter here,
   * reading a key with a different type than it was written with makes SharedPreferences throw
   * ClassCastException.
   */
  public int getUserId(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getInt(context.getString(R.string.id), -1);
  }
  
  /**
   * apply() updates the in-memory map before returning, so a getUserId right after this sees the
   * new id even if the disk write is still pending.
   */
  public void setUserId(Context context, int userId) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putInt(context.getString(R.string.id), userId).apply();
  }
  /**
   * Defaults to 0, while getOrderLimit uses its own key and defaults to -1; the two limits are
   * stored separately.
   */
  public int getMinOrderLimit(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getInt(context.getString(R.string.min_order_limit), 0);
  }
  
  public void setMinOrderLimit(Context context, int limit) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putInt(context.getString(R.string.min_order_limit), limit).apply();
  }
  
  /**
   * An empty string means no image URL was saved.
   */
  public String getUserImage(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.user_image_url), "");
  }
  
  public void setUserImage(Context context, String imageUrl) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.user_image_url), imageUrl).apply();
  }
  
  /**
   * False until setUserLogin(true) is called.
   */
  public boolean isUserLogin(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean(context.getString(R.string.super_login), false);
  }
  
  public void setUserLogin(Context context, boolean loggedIn) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(context.getString(R.string.super_login), loggedIn).apply();
  }
  
  /**
   * This pair and the three that follow (salt, distributer, search) are independent boolean keys,
   * each false until its setter stores true.
   */
  public boolean isCompanyApplied(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean(context.getString(R.string.company), false);
  }
  
  public void setCompanyApplied(Context context, boolean applied) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(context.getString(R.string.company), applied).apply();
  }
  
  public boolean isSaltApplied(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean(context.getString(R.string.salt), false);
  }
  
  public void setSaltApplied(Context context, boolean applied) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(context.getString(R.string.salt), applied).apply();
  }
  
  public boolean isDistributerApplied(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean(context.getString(R.string.distributer), false);
  }
  
  public void setDistributerApplied(Context context, boolean applied) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(context.getString(R.string.distributer), applied).apply();
  }
  
  public boolean isSearchApplied(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean(context.getString(R.string.search), false);
  }
  
  public void setSearchApplied(Context context, boolean applied) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(context.getString(R.string.search), applied).apply();
  }
  
  /**
   * Returns an empty string when no query was saved.
   */
  public String getSearchQuery(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.search_query), "");
  }
  
  public void setSearchQuery(Context context, String query) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.search_query), query).apply();
  }
  
  /**
   * The date is stored as given; nothing here parses it or checks its format.
   */
  public String getUpdateDate(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.request_date), "");
  }
  
  public void setUpdateDate(Context context, String date) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.request_date), date).apply();
  }
  
  public String getUserName(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.user_name), "");
  }
  
  public void setUserName(Context context, String userName) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.user_name), userName).apply();
  }
  
  /**
   * Returns the stored flag text, or "N" when unset; the value is a String, so callers compare
   * text rather than test a boolean.
   */
  public String isReLoginFlagEnabled(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.re_login), "N");
  }
  
  public void setReLoginFlagEnabled(Context context, String flag) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.re_login), flag).apply();
  }
  
  /**
   * Same pattern as the re-login flag: text value, "N" when unset.
   */
  public String getDebugFlag(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.debug_flag), "N");
  }
  
  public void setDebugFlag(Context context, String flag) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.debug_flag), flag).apply();
  }
  
  /**
   * Unset reads as "N", the same marker the flag getters use, so a caller cannot tell an unset
   * language from one stored as "N".
   */
  public String getSelectedLanguage(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.lang), "N");
  }
  
  public void setSelectedLanguage(Context context, String language) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.lang), language).apply();
  }
  
  /**
   * False until setPhoneAuthenticated(true) is called.
   */
  public boolean isPhoneAuthenticated(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean(context.getString(R.string.phone_authenticated), false);
  }
  
  public void setPhoneAuthenticated(Context context, boolean authenticated) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(context.getString(R.string.phone_authenticated), authenticated).apply();
  }
  
  /**
   * Returns "N" when no code was stored.
   */
  public String getVerificationCode(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.veri_code), "N");
  }
  
  public void setVerificationCode(Context context, String code) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.veri_code), code).apply();
  }
  
  /**
   * Returns "N" when no phone was stored.
   */
  public String getSelectedPhone(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.selected_phone), "N");
  }
  
  public void setSelectedPhone(Context context, String phone) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.selected_phone), phone).apply();
  }
  
  /**
   * Gson writes the whole Shop as JSON text; passing null stores the text "null", which getUser
   * reads back as null.
   */
  public void saveUser(Context context, Shop shop) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    Gson gson = new Gson();
    String json = gson.toJson(shop);
    prefsEditor.putString(context.getString(R.string.user), json);
    prefsEditor.apply();
  }
  
  /**
   * With nothing saved the default is an empty string, for which Gson.fromJson returns null, so
   * callers must handle a null Shop. Text that is not valid JSON for Shop makes fromJson throw
   * instead.
   */
  public Shop getUser(Context context) {
    Gson gson = new Gson();
    String json = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.user), "");
    return gson.fromJson(json, Shop.class);
  }
  
  /**
   * Stored as text with default "0", so an unset latitude parsed as a number gives 0.0;
   * getLongitude works the same way.
   */
  public String getLatitude(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.latitude), "0");
  }
  
  public void setLatitude(Context context, String latitude) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.latitude), latitude).apply();
  }
  
  public String getLongitude(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.longitude), "0");
  }
  
  public void setLongitude(Context context, String longitude) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.longitude), longitude).apply();
  }
  
  /**
   * Defaults to 0; getCurrentUserPoints below reads a different key.
   */
  public int getUserPoints(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getInt(context.getString(R.string.user_points), 0);
  }
  
  public void setUserPoints(Context context, int userPoints) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putInt(context.getString(R.string.user_points), userPoints).apply();
  }
  
  /**
   * Uses the literal key "token_sent" rather than a string resource, so resource changes do not
   * move it; the same holds for "notification", "new_item" and "user_disable".
   */
  public boolean isTokenSent(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean("token_sent", false);
  }
  
  public void setTokenSent(Context context, boolean sent) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putBoolean("token_sent", sent).apply();
  }
  
  /**
   * False until setNotificationClicked(true) is called.
   */
  public boolean isNotificationClicked(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean("notification", false);
  }
  
  public void setNotificationClicked(Context context, boolean clicked) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putBoolean("notification", clicked).apply();
  }
  
  /**
   * False until setNewItemAdded(true) is called.
   */
  public boolean isNewItemAdded(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean("new_item", false);
  }
  
  public void setNewItemAdded(Context context, boolean added) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putBoolean("new_item", added).apply();
  }
  /**
   * The whole list is written as one JSON array under the merchandiser_redeem_points resource key,
   * replacing anything stored before; an empty list is stored as [] and reads back as an empty
   * list.
   */
  public void saveClients(Context context, ArrayList<Client> clients) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    Gson gson = new Gson();
    String json = gson.toJson(clients);
    prefsEditor.putString(context.getString(R.string.merchandiser_redeem_points), json);
    prefsEditor.apply();
  }
  
  /**
   * The anonymous TypeToken subclass keeps the ArrayList<Client> type, so Gson builds Client
   * objects rather than generic maps. With nothing saved this returns null, not an empty list.
   */
  public ArrayList<Client> getClients(Context context) {
    Gson gson = new Gson();
    String json = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.merchandiser_redeem_points), "");
    return gson.fromJson(json, new TypeToken<ArrayList<Client>>() {}.getType());
  }
  
  /**
   * Separate key from getUserPoints; both default to 0 and neither setter touches the other.
   */
  public int getCurrentUserPoints(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getInt(context.getString(R.string.current_user_points), 0);
  }
  
  public void setCurrentUserPoints(Context context, int userPoints) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putInt(context.getString(R.string.current_user_points), userPoints).apply();
  }
  /**
   * Stores the text as given; getUserActive returns "N" when it was never set.
   */
  public void setUserActive(Context context, String active) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(context.getString(R.string.user_active), active).apply();
  }


  public String getUserActive(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.user_active), "N");
  }



  /**
   * Reads the literal "user_disable" key that setUserDisable writes; false when unset.
   */
  public boolean isUserDisabled(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean("user_disable", false);
  }

  public void setUserDisable(Context context, boolean disabled) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putBoolean("user_disable", disabled).apply();
  }

  /**
   * The user type text goes under the manager resource key; getManager returns an empty string
   * when unset.
   */
  public void setManager(Context context, String userType) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putString(context.getString(R.string.manager), userType).apply();
  }
  public String getManager(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.manager), "");
  }
  /**
   * Returns -1 when no task client was chosen.
   */
  public int getTaskClientId(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getInt(context.getString(R.string.task_client_id), -1);
  }

  public void setTaskClientId(Context context, int clientId) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putInt(context.getString(R.string.task_client_id), clientId).apply();
  }
  /**
   * Replaces the whole cart in one write, so changing one item means reading getCartItem, editing
   * the list and saving it back. A never-saved cart reads as null, while a saved empty list reads
   * as an empty list.
   */
  public void saveCartItem(Context context, ArrayList<ShoppingCartItem> cartItems) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    Gson gson = new Gson();
    String json = gson.toJson(cartItems);
    prefsEditor.putString(context.getString(R.string.cart_item), json);
    prefsEditor.apply();
  }
  /**
   * Returns null when no cart was ever saved; see saveCartItem for the empty-list case.
   */
  public ArrayList<ShoppingCartItem> getCartItem(Context context) {
    Gson gson = new Gson();
    String json = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.cart_item), "");
    return gson.fromJson(json, new TypeToken<ArrayList<ShoppingCartItem>>() {}.getType());
  }
  /**
   * Returns -1 when no client is selected.
   */
  public int getSelectedClientId(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getInt(context.getString(R.string.selected_client_id), -1);
  }

  public void setSelectedClientId(Context context, int clientId) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putInt(context.getString(R.string.selected_client_id), clientId).apply();
  }
  /**
   * Returns -1 when unset, unlike getMinOrderLimit which returns 0.
   */
  public int getOrderLimit(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getInt(context.getString(R.string.order_limit), -1);
  }

  public void setOrderLimit(Context context, int limit) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putInt(context.getString(R.string.order_limit), limit).apply();
  }
  /**
   * Stores the text as given; getEditable returns an empty string when unset.
   */
  public void setEditable(Context context, String editable) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putString(context.getString(R.string.editable), editable).apply();
  }
  public String getEditable(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.editable), "");
  }
  /**
   * Returns -1 when unset; getUpdateOrderId keeps its own separate key with the same default.
   */
  public int getSelectedOrderId(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getInt(context.getString(R.string.selected_order_id), -1);
  }

  public void setSelectedOrderId(Context context, int orderId) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putInt(context.getString(R.string.selected_order_id), orderId).apply();
  }
  /**
   * Returns -1 when no order id for updating was stored.
   */
  public int getUpdateOrderId(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getInt(context.getString(R.string.update_order_id), -1);
  }

  public void setUpdateOrderId(Context context, int orderId) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putInt(context.getString(R.string.update_order_id), orderId).apply();
  }
  /**
   * getSelectedOrderStatus returns -1 when this was never called.
   */
  public void setSelectedOrderStatus(Context context, int status) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putInt(context.getString(R.string.selected_order_status), status).apply();
  }
  public int getSelectedOrderStatus(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getInt(context.getString(R.string.selected_order_status), -1);
  }
  /**
   * Stored as text; getEdited returns an empty string when unset.
   */
  public void setEdited(Context context, String edited) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putString(context.getString(R.string.edited), edited).apply();
  }
  public String getEdited(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.edited), "");
  }
  /**
   * Stored as text; getOrderUpdated returns an empty string when unset.
   */
  public void setOrderUpdated(Context context, String updated) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putString(context.getString(R.string.order_updated), updated).apply();
  }
  public String getOrderUpdated(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(context.getString(R.string.order_updated),"");
  }
  /**
   * Writes a list of ClientCategory under order_clients; saveClientCategory keeps a single
   * ClientCategory under a different key, and neither call changes the other.
   */
  public void saveOrderClients(Context context, ArrayList<ClientCategory> clients) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    Gson gson = new Gson();
    String json = gson.toJson(clients);
    prefsEditor.putString(context.getString(R.string.order_clients), json);
    prefsEditor.apply();
  }
  /**
   * Returns null when nothing was saved, since the default is an empty string.
   */
  public ArrayList<ClientCategory> getOrderClients(Context context) {
    Gson gson = new Gson();
    String json = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.order_clients), "");
    return gson.fromJson(json, new TypeToken<ArrayList<ClientCategory>>() {}.getType());
  }
  /**
   * A null argument is stored as the text "null" and read back as null.
   */
  public void saveClientCategory(Context context, ClientCategory clientCategory) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    Gson gson = new Gson();
    String json = gson.toJson(clientCategory);
    prefsEditor.putString(context.getString(R.string.client_category), json);
    prefsEditor.apply();
  }
  /**
   * Returns null when nothing was saved.
   */
  public ClientCategory getClientCategory(Context context) {
    Gson gson = new Gson();
    String json = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.client_category), "");
    return gson.fromJson(json, ClientCategory.class);
  }
  /**
   * Writes one ProductCategory as JSON, replacing any earlier one.
   */
  public void saveProductCategory(Context context, ProductCategory productCategory) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    Gson gson = new Gson();
    String json = gson.toJson(productCategory);
    prefsEditor.putString(context.getString(R.string.product_category), json);
    prefsEditor.apply();
  }
  /**
   * Returns null when nothing was saved.
   */
  public ProductCategory getProductCategory(Context context) {
    Gson gson = new Gson();
    String json = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.product_category), "");
    return gson.fromJson(json, ProductCategory.class);
  }
  /**
   * Replaces the whole promotion list; passing null stores "null", which getPromotions then
   * returns as null.
   */
  public void savePromotions(Context context, ArrayList<Promotion> promotions) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    Gson gson = new Gson();
    String json = gson.toJson(promotions);
    prefsEditor.putString(context.getString(R.string.promotion_list), json);
    prefsEditor.apply();
  }
  /**
   * Unlike the other list getters, the default is the JSON of an empty list, "[]", so an unset key
   * parses to an empty ArrayList instead of null. The TypeToken keeps the Promotion element type
   * for Gson.
   */
  public ArrayList<Promotion> getPromotions(Context context) {
    Gson gson = new Gson();
    String json = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.promotion_list), gson.toJson(new ArrayList()));
    return gson.fromJson(json, new TypeToken<ArrayList<Promotion>>() {}.getType());
  }
  /**
   * The only boolean getter here that defaults to true, so an unset key reads as loaded until
   * setPagerLoaded(false) is stored.
   */
  public boolean isPagerLoaded(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean(context.getString(R.string.pager_loaded), true);
  }

  public void setPagerLoaded(Context context, boolean loaded) {
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putBoolean(context.getString(R.string.pager_loaded), loaded).apply();
  }
}
