/*
 * Collects a retailer's registration or profile-update details, validates them and sends them to
 * NetManger as a Shop. onCreate reads the Shop and request type from the launching Intent, wires
 * the views, and switches fields on AppController.USER_TYPE: PHARMA shows the referrer radios and
 * remark, and DOKANDAR shows a store-type spinner. When the Shop is not new, onCreate prefills the
 * form from it. Shop and selfie photos come from CameraActivity and are stored under names built
 * from the selected phone number, which onSaveClicked reloads before its checks. The pin
 * coordinates live in UserPreferences; onResume turns them into a readable address that is sent
 * with the request.
 */
package com.norlanex.retailerengagement.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Shop;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.CustomEdittext;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.norlanex.retailerengagement.utils.AppPicasso;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistrationScreen extends ParentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request type from the Intent extra "type", or -1 when it is absent. It is passed to
     * NetManger on save and compared with Constants.TYPE_UPDATE in onBackPressed.
     */
    private int type;
    /**
     * Shop passed in the Intent as "user". Its isNewShop flag decides whether the form is
     * prefilled and whether the photo files must already exist on save.
     */
    private Shop user;
    private FusedLocationProviderClient mFusedLocationClient;

    private CustomEdittext _name;
    private CustomEdittext _mobile;
    private CustomEdittext _cnic;
    private CustomEdittext _cnic2;
    private CustomEdittext _cnic3;
    private CustomEdittext _shopAddress;
    private CustomEdittext _shopName;

    private LinearLayout referrerLayout;
    private CustomEdittext _remark;
    private Spinner storeType;
    private String phoneNumber;
    private ImageView shop, selfi;
    private CheckBox checkBox;
    private CustomEdittext _city;
    private ArrayAdapter<String> spinnerArrayAdapter;
    private CustomTextView heading;
    private LinearLayout setting;
    private CustomTextView referrer_type_text, store_type_text, merchandiser_text;
    private RadioGroup referrelType;
    private RadioButton merchandiser;
    private RadioButton socialMedia;
    private RadioButton ad;
    private FirebaseAnalytics mFirebaseAnalytics;
    static Logger LOG = LoggerFactory.getLogger(RegistrationScreen.class);
    /**
     * Set in onSaveClicked from the stored "1_" and "2_" + phone files, just before the checks
     * that use them.
     */
    private File shopImage = null;
    private File selfiImage = null;
    private Geocoder geocoder;
    private List<Address> addresses;
    private List<Address> city;
    private TextView pinAddress;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_screen);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(RegistrationScreen.this, getClass().getSimpleName(), getClass().getSimpleName());

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // The last known location is requested only when either location permission is held;
        // without one, the city field stays empty unless loadUserData fills it.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // The callback fills only the city field, from the first reverse-geocoded
                    // result. A null location, an IOException or an empty result leaves the field
                    // unchanged.
                    if (location != null) {
                        try {
                            city = geocoder.getFromLocation(location.getLatitude(),
                                    location.getLongitude(), 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (city != null && !city.isEmpty())
                            _city.setText(String.format("%s", city.get(0).getLocality()));


                    }
                }
            });
        }


        // The code below calls user.getIsNewShop() without a null check, so the Intent is expected
        // to carry a Shop under "user".
        user = (Shop) getIntent().getSerializableExtra("user");
        type = getIntent().getIntExtra("type", -1);
        pinAddress = findViewById(R.id.pin_address);
        setting = findViewById(R.id.setting);

        heading = findViewById(R.id.top_header_text);
        heading.setText(R.string.registration);
        setting.setVisibility(View.GONE);
        phoneNumber = UserPreferences.getPreferences().getSelectedPhone(this);

        _name = findViewById(R.id.name);
        _mobile = findViewById(R.id.mobile);
        _cnic = findViewById(R.id.cnic);
        _cnic2 = findViewById(R.id.cnic2);
        _cnic3 = findViewById(R.id.cnic3);
        _shopAddress = findViewById(R.id.address);
        _shopName = findViewById(R.id.shop_name);
        shop = findViewById(R.id.shop_image);
        selfi = findViewById(R.id.selfi);
        checkBox = findViewById(R.id.checkbox);

        storeType = findViewById(R.id.store_type);
        store_type_text = findViewById(R.id.store_type_text);


        _city = findViewById(R.id.city);
        referrer_type_text = findViewById(R.id.referrar_text);
        referrelType = findViewById(R.id.referrer_type);
        _remark = findViewById(R.id.remark);
        referrerLayout = findViewById(R.id.referrer_layout);
        // PHARMA hides the store-type spinner and listens to the referrer radios so the remark
        // field can appear. DOKANDAR hides the referrer section and fills the spinner with the
        // three entries from getShopTypes. Any other type leaves both visible and gives the
        // spinner no adapter.
        if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
            storeType.setVisibility(View.GONE);
            store_type_text.setVisibility(View.GONE);

            referrelType.setOnCheckedChangeListener(this);

        } else if (AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {
            referrer_type_text.setVisibility(View.GONE);
            referrelType.setVisibility(View.GONE);
            spinnerArrayAdapter = new ArrayAdapter<String>(
                    this, R.layout.spiner_item, getShopTypes()); //selected item will look like a spinner set from XML


            spinnerArrayAdapter.setDropDownViewResource(R.layout.spiner_item_popup);

            storeType.setAdapter(spinnerArrayAdapter);
        }

        // When the manager flag is "N", the CNIC, shop name, address, store type and shop photo
        // are locked; the name, city, remark and selfie stay editable.
        if (UserPreferences.getPreferences().getManager(this).equalsIgnoreCase("N")) {
            _cnic.setEnabled(false);
            _cnic2.setEnabled(false);
            _cnic3.setEnabled(false);
            _shopAddress.setEnabled(false);
            _shopName.setEnabled(false);
            shop.setEnabled(false);

            storeType.setEnabled(false);
        }

        // The terms box starts checked; onSaveClicked refuses to send while it is unchecked.
        checkBox.setChecked(true);


        shop.setOnClickListener(this);
        selfi.setOnClickListener(this);


        _mobile.setText(phoneNumber);
        // The mobile field is read-only and shows the selected phone from preferences, though
        // loadUserData may overwrite its text with the Shop's mobile.
        _mobile.setEnabled(false);


        // Only existing shops ("N") are prefilled, including their photos; for any other value the
        // form starts blank.
        if (user.getIsNewShop().equalsIgnoreCase("N")) {
            loadUserData(user);
        }

        // The chained watchers move focus from cnic to cnic2 to cnic3 as each part fills, and the
        // last one hides the keyboard. They are added after loadUserData, so prefilled text does
        // not move focus.
        CustomTextWatcher tw1 = new CustomTextWatcher(_cnic, _cnic2);
        CustomTextWatcher tw2 = new CustomTextWatcher(_cnic2, _cnic3);
        CustomTextWatcher tw3 = new CustomTextWatcher(_cnic3, null);

        _cnic.addTextChangedListener(tw1);
        _cnic2.addTextChangedListener(tw2);
        _cnic3.addTextChangedListener(tw3);

        // The English locale makes the geocoded city and pin address come back in English.
        geocoder = new Geocoder(this, Locale.ENGLISH);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coordinates are stored as strings, and "0" means no pin has been set. The pin address is
        // refreshed on every resume, so a location saved while the screen was away shows up on
        // return.
        if (!UserPreferences.getPreferences().getLatitude(RegistrationScreen.this).equalsIgnoreCase("0") && !UserPreferences.getPreferences().getLongitude(RegistrationScreen.this).equalsIgnoreCase("0")) {
            try {
                addresses = geocoder.getFromLocation(Double.parseDouble(UserPreferences.getPreferences().getLatitude(this)), Double.parseDouble(UserPreferences.getPreferences().getLongitude(this)), 1);
            } catch (IOException e) {
                e.printStackTrace();
                addresses = null;
            }
            // The result is joined as sub-locality, locality, admin area and country;
            // String.format prints any missing part as "null". An empty or failed lookup clears
            // the text.
            if (addresses != null && !addresses.isEmpty())
                pinAddress.setText(String.format("%s,%s,%s,%s", addresses.get(0).getSubLocality(), addresses.get(0).getLocality(), addresses.get(0).getAdminArea(), addresses.get(0).getCountryName()));
            else
                pinAddress.setText("");

        }
    }

    public void onSaveClicked(View view) {
        // Photo files are reloaded at click time so that photos taken since the last attempt are
        // seen. The shop photo is "1_" + phone and the selfie is "2_" + phone, matching request
        // codes 1 and 2.
        shopImage = AppController.getInstance().loadImageFromStorage("1_" + phoneNumber);
        selfiImage = AppController.getInstance().loadImageFromStorage("2_" + phoneNumber);

        // Checks run in a fixed order and only the first failure is shown: field validation, then
        // a pin location, then the terms box, then the shop photo, then the selfie.
        if (validate()) {
            if (!UserPreferences.getPreferences().getLatitude(RegistrationScreen.this).equalsIgnoreCase("0") && !UserPreferences.getPreferences().getLongitude(RegistrationScreen.this).equalsIgnoreCase("0")) {
                if (!checkBox.isChecked()) {
                    AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.term_condition_validation));
                } else if (shopImage != null && (shopImage.exists() || !user.getIsNewShop().equalsIgnoreCase("Y"))) {
                    if (selfiImage != null && (selfiImage.exists() || !user.getIsNewShop().equalsIgnoreCase("Y"))) {

                        Shop userData = new Shop();
                        userData.setOwnerName(_name.getText().toString());
                        userData.setAddress(_shopAddress.getText().toString());
                        // The three CNIC parts are joined without separators, e.g. 12345 + 1234567
                        // + 1 gives the 13-character 1234512345671 that loadUserData later splits
                        // back.
                        userData.setCnic(_cnic.getText().toString() + _cnic2.getText().toString() + _cnic3.getText().toString());
                        userData.setMobile(_mobile.getText().toString());
                        userData.setShopName(_shopName.getText().toString());
                        userData.setIsNewShop(user.getIsNewShop());

                        if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
                            userData.setProject("chemist");
                            // PHARMA registrations carry project "chemist" and channel -1 instead
                            // of a store type.
                            userData.setChannelId(-1);
                            userData.setCity(_city.getText().toString());
                            // validate has already required a checked referrer for PHARMA, so a
                            // button is found here.
                            RadioButton refferer = findViewById(referrelType.getCheckedRadioButtonId());


                            userData.setReferrerType(refferer.getText().toString());
                            userData.setRemark(_remark.getText().toString());

                        } else if (AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {
                            // The spinner position is stored 1-based: general 0 -> 1, grocery 1 ->
                            // 2, pan shop 2 -> 3.
                            userData.setChannelId(storeType.getSelectedItemPosition() + 1);
                        }
                        userData.setLatitude(UserPreferences.getPreferences().getLatitude(this));
                        userData.setLongitutde(UserPreferences.getPreferences().getLongitude(this));
                        userData.setPinAddress(pinAddress.getText().toString());
                        // The push token is attached only for the live build type.
                        if (AppController.BUILD_TYPE == Constants.BUILD_TYPE_LIVE) {
                            userData.setUserToken(FirebaseInstanceId.getInstance().getToken());
                        }

                        // type tells NetManger whether this is a sign-up or an update; this screen
                        // does not finish itself here.
                        NetManger.sendSignUpAndUpdateRequest(this, userData, type);
                        LOG.debug("User Registration request sent, type : " + type);
                    } else
                        AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.capture_selfi_img));
                } else
                    AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.capture_shop_img));
            } else {
                AlertDialogHelper.getDialogHelper()
                        .showAlert(this, getString(R.string.alert_title), getString(R.string.gps_alert));
            }

        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.enter_all));
        }
    }


    public void onShopImageClicked() {
        Intent intent = new Intent(RegistrationScreen.this, CameraActivity.class);
        intent.putExtra(getString(R.string.image_type), Constants.SHOP_IMAGE);
        // Request code 1 marks a shop photo; onActivityResult reloads "1_" + phone into the shop
        // view.
        startActivityForResult(intent, 1);
    }

    public void onSelfiImageClicked() {
        Intent intent = new Intent(RegistrationScreen.this, CameraActivity.class);
        intent.putExtra(getString(R.string.image_type), Constants.SELFI_IMAGE);
        // Request code 2 marks a selfie, which onActivityResult reloads from "2_" + phone.
        startActivityForResult(intent, 2);
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once, and
     * clears the error on each field that passes. Returns false if any check failed.
     */
    public boolean validate() {
        boolean valid = true;

        String name = _name.getText().toString();
        String address = _shopAddress.getText().toString();
        String shop_name = _shopName.getText().toString();
        String mobile = _mobile.getText().toString();
        String cnic = _cnic.getText().toString();
        String cnic2 = _cnic2.getText().toString();
        String cnic3 = _cnic3.getText().toString();

        String city = _city.getText().toString();
        String remark = _remark.getText().toString();


        // The name needs at least 3 characters; the isEmpty test is already covered by the length
        // test.
        if (name.isEmpty() || name.length() < 3) {
            _name.setError(getString(R.string.name_validation));
            valid = false;
        } else {
            _name.setError(null);
        }

        if (address.isEmpty()) {
            _shopAddress.setError(getString(R.string.address_validation));
            valid = false;
        } else {
            _shopAddress.setError(null);
        }
        if (shop_name.isEmpty()) {
            _shopName.setError(getString(R.string.enter_valid_shop_name));
            valid = false;
        } else {
            _shopName.setError(null);
        }

        if (mobile.isEmpty()) {
            _mobile.setError(getString(R.string.mobile_validation));
            valid = false;
        } else {
            _mobile.setError(null);
        }

        // The CNIC parts must be exactly 5, 7 and 1 characters long, the same lengths at which
        // CustomTextWatcher moves focus.
        if (cnic.isEmpty() || cnic.length() != 5) {
            _cnic.setError(getString(R.string.cnic_validation));
            valid = false;
        } else {
            _cnic.setError(null);
        }
        if (cnic2.isEmpty() || cnic2.length() != 7) {
            _cnic2.setError(getString(R.string.cnic_validation));
            valid = false;
        } else {
            _cnic2.setError(null);
        }
        if (cnic3.isEmpty() || cnic3.length() != 1) {
            _cnic3.setError(getString(R.string.cnic_validation));
            valid = false;
        } else {
            _cnic3.setError(null);
        }


        if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
            if (city.isEmpty()) {
                _city.setError(getString(R.string.city_validation));
                valid = false;
            } else {
                _city.setError(null);
            }
            // The remark is required only while it is visible, which onCheckedChanged sets for the
            // first and fourth referrer buttons.
            if (_remark.getVisibility() == View.VISIBLE && remark.isEmpty()) {
                _remark.setError(getString(R.string.enter_all));
                valid = false;
            } else {
                _remark.setError(null);
            }
            // A RadioGroup has no error text, so the referrer frame turns red when no button is
            // chosen and green otherwise.
            if (referrelType.getCheckedRadioButtonId() == -1) {
                referrerLayout.setBackground(getDrawable(R.drawable.display_border_red));
                valid = false;

            } else {
                referrerLayout.setBackground(getDrawable(R.drawable.border_green));
            }
        }

        return valid;
    }

    @Override
    public void onClick(View view) {

        // Views are compared by reference to the two image views registered in onCreate.
        if (view == shop) {
            onShopImageClicked();
        } else if (view == selfi) {
            onSelfiImageClicked();
        }
    }

    /**
     * Watches one CNIC part and, once that part reaches its full length, gives focus to the next
     * part or closes the keyboard after the last part.
     */
    class CustomTextWatcher implements TextWatcher {

        EditText editText;
        EditText nextEdittext;

        public CustomTextWatcher(EditText editText, EditText nextEdittext) {
            this.editText = editText;
            this.nextEdittext = nextEdittext;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The length checked depends on which field this watcher holds: 5 for cnic, 7 for
            // cnic2, 1 for cnic3. && binds tighter than ||, so each field-and-length pair is
            // tested as a unit.
            if (editText == _cnic && editText.getText().toString().length() == 5 ||
                    editText == _cnic2 && editText.getText().toString().length() == 7 ||
                    editText == _cnic3 && editText.getText().toString().length() == 1) {

                // Only the last watcher has no next field, so it hides the keyboard instead.
                if (nextEdittext != null)
                    nextEdittext.requestFocus();
                else {
                    InputMethodManager inputManager = (InputMethodManager) RegistrationScreen.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture keeps the current image. Picasso's memory cache is skipped because a
        // retake reuses the same file name, and a cached bitmap would show the old photo.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                AppPicasso.getInstance(this)
                        .load(AppController.getInstance().loadImageFromStorage("2_" + phoneNumber))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.drawable.camera_button)
                        .into(selfi);
                LOG.debug("Selfi Image Registration: " + "Selfi Image Updated.");
            } else if (requestCode == 1) {
                AppPicasso.getInstance(this)
                        .load(AppController.getInstance().loadImageFromStorage("1_" + phoneNumber))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.drawable.camera_button)
                        .into(shop);
                LOG.debug("Shop Image Registration: " + "Shop Image Updated.");
            }
        }
    }


    /**
     * Order matters: each entry's index plus one is the channel id sent on save and read back in
     * loadUserData.
     */
    public ArrayList<String> getShopTypes() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getString(R.string.general_store_type));
        stringArrayList.add(getString(R.string.grocery_store_type));
        stringArrayList.add(getString(R.string.pan_shop_type));
        return stringArrayList;
    }

    @SuppressLint("SetTextI18n")
    private void loadUserData(Shop user) {
        String cnicString = user.getCnic();

        // Splits the stored CNIC by position: for 1234512345671 this gives 12345, 1234567 and the
        // final character 1. The third part is always the last character, whatever the length.
        String getCnic1 = cnicString.substring(0, Math.min(cnicString.length(), 5));
        String getCnic2 = cnicString.substring(5, Math.min(cnicString.length(), 12));
        String getCnic3 = String.valueOf(cnicString.charAt(cnicString.length() - 1));


        _name.setText(user.getOwnerName());
        _mobile.setText(user.getMobile());
        _cnic.setText(getCnic1);
        _cnic2.setText(getCnic2);
        _cnic3.setText(getCnic3);
        _shopAddress.setText(user.getAddress());
        _shopName.setText(user.getShopName());
        _city.setText(user.getCity());
        // This local lookup shadows the field of the same name; both refer to the same view.
        RadioGroup referrelType = findViewById(R.id.referrer_type);
        // The referrer text maps to radio1 through radio4, and check() also fires onCheckedChanged
        // when the listener is set. An unmatched value leaves no button checked.
        if (user.getReferrerType() != null) {
            if (user.getReferrerType().equalsIgnoreCase("Merchandiser")) {
                _remark.setVisibility(View.VISIBLE);
                referrelType.check(R.id.radio1);
            } else if (user.getReferrerType().equalsIgnoreCase("Social Media")) {
                referrelType.check(R.id.radio2);
            } else if (user.getReferrerType().equalsIgnoreCase("Ad")) {
                referrelType.check(R.id.radio3);
            } else if (user.getReferrerType().equalsIgnoreCase("Others")) {
                _remark.setVisibility(View.VISIBLE);
                referrelType.check(R.id.radio4);
            }
        }

        _remark.setText(user.getRemark());

        // Channel ids up to 3 select spinner position id - 1, so 1 to 3 map to positions 0 to 2;
        // larger ids fall back to the first entry.
        if (user.getChannelId() <= 3) {
            storeType.setSelection(user.getChannelId() - 1);
        } else {
            storeType.setSelection(0);
        }

        // A local selfie file takes precedence. Otherwise the server URL is loaded straight from
        // the network, and downloadImageToInternalStorage is asked to store it as "2_" + phone,
        // the name onSaveClicked reloads.
        File selfiImageFromStorage = AppController.getInstance().loadImageFromStorage("2_" + phoneNumber);
        if (selfiImageFromStorage != null && selfiImageFromStorage.exists()) {
            AppPicasso.getInstance(this)
                    .load(selfiImageFromStorage)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.camera_button)
                    .into(selfi);
        } else {
            AppPicasso.getInstance(this)
                    .load(user.getOwnerImageUrl())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(selfi);
            AppController.getInstance().downloadImageToInternalStorage(this, user.getOwnerImageUrl(), "2_" + phoneNumber);
        }

        // Same rule for the shop photo: use the local "1_" + phone file, or else the fascia URL,
        // which is also handed off for storage under that name.
        File shopImageFromStorage = AppController.getInstance().loadImageFromStorage("1_" + phoneNumber);
        if (shopImageFromStorage != null && shopImageFromStorage.exists()) {
            AppPicasso.getInstance(this)
                    .load(shopImageFromStorage)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.camera_button)
                    .into(shop);
        } else {
            AppPicasso.getInstance(this)
                    .load(user.getShopFasciaUrl())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(shop);
            AppController.getInstance().downloadImageToInternalStorage(this, user.getShopFasciaUrl(), "1_" + phoneNumber);
        }

        // The owner image URL is saved to preferences whichever source supplied the selfie.
        UserPreferences.getPreferences().setUserImage(this, user.getOwnerImageUrl());
    }

    public void onTermAndConditionClicked(View view) {
        Intent intent = new Intent(RegistrationScreen.this, TermAndConditions.class);
        startActivity(intent);
    }

    public void onMapLocationClicked(View view) {
        Intent intent = new Intent(RegistrationScreen.this, GpsCoordinates.class);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only Merchandiser (radio1) and Others (radio4) need a remark. Any other choice hides the
        // remark field, which also drops it from validation.
        if (i == R.id.radio1) {
            _remark.setVisibility(View.VISIBLE);
            _remark.setHint("Enter Merchandiser Code");
        } else if (i == R.id.radio4) {
            _remark.setVisibility(View.VISIBLE);
            _remark.setHint("Enter Others Source");
        } else
            _remark.setVisibility(View.GONE);


    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only for updates; during sign-up the press is ignored.
        if (type == Constants.TYPE_UPDATE)
            super.onBackPressed();
    }

}
