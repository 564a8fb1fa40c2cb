package com.norlanex.retailerengagement.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.example.android.codelabs.paging.db.MessagesDatabase;
import com.example.android.codelabs.paging.db.TaskImageDao;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ClientCategory;
import com.norlanex.retailerengagement.bo.Message;
import com.norlanex.retailerengagement.bo.MessageFactory;
import com.norlanex.retailerengagement.bo.Product;
import com.norlanex.retailerengagement.bo.ProductCategory;
import com.norlanex.retailerengagement.bo.TaskImage;
import com.norlanex.retailerengagement.bottombar.BottomBarHolderActivity;
import com.norlanex.retailerengagement.network.MultipartRequest;
import com.norlanex.retailerengagement.preferances.UserPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application base class: app settings, the shared Volley queue and progress dialog, and the
 * helpers the screens share (language, images in private storage, dates, top bar, SQL for the
 * pharma product list).
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Backend base URL; it must end with "/" because Retrofit needs that.
     */
    public static String url = System.getProperty("retailer.url", "http://127.0.0.1:8085/");
    /**
     * "DOKANDAR" or "PHARMA".
     */
    public static String USER_TYPE = System.getProperty("retailer.userType", "DOKANDAR");
    public static int BUILD_TYPE = Integer.getInteger("retailer.buildType", Constants.BUILD_TYPE_LIVE);
    /**
     * Address of the terms and conditions page that TermAndConditions shows.
     */
    public static String termsUrl = System.getProperty("retailer.termsUrl", "http://portal.example/messagePage");

    /**
     * Date-time text stored with task images and sent to the server. It sorts as text, which the
     * 30-day cleanup query relies on.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Ledger dates, as sent in "endDate" and as the server's ledger "date" begins.
     */
    private static final String LEDGER_DATE_FORMAT = "yyyy-MM-dd";
    private static final String IMAGE_DIR = "imageDir";
    private static final String DATABASE_NAME = "Message.db";

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private LoadingDialog progressDialog = new LoadingDialog(null);

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    // ---------------------------------------------------------------- network

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    /**
     * Shows why a request failed. An error reply in the server's Message form ({"id": code,
     * "description": text}) shows its description, or the MessageFactory text for its code; code
     * USER_DISABLE_CODE also marks the user as disabled (SplashScreen then routes to
     * ApprovalActivity). No reply at all, or one that cannot be read, shows
     * unable_to_connect_server.
     */
    public static void handleErrorMessage(Activity activity, VolleyError error) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = activity.getString(R.string.unable_to_connect_server);
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                JSONObject body = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                int code = body.optInt("id", -1);
                if (code == MessageFactory.USER_DISABLE_CODE) {
                    UserPreferences.getPreferences().setUserDisable(activity, true);
                }
                String description = body.optString("description", "");
                if (description.isEmpty()) {
                    description = MessageFactory.getMessage(code).getDescription();
                }
                if (description != null && !description.isEmpty()) {
                    text = description;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AlertDialogHelper.getDialogHelper().showAlert(activity, activity.getString(R.string.alert_title), text);
    }

    /**
     * Replaces (and closes) the current progress dialog with a new one for this context. It is
     * not shown until show() is called.
     */
    public LoadingDialog createShowProgressDialog(Context context) {
        progressDialog.dismiss();
        progressDialog = new LoadingDialog(context);
        return progressDialog;
    }

    /**
     * The last dialog made by createShowProgressDialog; never null, so dismiss() is always safe.
     */
    public LoadingDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * A ProgressDialog that may be dismissed from any thread and that is skipped when its
     * activity is already finishing.
     */
    public static class LoadingDialog {
        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private boolean cancellable = false;
        private ProgressDialog dialog;
        private boolean dismissed = false;

        LoadingDialog(Context context) {
            this.context = context;
        }

        public LoadingDialog setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public void show() {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (context == null || dismissed || dialog != null) {
                        return;
                    }
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    dialog = new ProgressDialog(context);
                    dialog.setMessage(context.getString(R.string.loading));
                    dialog.setCancelable(cancellable);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }

        public void dismiss() {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    dismissed = true;
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            // The activity's window is already gone.
                        }
                    }
                }
            });
        }

        private void runOnMain(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
        }
    }

    /**
     * "Export data": uploads the local Room database file as part "file".
     */
    public void sendUploadAuthenticationRequest(final Activity activity) {
        Map<String, File> fileMap = new HashMap<>();
        File database = activity.getDatabasePath(DATABASE_NAME);
        if (database.exists()) {
            fileMap.put("file", database);
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                getProgressDialog().dismiss();
                Message message = new Gson().fromJson(response.toString(), Message.class);
                AlertDialogHelper.getDialogHelper().showAlert(activity,
                        activity.getString(R.string.alert_title), message.getDescription());
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getProgressDialog().dismiss();
                handleErrorMessage(activity, error);
            }
        };
        MultipartRequest request = new MultipartRequest(activity, Request.Method.POST,
                url + "/app/upload-data", new JSONObject(), listener, errorListener,
                fileMap, new HashMap<String, String>(), Constants.REQUEST_TYPE_DB_UPLOAD);
        request.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(request, TAG);
        createShowProgressDialog(activity).show();
    }

    /**
     * The platform's trust store in a fresh TLS context.
     */
    public SSLSocketFactory newSslSocketFactory() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // ---------------------------------------------------------------- device

    /**
     * The app's versionName, or "1.0" when it cannot be read.
     */
    public static String getAppVersion() {
        try {
            String version = mInstance.getPackageManager()
                    .getPackageInfo(mInstance.getPackageName(), 0).versionName;
            return version != null ? version : "1.0";
        } catch (Exception e) {
            return "1.0";
        }
    }

    /**
     * The device id, or "" when the permission is missing or the platform refuses it (Android 10
     * and later do for ordinary apps).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneIMEI(Context context) {
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String deviceId = telephonyManager.getDeviceId();
                if (deviceId != null) {
                    return deviceId;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * High accuracy, 10 s interval, 5 s fastest (the same values GPSTracker uses).
     */
    public static LocationRequest prepareLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    /**
     * "03001234567" gives "3001234567"; null and "" are returned unchanged.
     */
    public String removeFirstChar(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        return value.substring(1);
    }

    // ---------------------------------------------------------------- language

    /**
     * Stores the language ("en" or "zh") and applies it to the context's resources at once.
     */
    public void setLang(String language, Context context) {
        UserPreferences.getPreferences().setSelectedLanguage(context, language);
        setTemporaryLang(language, context);
    }

    /**
     * Applies the language to the context's resources without storing it. As in ParentActivity,
     * anything other than "en" means Simplified Chinese.
     */
    public void setTemporaryLang(String language, Context context) {
        Locale locale = "en".equalsIgnoreCase(language) ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        applyLocale(context.getResources(), locale);
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            applyLocale(context.getApplicationContext().getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // ---------------------------------------------------------------- images

    /**
     * Where every stored image lives: the app's private "imageDir", as "<name>.jpg".
     */
    private File getImageFile(String name) {
        return new File(getDir(IMAGE_DIR, Context.MODE_PRIVATE), name + ".jpg");
    }

    public void saveToInternalStorage(Bitmap bitmap, String name) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(getImageFile(name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The file stored under this name. It is never null but may not exist.
     */
    public File loadImageFromStorage(String name) {
        return getImageFile(name);
    }

    /**
     * Renames a stored image and returns the name it now has (the old one if renaming failed).
     */
    public String renameFile(String oldName, String newName) {
        File from = getImageFile(oldName);
        File to = getImageFile(newName);
        if (from.exists() && from.renameTo(to)) {
            return newName;
        }
        return oldName;
    }

    public void downloadImageToInternalStorage(Context context, String imageUrl, String name) {
        downloadImageFile(imageUrl, name);
    }

    /**
     * Fetches the URL on a background thread and stores the bytes under the name. A partly
     * downloaded file never appears under that name.
     */
    public void downloadImageFile(final String imageUrl, final String name) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = getImageFile(name);
                File partial = new File(target.getPath() + ".part");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return;
                    }
                    in = connection.getInputStream();
                    out = new FileOutputStream(partial);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    out = null;
                    if (!partial.renameTo(target)) {
                        partial.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    partial.delete();
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes, on a background thread, the task photos whose image_table rows are 30 days old or
     * more, then those rows.
     */
    public void deleteTaskImageOfLastThirtyDays() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TaskImageDao dao = MessagesDatabase.Companion.getInstance().taskImageDao();
                List<TaskImage> oldImages = dao.getOneMonthOlderImages();
                for (TaskImage image : oldImages) {
                    if (image.getImageName() != null) {
                        getImageFile(image.getImageName()).delete();
                    }
                }
                dao.deleteOnMonthOlderImage();
            }
        }).start();
    }

    /**
     * Empties Picasso's disk cache (Picasso 2.8 keeps it in cacheDir/picasso-cache).
     */
    public void clearPicassoCache(Context context) {
        File[] files = new File(context.getApplicationContext().getCacheDir(), "picasso-cache").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    // ---------------------------------------------------------------- dates

    public String getCurrentTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Now, as the product sync date sent back to the server on the next product request.
     */
    public String getFormattedDate() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Today moved by the given number of days, as yyyy-MM-dd.
     */
    public String getLedgerDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(LEDGER_DATE_FORMAT, Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * The day the given number of days before a ledger date, as yyyy-MM-dd. The date may carry a
     * time after the day; text that is not a date is returned unchanged.
     */
    public String getDayPreviousDate(String date, int days) {
        Date day = parseLedgerDate(date);
        if (day == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat(LEDGER_DATE_FORMAT, Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * A ledger date for display, in the medium date style of the context's locale.
     */
    public String getFormatDate(Context context, String date) {
        Date day = parseLedgerDate(date);
        if (day == null) {
            return date == null ? "" : date;
        }
        return android.text.format.DateFormat.getMediumDateFormat(context).format(day);
    }

    private static Date parseLedgerDate(String date) {
        if (date == null || date.length() < LEDGER_DATE_FORMAT.length()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(LEDGER_DATE_FORMAT, Locale.ENGLISH);
        format.setLenient(false);
        try {
            return format.parse(date.substring(0, LEDGER_DATE_FORMAT.length()));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Compares two dates written as Constants.REQUIRED_DATE_FORMATE (English); texts that are not
     * such dates are the same day only when equal.
     */
    public static boolean isSameDay(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(Constants.REQUIRED_DATE_FORMATE, Locale.ENGLISH);
        try {
            Calendar one = Calendar.getInstance();
            one.setTime(format.parse(first));
            Calendar two = Calendar.getInstance();
            two.setTime(format.parse(second));
            return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                    && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            return first.equals(second);
        }
    }

    // ---------------------------------------------------------------- views

    public DecimalFormat getTwoDecimalFormater() {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }

    public static Drawable getDrawableImageFromResources(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * True when the view's background currently is the given drawable.
     */
    public static boolean checkImageResource(Context context, View view, int drawableRes) {
        if (view == null || view.getBackground() == null) {
            return false;
        }
        Drawable.ConstantState current = view.getBackground().getConstantState();
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        return current != null && drawable != null && current.equals(drawable.getConstantState());
    }

    /**
     * Sets up the shared top bar (layout top_bar): the option button, the title and the points
     * sub-header get the given visibilities; the title follows the fragment type.
     */
    public void customizeTopBar(final Activity activity, int optionVisibility, int titleVisibility,
                                int subHeaderVisibility, String fragmentType) {
        if (activity == null) {
            return;
        }
        View option = activity.findViewById(R.id.top_bar_option);
        if (option != null) {
            option.setVisibility(optionVisibility);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof BottomBarHolderActivity) {
                        ((BottomBarHolderActivity) activity).onOptionClick(v);
                    } else {
                        activity.onBackPressed();
                    }
                }
            });
        }
        TextView title = activity.findViewById(R.id.top_bar_title);
        if (title != null) {
            title.setVisibility(titleVisibility);
            int titleRes = getTopBarTitle(fragmentType);
            if (titleRes != 0) {
                title.setText(titleRes);
            }
        }
        View subHeader = activity.findViewById(R.id.sub_header_layout);
        if (subHeader != null) {
            subHeader.setVisibility(subHeaderVisibility);
        }
    }

    private static int getTopBarTitle(String fragmentType) {
        if (fragmentType == null) {
            return 0;
        }
        switch (fragmentType) {
            case "task":
                return R.string.task_tab;
            case "message":
                return R.string.message_tab;
            case "reward":
                return R.string.reward_tab;
            case "order":
            case "pharma_order":
                return R.string.ordering_tab;
            case "":
                return R.string.app_name;
            default:
                return 0;
        }
    }

    /**
     * Shows the stored user points in the sub-header.
     */
    public void loadSubHeaderPoints(Activity activity) {
        if (activity == null) {
            return;
        }
        TextView points = activity.findViewById(R.id.sub_header_points);
        if (points != null) {
            points.setText(String.valueOf(UserPreferences.getPreferences().getUserPoints(activity)));
        }
    }

    // ---------------------------------------------------------------- ordering

    /**
     * Fills the client's promotion category (type "promotion") with the client's promoted products
     * (isPromotion "Y") from its other categories, each product once. Callers save the client
     * category afterwards, so CategorySelectionScreen sees the filled list.
     */
    public void addProductToPromotion(ClientCategory clientCategory) {
        if (clientCategory == null || clientCategory.getProductCategoryList() == null) {
            return;
        }
        ProductCategory promotion = null;
        for (ProductCategory productCategory : clientCategory.getProductCategoryList()) {
            if (productCategory.getCategory() != null && productCategory.getCategory().getType() != null
                    && productCategory.getCategory().getType().trim().equalsIgnoreCase("promotion")) {
                promotion = productCategory;
                break;
            }
        }
        if (promotion == null || promotion.getProductList() == null) {
            return;
        }
        ArrayList<Product> promotedProducts = promotion.getProductList();
        Set<Integer> present = new HashSet<>();
        for (Product product : promotedProducts) {
            present.add(product.getId());
        }
        for (ProductCategory productCategory : clientCategory.getProductCategoryList()) {
            if (productCategory == promotion || productCategory.getProductList() == null) {
                continue;
            }
            for (Product product : productCategory.getProductList()) {
                if ("Y".equalsIgnoreCase(product.isPromotion()) && present.add(product.getId())) {
                    promotedProducts.add(product);
                }
            }
        }
    }

    // ---------------------------------------------------------------- pharma product SQL
    // The callers pass ready SQL conditions whose quoted values PharmaProductFragment has already
    // escaped, so these only wrap them. The result has no trailing ";" because Room's paging
    // source nests it in a sub-select.

    public String getAll() {
        return "SELECT * FROM product WHERE active = 'Y' ORDER BY title ASC";
    }

    /**
     * Products matching a full search condition (which carries its own active = 'Y').
     */
    public String getQuery(String condition) {
        if (condition == null || condition.trim().isEmpty()) {
            return getAll();
        }
        return "SELECT * FROM product WHERE (" + condition + ") ORDER BY title ASC";
    }

    /**
     * Active products matching OR-joined company/salt/distributor clauses.
     */
    public String getProducts(String clauses) {
        if (clauses == null || clauses.trim().isEmpty()) {
            return getAll();
        }
        return "SELECT * FROM product WHERE active = 'Y' AND (" + clauses + ") ORDER BY title ASC";
    }

    public String getCompanies(String condition) {
        return getDistinctValues("company", condition);
    }

    public String getSalt(String condition) {
        return getDistinctValues("salt", condition);
    }

    public String getDistributor(String condition) {
        return getDistinctValues("distributor", condition);
    }

    /**
     * The column's distinct non-empty values among active products matching the condition, in
     * column 0 and sorted.
     */
    private static String getDistinctValues(String column, String condition) {
        StringBuilder sql = new StringBuilder("SELECT DISTINCT ").append(column)
                .append(" FROM product WHERE ").append(column).append(" IS NOT NULL AND ")
                .append(column).append(" != '' AND active = 'Y'");
        if (condition != null && !condition.trim().isEmpty()) {
            sql.append(" AND (").append(condition).append(")");
        }
        return sql.append(" ORDER BY ").append(column).append(" ASC").toString();
    }
}
