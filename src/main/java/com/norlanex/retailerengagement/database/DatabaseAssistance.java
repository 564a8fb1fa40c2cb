/*
 * Wraps the shared MessagesDatabase instance in static helpers for logging, task images and the
 * shopping cart. Writes run on new threads and are driven in three ways: insertLogging and
 * updateTaskImage start their thread and return, insertTaskImage and insertShoppingCartItem return
 * an unstarted thread that the caller must start, and deleteShoppingCartItem and clearCart start
 * and join theirs so the caller waits. Reads and the quantity update run directly on the calling
 * thread. Methods that change cart contents first turn an edited flag of "Y" into an order-updated
 * flag, so a reorder is marked as changed.
 */
package com.norlanex.retailerengagement.database;

import android.content.Context;

import com.norlanex.retailerengagement.bo.Logging;
import com.norlanex.retailerengagement.bo.ShoppingCartItem;
import com.norlanex.retailerengagement.bo.TaskImage;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;
import com.example.android.codelabs.paging.db.MessagesDatabase;

import java.util.List;

public class DatabaseAssistance {


    /**
     * The thread is started but not kept, so callers cannot wait for the insert or see whether it
     * failed.
     */
    public static void insertLogging(final Logging logging) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Getting instance of Database

                MessagesDatabase db = MessagesDatabase.Companion.getInstance();
                db.loggingDao().insert(logging);

            }
        }).start();
    }

    /**
     * Returns the thread without starting it, so nothing is inserted until the caller calls start.
     * When it runs, the new row id is cast to int and stored in preferences as the task client id,
     * so code that reads that preference must wait for the thread to finish.
     */
    public static Thread insertTaskImage(final TaskImage taskImage, final Context context) {

        Thread thread = new Thread(new Runnable() {
            public void run() {

                // Getting instance of Database

                MessagesDatabase db = MessagesDatabase.Companion.getInstance();
                int clientShopTaskId = (int) db.taskImageDao().insert(taskImage);
                UserPreferences.getPreferences().setTaskClientId(context,clientShopTaskId);
            }
        });

        return thread;
    }

    /**
     * The thread is started but not joined, so the rename may still be pending when this returns.
     */
    public static void updateTaskImage(final String imageName,final  int clientShopTaskId,final Context context){

        Thread thread = new Thread(new Runnable() {
            public void run() {

                // Getting instance of Database

                MessagesDatabase db = MessagesDatabase.Companion.getInstance();
                db.taskImageDao().updateShopTaskImageName(imageName,clientShopTaskId);

            }
        });

        thread.start();
    }

    /**
     * The order-updated flag is set at once on the calling thread, even though the insert only
     * happens when the caller starts the returned thread.
     */
    public static Thread insertShoppingCartItem(final ShoppingCartItem shoppingCartItem){

        // Only an edited value of "Y", in any letter case, marks the order as updated; any other
        // value leaves the preference untouched.
        String isReorder = UserPreferences.getPreferences().getEdited(AppController.getInstance());

        if(isReorder.equalsIgnoreCase("Y")){

            UserPreferences.getPreferences().setOrderUpdated(AppController.getInstance(),"Y");
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                MessagesDatabase db = MessagesDatabase.Companion.getInstance();
                db.shoppingCartDao().insert(shoppingCartItem);

            }
        });

        return thread;


    }

    /**
     * Unlike the other writes, this update runs on the calling thread, so the caller blocks until
     * the database returns.
     */
    public static void updateShoppingCartItemQuantity(final int productId,final int categoryId,final int quantity){

        String isReorder = UserPreferences.getPreferences().getEdited(AppController.getInstance());

        if(isReorder.equalsIgnoreCase("Y")){

            UserPreferences.getPreferences().setOrderUpdated(AppController.getInstance(),"Y");
        }

        MessagesDatabase db = MessagesDatabase.Companion.getInstance();
        db.shoppingCartDao().updateShoppingCartProduct(quantity,productId,categoryId);

    }

    public static int getShoppingCartProductCount(){
        MessagesDatabase db = MessagesDatabase.Companion.getInstance();
        return db.shoppingCartDao().getShoppingCartProductCount();
    }

    public static int getClientProductCount(final int clientId){
        MessagesDatabase db = MessagesDatabase.Companion.getInstance();
        return db.shoppingCartDao().getClientWiseProductCount(clientId);
    }

    /**
     * Starts the delete and joins it, so the row is gone when this returns; an interrupt while
     * waiting surfaces as InterruptedException.
     */
    public static void deleteShoppingCartItem(final int productId,final int categoryId) throws InterruptedException {

        String isReorder = UserPreferences.getPreferences().getEdited(AppController.getInstance());

        if(isReorder.equalsIgnoreCase("Y")){

            UserPreferences.getPreferences().setOrderUpdated(AppController.getInstance(),"Y");
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                MessagesDatabase db = MessagesDatabase.Companion.getInstance();
                db.shoppingCartDao().deleteShoppingCartProduct(productId,categoryId);

            }
        });

        thread.start();
        thread.join();

    }

    public static int getProductQuantityCount(final int productId,final int categoryId){

        MessagesDatabase database = MessagesDatabase.Companion.getInstance();
        return database.shoppingCartDao().getProductQuantityCount(productId,categoryId);

    }

    /**
     * OrderingFragment compares this value with its client ids to reopen the category screen for
     * the cart's client.
     */
    public static int getClientId(){

        MessagesDatabase database = MessagesDatabase.Companion.getInstance();
        return database.shoppingCartDao().getClientId();

    }

    public static List getShoppingCartList(){

        MessagesDatabase db = MessagesDatabase.Companion.getInstance();
        return db.shoppingCartDao().getShoppingCartList();

    }

    public static int getShoppingCartItemCount(){
        MessagesDatabase db = MessagesDatabase.Companion.getInstance();
        return db.shoppingCartDao().getShoppingCartItemCount();
    }

    /**
     * Uses the same start-then-join pattern as deleteShoppingCartItem, so the cart is empty by the
     * time the caller continues.
     */
    public static void clearCart() throws InterruptedException {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                MessagesDatabase db = MessagesDatabase.Companion.getInstance();
                db.shoppingCartDao().clearCart();
            }
        });

        thread.start();
        thread.join();

    }


}
