/*
 * Sends the app's server calls through static helpers. Each send method builds a request and
 * points it at the inherited url plus an endpoint path. The request carries either a small JSON
 * body or a multipart form of text parts and image files. The method then sets a
 * DefaultRetryPolicy, adds the request to the shared AppController queue and usually shows a
 * progress dialog. A model object built for each call is passed as both the response listener and
 * the error listener, so that one object handles success and failure. Shop id, phone and language
 * are read from UserPreferences at call time, so they reflect whatever is stored when the call is
 * made.
 */
package com.norlanex.retailerengagement.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.norlanex.retailerengagement.bo.Shop;
import com.norlanex.retailerengagement.bo.ShopFeedBack;
import com.norlanex.retailerengagement.bo.ShopMobile;
import com.norlanex.retailerengagement.bo.ShopRedeemedPoints;
import com.norlanex.retailerengagement.bo.ShopSurvey;
import com.norlanex.retailerengagement.model.AddUserModel;
import com.norlanex.retailerengagement.model.CancelOrderModel;
import com.norlanex.retailerengagement.model.CheckStatusModel;
import com.norlanex.retailerengagement.model.ContactDetailsModel;
import com.norlanex.retailerengagement.model.DeleteUserModel;
import com.norlanex.retailerengagement.model.DeliveryListModel;
import com.norlanex.retailerengagement.model.InsertFeedbackModel;
import com.norlanex.retailerengagement.model.LedgerModel;
import com.norlanex.retailerengagement.model.MessageDetailModel;
import com.norlanex.retailerengagement.model.OrderDetailModel;
import com.norlanex.retailerengagement.model.OrderListModel;
import com.norlanex.retailerengagement.model.OrderModel;
import com.norlanex.retailerengagement.model.OtpModel;
import com.norlanex.retailerengagement.model.ProductOrderModel;
import com.norlanex.retailerengagement.model.PromotionModel;
import com.norlanex.retailerengagement.model.RedeemPointsOrderModel;
import com.norlanex.retailerengagement.model.RefreshTokenModel;
import com.norlanex.retailerengagement.model.RewardModel;
import com.norlanex.retailerengagement.model.ShopClientModel;
import com.norlanex.retailerengagement.model.SignInModel;
import com.norlanex.retailerengagement.model.SignUpModel;
import com.norlanex.retailerengagement.model.SyncShopModel;
import com.norlanex.retailerengagement.model.TaskModel;
import com.norlanex.retailerengagement.model.UserModel;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class NetManger extends AppController {
 /**
  * Assigned only in onCreate, so it stays null until the platform has created this application
  * object.
  */
 private static NetManger mInstance;

 /**
  * Returns the object saved by onCreate, or null if called before onCreate has run.
  */
 public static synchronized NetManger getInstance() {
  return mInstance;
 }

 /**
  * Only messageId goes into the request body. taskId is handed to MessageDetailModel, so the
  * response handler knows which task the details belong to.
  */
 public static void sendMessageDetailsRequest(Activity activity, int messageId, int taskId) {
  MessageDetailModel model = new MessageDetailModel(activity, taskId);
  JSONObject jsonBody = new JSONObject();
  // JSONObject.put with a literal key and an int value does not throw here, so this catch only
  // logs. The request below is built and sent in either case.
  try {
   jsonBody.put("messageId", messageId);
  } catch (JSONException e) {
   e.printStackTrace();
  }
  // The same model is passed twice, as the success listener and as the error listener, so
  // MessageDetailModel receives either the parsed response or the Volley error.
  final HttpWorker jsonRequest = new HttpWorker(activity,
    Request.Method.POST, url + "/messageDetail", jsonBody,
    model, model);
  // Volley waits 2500 ms. DEFAULT_MAX_RETRIES is 0 in this Volley, so the request is not retried
  // and a failure is reported after that one timeout.
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  // TAG here is the same inherited field that later methods write as AppController.TAG, so these
  // requests share one queue tag.
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  // The dialog is created and shown only after the request is queued, and it is tied to the
  // calling activity.
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 /**
  * Posts the phone number kept in preferences to /userVerification. typeId is passed only to
  * SignInModel, which uses it to handle the response.
  */
 public static void sendSignInRequest(Activity activity, int typeId) {
  SignInModel model = new SignInModel(activity, typeId);
  JSONObject jsonBody = new JSONObject();
  try {
   // The number comes from the stored selected phone, so it must be saved before this call or the
   // body carries whatever getSelectedPhone returns.
   jsonBody.put("mobile", UserPreferences.getPreferences()
           .getSelectedPhone(activity));
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final HttpWorker jsonRequest = new HttpWorker(activity,
    Request.Method.POST, url + "/userVerification", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 /**
  * Sends the shop as a multipart form: the Shop object serialized by Gson under the text part
  * "user", plus up to two stored images.
  */
 public static void sendSignUpAndUpdateRequest(Activity activity, Shop shop, int typeId) {
  Map<String, String> dataMap = new HashMap<String, String>();
  Gson gson = new Gson();
  String jsonObjectOne = gson.toJson(shop);
  dataMap.put("user", jsonObjectOne);
  Map<String, File> fileMap = new HashMap<String, File>();
  // Images are looked up by a prefix and the stored phone. For phone P the names are "2_P" and
  // "1_P", and they are sent as file parts "2" and "1".
  File file = AppController.getInstance().loadImageFromStorage("2_" + UserPreferences.getPreferences().getSelectedPhone(activity));
  File file2 = AppController.getInstance().loadImageFromStorage("1_" + UserPreferences.getPreferences().getSelectedPhone(activity));
  // A null or missing file is skipped, so the form may carry zero, one or both images.
  if (file != null && file.exists()) {
   fileMap.put("2", file);
  }
  if (file2 != null && file2.exists()) {
   fileMap.put("1", file2);
  }

  SignUpModel signUpModel = new SignUpModel(activity, typeId);
  JSONObject jsonObject = new JSONObject();
  // The JSON object is empty because the data travels in dataMap and fileMap.
  MultipartRequest jsonRequest = new MultipartRequest(activity, Request.Method.POST, url + "/registerUser",
    jsonObject, signUpModel, signUpModel, fileMap, dataMap, "other");
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  // Unlike the HttpWorker calls, this one is queued without a tag.
  AppController.getInstance().addToRequestQueue(jsonRequest);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 /**
  * Asks /userTask for the tasks of the stored shop id. It uses CustomRequest rather than
  * HttpWorker, with TaskModel as both listeners.
  */
 public static void sendTaskListRequest(Activity activity) {
  TaskModel model = new TaskModel(activity);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("shopId", UserPreferences.getPreferences().getUser(activity).getId());
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final CustomRequest jsonRequest = new CustomRequest(activity,
    Request.Method.POST, url + "/userTask", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest,
    AppController.TAG);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 /**
  * Posts the shop id to /userRedeemPoints. RewardModel receives typeId to decide how to handle the
  * reply.
  */
 public static void sendClientListRequest(Activity activity, int typeId) {
  RewardModel model = new RewardModel(activity, typeId);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("shopId", UserPreferences.getPreferences().getUser(activity).getId());
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final CustomRequest jsonRequest = new CustomRequest(activity,
    Request.Method.POST, url + "/userRedeemPoints", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest,
    AppController.TAG);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 /**
  * Uploads a survey or order as a multipart form to /syncShopSurvey. fragmentType is given to
  * SyncShopModel for handling the response.
  */
 public static void sendTaskOrderRequest(Activity activity, ShopSurvey shopSurveyModel, String fragmentType) {
  SyncShopModel model = new SyncShopModel(activity, fragmentType);
  Map<String, String> dataMap = new HashMap<String, String>();
  Gson gson = new Gson();
  // The "data" part is added only when the survey holds a task or a product order. With neither,
  // the form is sent without it.
  if (shopSurveyModel.getShopTask() != null || shopSurveyModel.getProductOrder() != null) {
   // The language type is set on the object before toJson, so it appears in the serialized JSON.
   // "en", compared ignoring case, gives ENGLISH and every other language gives URDU.
   if (UserPreferences.getPreferences().getSelectedLanguage(activity).equalsIgnoreCase("en")) {
    shopSurveyModel.setLanguageType("ENGLISH");
   } else {
    shopSurveyModel.setLanguageType("URDU");
   }
   String jsonObjectOne = gson.toJson(shopSurveyModel);
   dataMap.put("data", jsonObjectOne);
  }

  Map<String, File> fileMap = new HashMap<String, File>();
  // The task image name joins the task id and the stored task client id. For example, shopTaskId
  // 12 and client 5 give "3_12_5", sent as part "1" if the file exists.
  if(shopSurveyModel.getShopTask() != null) {
   File file = AppController.getInstance().loadImageFromStorage("3_" +
     shopSurveyModel.getShopTask().getShopTaskId() + "_" + UserPreferences.getPreferences().getTaskClientId(activity));
   if (file != null && file.exists()) {
    fileMap.put("1", file);
   }
  }
  JSONObject jsonObject = new JSONObject();
  MultipartRequest jsonRequest = new MultipartRequest(activity, Request.Method.POST, url + "/syncShopSurvey",
    jsonObject, model, model, fileMap, dataMap, "other");
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 /**
  * Posts the redeemed points as the Gson text part "points". An empty file map is still passed
  * because MultipartRequest takes one.
  */
 public static void sendRedeemPointOrderRequest(Activity activity, ShopRedeemedPoints shopRedeemedPoints) {
  RedeemPointsOrderModel model = new RedeemPointsOrderModel(activity);
  Map<String, String> dataMap = new HashMap<String, String>();
  Gson gson = new Gson();
  String jsonObjectOne = gson.toJson(shopRedeemedPoints);
  dataMap.put("points", jsonObjectOne);
  Map<String, File> fileMap = new HashMap<String, File>();
  JSONObject jsonObject = new JSONObject();
  MultipartRequest jsonRequest = new MultipartRequest(activity,
    Request.Method.POST, url + "/userRedeemPointsOrder", jsonObject, model,
    model, fileMap, dataMap, "other");
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 public static void sendInsertFeedbackDataRequest(Activity activity, ShopFeedBack shopFeedBack) {
  InsertFeedbackModel model = new InsertFeedbackModel(activity);
  Gson gson = new Gson();
  // The feedback is serialized to a string and then put as a string value. The body therefore
  // carries JSON text inside a JSON string, not a nested object.
  String jsonObjectOne = gson.toJson(shopFeedBack);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("feedback", jsonObjectOne);
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final HttpWorker jsonRequest = new HttpWorker(activity,
    Request.Method.POST, url + "/insertFeedBack", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 /**
  * Accepts a plain Context and shows no dialog, so it can be called where no activity is on
  * screen.
  */
 public static void sendRefreshTokenRequest(Context context, String token) {
  int shopId;
  // Nothing is sent unless the build type is the live one and a user is logged in.
  if ((BUILD_TYPE == Constants.BUILD_TYPE_LIVE) && (UserPreferences.getPreferences().isUserLogin(context))) {
   shopId = UserPreferences.getPreferences().getUser(context).getId();
   // -1 means no stored shop id. In that case the token is not sent.
   if (shopId != -1) {
    RefreshTokenModel model = new RefreshTokenModel();
    JSONObject jsonBody = new JSONObject();
    try {
     jsonBody.put("shopId", shopId);
     jsonBody.put("usertoken", token);
    } catch (JSONException e) {
     e.printStackTrace();
    }
    final HttpWorker jsonRequest = new HttpWorker(context,
      Request.Method.POST, url + "/app/refreshtokenre", jsonBody,
      model, model);
    // Without a retry (DEFAULT_MAX_RETRIES is 0) this call fails after its 60000 ms timeout. The
    // other 60000 ms requests in this class behave the same way.
    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    // The string "0" is used as the tag instead of TAG.
    AppController.getInstance().addToRequestQueue(jsonRequest, "0");
   }
  }
 }

 /**
  * Posts the shop id to /clientfeedback. ShopClientModel handles the reply.
  */
 public static void sendFeedbackDataRequest(Activity activity) {
  ShopClientModel model = new ShopClientModel(activity);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("shopId", UserPreferences.getPreferences().getUser(activity).getId());
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final HttpWorker jsonRequest = new HttpWorker(activity,
    Request.Method.POST, url + "/clientfeedback", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 public static void checkStatusRequest(Activity activity, int typeId) {
  CheckStatusModel model = new CheckStatusModel(activity, typeId);
  JSONObject jsonBody = new JSONObject();
  try {
   // Both the stored shop id and the stored phone are sent, so the server gets both identifiers
   // for the shop.
   jsonBody.put("shopId", UserPreferences.getPreferences().getUser(activity).getId());
   jsonBody.put("mobile", UserPreferences.getPreferences().getSelectedPhone(activity));
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final HttpWorker jsonRequest = new HttpWorker(activity,
    Request.Method.POST, url + "/shopStatus", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  // The dialog appears only for the foreground request type. Other types query the status without
  // showing anything.
  if (typeId == Constants.REQUEST_TYPE_FORGROUND) {
   AppController.getInstance().createShowProgressDialog(activity).show();
  }
 }

 /**
  * typeId is used only to decide on the dialog; UserModel is built without it.
  */
 public static void getAllUserRequest(Activity activity, int typeId) {
  UserModel model = new UserModel(activity);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("shopId", UserPreferences.getPreferences().getUser(activity).getId());
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final CustomRequest jsonRequest = new CustomRequest(activity,
    Request.Method.POST, url + "/shop-mobile", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  // Only a typeId of 1 shows the dialog. Any other value queues the request silently.
  if (typeId == 1) {
   AppController.getInstance().createShowProgressDialog(activity).show();
  }
 }

 /**
  * context is cast to Activity at the model constructor, so a non-Activity Context throws
  * ClassCastException there. position is kept by DeleteUserModel for handling the result.
  */
 public static void deleteUserRequest(Context context, String number, int position) {
  int shopId = UserPreferences.getPreferences().getUser(context).getId();
  // With no stored shop id (-1), nothing is sent and no dialog is shown.
  if (shopId != -1) {
   DeleteUserModel model = new DeleteUserModel((Activity) context, position);
   JSONObject jsonBody = new JSONObject();
   try {
    jsonBody.put("shopId", shopId);
    jsonBody.put("shopMobile", number);
   } catch (JSONException e) {
    e.printStackTrace();
   }
   final HttpWorker jsonRequest = new HttpWorker(context,
     Request.Method.POST, url + "/shop-mobile-deactivate", jsonBody,
     model, model);
   jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
     DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
     DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
   AppController.getInstance().addToRequestQueue(jsonRequest, "0");
   AppController.getInstance().createShowProgressDialog(context)
     .show();
  }
 }

 public static void insertNewUserRequest(Context context, String number, String userName) {
  int shopId = UserPreferences.getPreferences().getUser(context).getId();
  if (shopId != -1) {
   // This ShopMobile object, marked with manager "N", is only handed to AddUserModel. The body
   // sends the number and name as separate keys.
   ShopMobile shopMobile = new ShopMobile();
   shopMobile.setManager("N");
   shopMobile.setUserMobile(number);
   shopMobile.setUserName(userName);
   AddUserModel model = new AddUserModel((Activity) context, shopMobile);
   JSONObject jsonBody = new JSONObject();
   try {
    jsonBody.put("shopId", shopId);
    jsonBody.put("shopMobile", number);
    jsonBody.put("name", userName);
   } catch (JSONException e) {
    e.printStackTrace();
   }
   final HttpWorker jsonRequest = new HttpWorker(context,
     Request.Method.POST, url + "/insert-shop-mobile", jsonBody,
     model, model);
   jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
     DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
     DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
   AppController.getInstance().addToRequestQueue(jsonRequest, "0");
   AppController.getInstance().createShowProgressDialog(context)
     .show();
  }
 }

 /**
  * The fromDate argument is sent under the key "endDate" along with the shop and client ids.
  * context must be an Activity because of the cast.
  */
 public static void sendLedgerRequest(Context context, String fromDate, int clientId, int typeId) {
  LedgerModel model = new LedgerModel((Activity) context, typeId);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("shopId", UserPreferences.getPreferences().getUser(context).getId());
   jsonBody.put("endDate", fromDate);
   jsonBody.put("clientId", clientId);
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final HttpWorker jsonRequest = new HttpWorker(context,
    Request.Method.POST, url + "/shopLedger", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, "0");
  AppController.getInstance().createShowProgressDialog(context)
    .show();
 }

 /**
  * clientId and typeId go to OrderModel only; the body holds just the shop id.
  */
 public static void sendOrderClientListRequest(Activity activity, int typeId, int clientId) {
  OrderModel model = new OrderModel(activity, typeId, clientId);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("shopId", UserPreferences.getPreferences().getUser(activity).getId());
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final CustomRequest jsonRequest = new CustomRequest(activity,
    Request.Method.POST, url + "/shop-product-list", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest,
    AppController.TAG);
  // This is the only dialog here made cancellable, so the user can dismiss it while the product
  // list loads.
  AppController.getInstance().createShowProgressDialog(activity)
    .setCancellable(true).show();
 }

 public static void sendProductOrderRequest(Context context, ShopSurvey shopSurveyModel) {
  ProductOrderModel model = new ProductOrderModel(
    (Activity) context);
  Gson gson = new Gson();
  String jsonObjectOne = gson.toJson(shopSurveyModel);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("orderList", jsonObjectOne);
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final HttpWorker jsonRequest = new HttpWorker(context,
    Request.Method.POST, url + "/shop-product-order", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, "0");
  AppController.getInstance().createShowProgressDialog(context)
    .show();
 }

 /**
  * The shop id is read once and used in both the query string and the body of this GET request.
  */
 public static void getOrderListRequest(Activity activity) {
  int shopId = UserPreferences.getPreferences().getUser(activity).getId();
  OrderListModel model = new OrderListModel(activity);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("shopId", shopId);
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final CustomRequest jsonRequest = new CustomRequest(activity,
    Request.Method.GET, url + "/app/shop-order-list?shopId=" + shopId, jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 /**
  * Builds a GET to /deliveryInfo, with the shop id both in the query and in the body.
  */
 public static void getDeliveryInfoListRequest(Activity activity) {
  int shopId = UserPreferences.getPreferences().getUser(activity).getId();
  DeliveryListModel model = new DeliveryListModel(activity);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("shopId", shopId);
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final CustomRequest jsonRequest = new CustomRequest(activity,
    Request.Method.GET, url + "/deliveryInfo?shopId=" + shopId, jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 public static void sendOtpRequest(Activity activity) {
  OtpModel model = new OtpModel(activity);
  JSONObject jsonBody = new JSONObject();
  try {
   // The stored phone is passed through removeFirstChar before being sent as "userMobile", so the
   // server gets the number without its first character as that helper defines it.
   jsonBody.put(
     "userMobile",
     AppController.getInstance().removeFirstChar(
       UserPreferences.getPreferences().getSelectedPhone(
         activity)));
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final HttpWorker jsonRequest = new HttpWorker(activity,
    Request.Method.POST, url + "/app/otp", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 /**
  * Both ids go in the query string. For example, shopId 3 and orderId 7 give
  * "/app/product-order-list?shopId=3&orderId=7".
  */
 public static void sendOrderDetailsRequest(Activity activity, int orderId, int typeId) {
  int shopId = UserPreferences.getPreferences().getUser(activity).getId();
  OrderDetailModel model = new OrderDetailModel(activity, typeId);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("shopId", shopId);
   jsonBody.put("orderId", orderId);
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final CustomRequest jsonRequest = new CustomRequest(activity,
    Request.Method.GET, url + "/app/product-order-list?shopId="
    + shopId + "&orderId=" + orderId, jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 public static void sendEditRepeatOrderRequest(Activity activity, int orderId, int typeId) {
  // Only type 2 sends the logged-in shop id; other types send -1
  int shopId = -1;
  // typeId is passed to OrderDetailModel, the same model used by sendOrderDetailsRequest, so one
  // handler serves both calls.
  OrderDetailModel model = new OrderDetailModel(activity, typeId);
  JSONObject jsonBody = new JSONObject();
  try {
   // Both branches put shopId in the body. They differ only in whether it is first replaced by the
   // stored id. For other types the URL carries shopId=-1, e.g. "?shopId=-1&orderId=7".
   if (typeId == Constants.REPEAT_ORDER) {
    shopId = UserPreferences.getPreferences().getUser(activity)
      .getId();
    jsonBody.put("shopId", shopId);
   } else {
    jsonBody.put("shopId", shopId);
   }
   jsonBody.put("orderId", orderId);
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final CustomRequest jsonRequest = new CustomRequest(activity,
    Request.Method.GET, url + "/app/order-detail?shopId="
    + shopId + "&orderId=" + orderId, jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
  AppController.getInstance().createShowProgressDialog(activity).show();
 }

 /**
  * Posts the shop and client ids to /app/contactUs. context must be an Activity for
  * ContactDetailsModel.
  */
 public static void getPhoneNumber(Context context, int clientId) {
  ContactDetailsModel model = new ContactDetailsModel(
    (Activity) context);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("shopId", UserPreferences.getPreferences().getUser(context).getId());
   jsonBody.put("clientId", clientId);
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final HttpWorker jsonRequest = new HttpWorker(context,
    Request.Method.POST, url + "/app/contactUs", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, "0");
  AppController.getInstance().createShowProgressDialog(context)
    .show();
 }

 /**
  * Posts the order id and shop id to /app/cancelOrder. context must be an Activity because of the
  * cast.
  */
 public static void sendCancelOrderRequest(Context context, int orderId) {
  CancelOrderModel model = new CancelOrderModel(
    (Activity) context);
  JSONObject jsonBody = new JSONObject();
  try {
   jsonBody.put("orderId", orderId);
   jsonBody.put("shopId", UserPreferences.getPreferences().getUser(context).getId());
  } catch (JSONException e) {
   e.printStackTrace();
  }
  final HttpWorker jsonRequest = new HttpWorker(context,
    Request.Method.POST, url + "/app/cancelOrder", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, "0");
  AppController.getInstance().createShowProgressDialog(context)
    .show();
 }

 /**
  * The body is empty and no dialog is shown, so the screen gets no waiting indicator while
  * promotions load.
  */
 public static void getPromotionListRequest(Activity activity) {
  PromotionModel model = new PromotionModel(activity);
  JSONObject jsonBody = new JSONObject();
  final CustomRequest jsonRequest = new CustomRequest(activity,
    Request.Method.GET, url + "/app/promotion", jsonBody,
    model, model);
  jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
 }

 /**
  * super.onCreate runs first, and only then is this object stored, so getInstance returns null
  * until this point.
  */
 @Override
 public void onCreate() {
  super.onCreate();
  mInstance = this;
 }
}
