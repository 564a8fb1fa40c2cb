/*
 * Uploads files and text fields through Volley as a multipart body, while handling the reply like
 * a JSON object request. The constructor fills a MultipartEntityBuilder from the given text and
 * file maps. getBody builds the entity and writes it to bytes, and getBodyContentType reads the
 * content type, boundary included, from that built entity. The headers repeat the app version,
 * device ids, phone, language and shop id, with requestType adding one extra shopId case.
 */
package com.norlanex.retailerengagement.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public class MultipartRequest extends JsonObjectRequest {

    private static final String FILE_PART_NAME = "file";
    HttpEntity httpentity;
    /**
     * Collects the parts in the constructor; they only become httpentity when getBody runs.
     */
    MultipartEntityBuilder entity = MultipartEntityBuilder.create();
    Context context = null;
    private Map<String, File> fileMap = null;
    /**
     * Both maps must be non-null, since the constructor iterates them without a check.
     */
    private Map<String, String> dataMap = null;
    private String requestType;


    public MultipartRequest(Context conntext, int method, String url, JSONObject jsonRequest,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                            Map<String, File> fileMap, Map<String, String> dataMap, String requestType) {
        // The JSON request object goes to the parent, but getBody is overridden, so the multipart
        // entity is what is sent.
        super(method, url, jsonRequest, listener, errorListener);
        this.fileMap = fileMap;
        this.dataMap = dataMap;
        this.requestType = requestType;
        context = conntext;
        entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        buildMultipartEntity();
    }

    private void buildMultipartEntity() {
        // Text fields are added before files, so they come first in the body.
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            entity.addTextBody(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
            entity.addPart(entry.getKey(), new FileBody(entry.getValue()));
        }
    }

    @Override
    public String getBodyContentType() {
        // httpentity is only assigned in getBody, so this relies on getBody having been called
        // before the content type is read.
        return httpentity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Each call builds a fresh entity from the builder, replacing the one read by
            // getBodyContentType.
            httpentity = entity.build();
            httpentity.writeTo(bos);
        } catch (IOException e) {
            // On an IOException (e.g. a file part that cannot be read) the error is logged and the
            // request fails, so no cut-off body is sent.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("version", AppController.getAppVersion() + "_1.2");
        // The IMEI is prefixed with an empty string, so a null value is sent as the text "null".
        headers.put("imei", "" + AppController.getInstance().getPhoneIMEI(context));
        headers.put("androidId", AppController.getInstance().getAndroidId(context));
        // For "upload" requests of a stored user shopId is set here first. If the stored id is
        // above zero, the check below overwrites it with the same value.
        if (requestType.equalsIgnoreCase("upload") && UserPreferences.getPreferences().getUser(context) != null) {
            // requestType is compared ignoring case and must not be null; an upload with a stored
            // id of 0 or less keeps the id set here, which no other request type would send.
            headers.put("shopId", "" + UserPreferences.getPreferences().getUser(context).getId());
        }
        headers.put("mobile", UserPreferences.getPreferences().getSelectedPhone(context));
        if (UserPreferences.getPreferences().getSelectedLanguage(context).equalsIgnoreCase("en")) {
            headers.put("language", "english");
        } else {
            headers.put("language", "urdu");
        }
        if (UserPreferences.getPreferences().getUser(context) != null && UserPreferences.getPreferences().getUser(context).getId() > 0) {
            headers.put("shopId", String.valueOf(UserPreferences.getPreferences().getUser(context).getId()));
        }

        return headers;

    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        return super.parseNetworkResponse(response);
    }
}
