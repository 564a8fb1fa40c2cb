/*
 * Wraps the two NetworkServices calls in callback functions that run asynchronously through
 * enqueue. Each reads the stored user's id from UserPreferences and sends it as the shop id. A
 * successful body goes to onSuccess, with a null body becoming an empty list, while a transport
 * failure or non-2xx response goes to onError. Both calls also write back to UserPreferences: the
 * messages call may set a new-item flag, and the products call stores the minimum order limit and
 * the update date.
 */
package com.norlanex.retailerengagement.network

import android.util.Log
import com.norlanex.retailerengagement.bo.Product
import com.norlanex.retailerengagement.bo.TaskMessage
import com.norlanex.retailerengagement.preferances.UserPreferences
import com.norlanex.retailerengagement.utils.AppController
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "MessageService"

private const val IN_QUALIFIER = "in:productName,description"

fun getMessagesService (service: NetworkServices, type:String, messageId: Int, mobile: String, version: String,
                        onSuccess: (messages:List<TaskMessage>)->Unit, onError: (String) -> Unit){
   // The stored user's id is sent as the shopId query parameter.
   val userId = UserPreferences.getPreferences().getUser(AppController.getInstance()).id
   service.getMessagesRequest(mobile, version, userId, type, messageId).enqueue(object: Callback<List<TaskMessage>> {
       override fun onFailure(call: Call<List<TaskMessage>>?, t: Throwable) {
           Log.d(TAG, "$call")
           Log.d(TAG, "fail to get data")
           // A throwable without a message still gives onError a non-null string.
           onError(t.message ?: "unknown error")
       }

       override fun onResponse(call: Call<List<TaskMessage>>?, response: Response<List<TaskMessage>>) {
           Log.d(TAG, "got a response $response")
           if (response.isSuccessful) {
               Log.d("Object", response.body().toString())
               val messages = response.body()?: emptyList()
               // Flag new items when the newest message is beyond the last known id
               if (messages.isNotEmpty()) {
                   if (type == "MAX") {
                       // Only the first element is compared: with messageId 40, a first id of 42
                       // sets the flag, while 40 or lower leaves it untouched; it is never cleared
                       // here.
                       if (messages[0].id > messageId) {
                           UserPreferences.getPreferences().setNewItemAdded(AppController.getInstance(), true)
                       }
                   }
               }
               onSuccess(messages)
           } else {
               // Non-2xx responses pass the raw error body text to onError, falling back to a
               // fixed text when there is no body.
               onError(response.errorBody()?.string() ?:"Unknown error")
           }
       }


   })
}

/**
 * On success it stores a numeric minOrder header first (without one the stored limit stays), then
 * calls onSuccess, and only then stores the update date.
 */
fun getProductsService (service: NetworkServices,mobile: String, version: String,
                        date: String,
                        onSuccess: (products:List<Product>)->Unit, onError: (String) -> Unit){
    val userId = UserPreferences.getPreferences().getUser(AppController.getInstance()).id
    service.getProductsRequest(mobile, version,userId, date).enqueue(object: Callback<List<Product>> {
        override fun onFailure(call: Call<List<Product>>?, t: Throwable) {
            Log.d(TAG, "$call")
            Log.d(TAG, "fail to get data")
            onError(t.message ?: "unknown error")
        }

        override fun onResponse(call: Call<List<Product>>?, response: Response<List<Product>>) {
            Log.d(TAG, "got a response $response")
            if (response.isSuccessful) {
                Log.d("Object", response.body().toString())
                val products = response.body()?: emptyList()
                // A shop without a pharma client gets no minOrder header; the stored limit stays.
                response.headers().get("minOrder")?.toIntOrNull()?.let {
                    UserPreferences.getPreferences().setMinOrderLimit(AppController.getInstance(), it)
                }
                onSuccess(products)
                // Runs after onSuccess returns, so the callback still sees the previous update
                // date if it reads it.
                UserPreferences.getPreferences().setUpdateDate(AppController.getInstance(), AppController.getInstance().formattedDate)
            } else {
                onError(response.errorBody()?.string() ?:"Unknown error")
            }
        }


    })
}
