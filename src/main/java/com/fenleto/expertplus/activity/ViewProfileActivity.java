/*
 * Shows and edits the signed-in user's profile. onCreate binds the layout, styles it with
 * AppColors and the OpenSans font, and sends a GET_PROFILE request. It then wires buttons that
 * send UPDATE_PROFILE, CHANGE_PWD and DELETE_ACCOUNT requests, plus CHANGE_EMAIL through
 * changeEmail, each keyed by the user_id stored in prefs. The photo button picks from the camera
 * or the gallery, asks for permission when needed and resumes in onRequestPermissionsResult; both
 * launcher results open the 1:1 cropper with code 203, and onActivityResult copies the crop to a
 * JPEG and queues an ImageUploadRequest. tempImageUri carries the image source through these steps
 * and across instance-state saves.
 */
package com.fenleto.expertplus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import upload.ImageUploadRequest;

import api.ApiCallback;
import api.ApiRequest;
import api.BaseRequestTask;
import api.LoadingListener;

import app.callbacks.ProfileDeleteCallback;
import app.callbacks.ProfileDialogController;
import app.callbacks.ProfileDialogHandler;
import app.callbacks.ProfileDialogPresenter;
import app.callbacks.ProfileErrorHandler;
import app.callbacks.ProfileImageResponseHandler;
import app.callbacks.ProfileLoadCallback;
import app.callbacks.ProfileProgressListener;
import app.callbacks.ProfileResponseCallback;
import app.callbacks.ProfileUpdateCallback;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;


import java.io.File;
import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.PrefsManager;

/**
 * Views and state are public fields, and the handler classes from app.callbacks are each
 * constructed with this activity as their argument.
 */
public class ViewProfileActivity extends AppCompatActivity {
    public TextView photoHeader, basicInfoHeader, accountHeader, deleteAccountHeader, notificationsHeader,saveBtn,changePasswordBtn,updateImgBtn,emailText,removeBtn,noBtn,changeEmailBtn;
    public EditText firstNameEdit,lastNameEdit,userNameEdit;
    public CheckBox announcementCheck,promotionCheck;
    public EditText confirmPasswordEdit,newPasswordEdit,currentPasswordEdit;
    public EditText emailPasswordEdit,emailEdit;
    public SharedPreferences prefs;
    public ProgressDialog progressDialog;
    /**
     * Same object as this; the anonymous listeners below use it where a bare this would mean the
     * listener itself.
     */
    public ViewProfileActivity self;
    /**
     * Chooses the email-change rules: when true, the password field is hidden and only the address
     * is required, and an empty password string is sent.
     */
    public boolean isSocialLogin;
    public LinearLayout accLayout;
    public RelativeLayout emailUpperLayout;
    public ImageView profileImg;
    public ScrollView scrollView;
    /**
     * Values read from the email dialog when its change button is pressed; changeEmail also
     * receives them as arguments.
     */
    public String newEmail, emailPassword;
    public RelativeLayout rootLayout;
    /**
     * Crop source. It is the camera output target set just before the camera launches, or the URI
     * returned by the gallery. It is saved and restored with instance state because the camera
     * result carries no URI of its own and the camera callback reads only this field.
     */
    public Uri tempImageUri;
    public MaterialProgressBar imageLoadingProgress,profileLoadingProgress;
    /**
     * Index 0 is the camera entry and index 1 the gallery entry, and the picker's which value
     * relies on that order. The array stays empty until onCreate fills it from string resources.
     */
    public String []pickerOptions={};
    public ArrayAdapter<String> optionsAdapter;
    public AlertDialog.Builder pickerDialogBuilder;
    public Toolbar toolbar;
    public ActivityResultLauncher<Intent> galleryLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public Button deleteAccountBtn;
    /**
     * Request codes that onRequestPermissionsResult compares against to resume the gallery or
     * camera flow after the user answers the permission prompt.
     */
    public   int  galleryRequestCode = 3;
    public int  cameraRequestCode = 23;
    public Dialog deleteDialog;
    public Dialog emailDialog;
    public Typeface openSansTypeface;
    /**
     * Builds the screen in one pass: views, colours and fonts, then the initial profile load, then
     * a click handler for every action; nothing runs until the user taps.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.view_profile);
        self=this;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppColors.primaryColor);

                toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        // The toolbar is installed as the support action bar and then hidden through that action
        // bar.
        getSupportActionBar().hide();
        // Both launchers are registered here because activity result launchers must be registered
        // before the activity reaches the started state; registering later throws.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Objects.toString(result);
                // Cancelled picks are ignored. On success, the picked URI becomes tempImageUri and
                // the source handed to the cropper.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent pictureData = result.getData();
                    if (pictureData.getData() != null) {
                        tempImageUri = pictureData.getData();
                        Uri sourceUri = tempImageUri;
                        // Open the cropper with a fixed 1:1 aspect ratio
                        CropImageOptions opt = new CropImageOptions();
                        opt.guidelines = CropImageView.Guidelines.ON;
                        opt.aspectRatioX=1;
                        opt.aspectRatioY=1;
                        opt.fixAspectRatio=true;
                        ComponentActivity activity = self;
                        opt.validate();
                        opt.validate();
                        // The cropper activity is started by hand with the library's extras bundle
                        // and code 203, so its result comes back through this activity's
                        // onActivityResult rather than through a launcher.
                        Intent cropIntent = new Intent();
                        cropIntent.setClass(activity, CropImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", sourceUri);
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", opt);
                        cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        activity.startActivityForResult(cropIntent, 203);
                    }
                }
            }
        });
        // The camera writes to the EXTRA_OUTPUT URI, so the result intent is not read. The crop
        // source is tempImageUri, as set before launch or restored from saved state.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Objects.toString(result);

                if (result.getResultCode() == Activity.RESULT_OK) {
                    Uri sourceUri = tempImageUri;
                    // Open the cropper with a fixed 1:1 aspect ratio
                    CropImageOptions opt = new CropImageOptions();
                    opt.guidelines = CropImageView.Guidelines.ON;
                    opt.aspectRatioX=1;
                    opt.aspectRatioY=1;
                    opt.fixAspectRatio=true;
                    ComponentActivity activity = self;
                    opt.validate();
                    opt.validate();
                    Intent cropIntent = new Intent();
                    cropIntent.setClass(activity, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", sourceUri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", opt);
                    cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    activity.startActivityForResult(cropIntent, 203);
                }
            }
        });
        // The toolbar back arrow closes the screen with the same enter/exit animation pair that
        // onBackPressed uses.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Fills pickerOptions in the camera-then-gallery order that the picker's which check
        // expects.
        pickerOptions = new String[]{getResources().getString(R.string.msg_from_cam),getResources().getString(R.string.msg_from_gallery)};
        openSansTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        // Throws a NullPointerException right away if App has no preferences, before prefs is read
        // from PrefsManager.
        Objects.requireNonNull(App.getPreferences());
        prefs = PrefsManager.prefs;
        Window window = this.getWindow();
        window.setStatusBarColor(AppColors.statusBarColor);
            // The adapter wraps the array built just above, so it has to come after pickerOptions
            // is filled, or the picker would list nothing.
            optionsAdapter=new ArrayAdapter<String>(this,android.R.layout.select_dialog_item,pickerOptions);
        pickerDialogBuilder = new AlertDialog.Builder(this);
        scrollView = findViewById(R.id.scrollView);
        deleteAccountBtn = findViewById(R.id.del_acc_btn);
        // Casting the background requires this button's drawable to be a GradientDrawable (a
        // shape), otherwise a ClassCastException is thrown. setColor recolours only its fill with
        // the accent colour; the same pattern repeats for the other buttons.
        GradientDrawable deleteTxtGradient = (GradientDrawable) deleteAccountBtn.getBackground();
        deleteTxtGradient.setColor(AppColors.accentColor);
        updateImgBtn = findViewById(R.id.update_img);
        GradientDrawable upImgGradient = (GradientDrawable) updateImgBtn.getBackground();
        upImgGradient.setColor(AppColors.accentColor);

        profileImg = findViewById(R.id.profile_img);
        photoHeader = findViewById(R.id.head0);
        basicInfoHeader = findViewById(R.id.head3);
        accountHeader = findViewById(R.id.head2);
        deleteAccountHeader = findViewById(R.id.head5);
        changePasswordBtn = findViewById(R.id.change_pwd_btn);
        GradientDrawable changePwdTxtGradient = (GradientDrawable) changePasswordBtn.getBackground();
        changePwdTxtGradient.setColor(AppColors.accentColor);
        saveBtn = findViewById(R.id.save_btn);
        GradientDrawable saveTxtGradient = (GradientDrawable) saveBtn.getBackground();
        saveTxtGradient.setColor(AppColors.accentColor);

        firstNameEdit = findViewById(R.id.fname);
        lastNameEdit = findViewById(R.id.lname);
        userNameEdit = findViewById(R.id.uname);
        emailText = findViewById(R.id.emailTextView);
        notificationsHeader = findViewById(R.id.head4);
        announcementCheck = findViewById(R.id.announcement_chk);
        promotionCheck = findViewById(R.id.spl_promotion_chk);
        currentPasswordEdit = findViewById(R.id.password);
        newPasswordEdit = findViewById(R.id.new_password);
        confirmPasswordEdit = findViewById(R.id.re_type_password);
        rootLayout = findViewById(R.id.root_layout);

        accLayout = findViewById(R.id.acc_layout);
        imageLoadingProgress = findViewById(R.id.image_loading_progress);
        imageLoadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));

        profileLoadingProgress = findViewById(R.id.profile_loading_progress);
        profileLoadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));

        // Applies the font loaded from assets above; views not listed here keep whatever font the
        // layout gives them.
        photoHeader.setTypeface(openSansTypeface);
        basicInfoHeader.setTypeface(openSansTypeface);
        accountHeader.setTypeface(openSansTypeface);
        deleteAccountHeader.setTypeface(openSansTypeface);
        notificationsHeader.setTypeface(openSansTypeface);
        updateImgBtn.setTypeface(openSansTypeface);
        changePasswordBtn.setTypeface(openSansTypeface);
        saveBtn.setTypeface(openSansTypeface);
        deleteAccountBtn.setTypeface(openSansTypeface);
        firstNameEdit.setTypeface(openSansTypeface);
        lastNameEdit.setTypeface(openSansTypeface);
        userNameEdit.setTypeface(openSansTypeface);
        emailText.setTypeface(openSansTypeface);
        announcementCheck.setTypeface(openSansTypeface);
        promotionCheck.setTypeface(openSansTypeface);
        currentPasswordEdit.setTypeface(openSansTypeface);
        newPasswordEdit.setTypeface(openSansTypeface);
        confirmPasswordEdit.setTypeface(openSansTypeface);

        profileImg.setColorFilter(AppColors.profileImageTint);
        // Loads the profile for the stored user_id, or for an empty string when none is saved.
        // Progress goes through ProfileProgressListener, and rootLayout is attached to the
        // request. Unlike the write requests below, requestType is left unchanged.
        BaseRequestTask req = new ApiRequest("GET_PROFILE", prefs.getString("user_id", ""));
        req.loadingListener = new ProfileProgressListener(this);
        req.view = rootLayout;
        App.getApp().getRequestQueue();
        // The request completes asynchronously; ProfileLoadCallback is constructed with this
        // activity to handle the reply.
        req.sendRequest(this,
                new ProfileLoadCallback(this));



        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstName = firstNameEdit.getText().toString();
                String lastName = lastNameEdit.getText().toString();
                String userName = userNameEdit.getText().toString();
                // Checkbox states are sent as the strings "1" for checked and "0" for unchecked.
                String announcement = announcementCheck.isChecked() ? "1" : "0";
                String promotion = promotionCheck.isChecked() ? "1" : "0";

                // Validation stops at the first empty field and marks only that one. Nothing is
                // sent until the first, last and user names are all non-empty; text made only of
                // spaces counts as filled.
                if (firstName.isEmpty()) {
                    firstNameEdit.setError(getResources().getString(R.string.err_msg_first_name));
                }
                else if (lastName.isEmpty()) {
                    lastNameEdit.setError(getResources().getString(R.string.err_msg_last_name));
                }
                else if (userName.isEmpty()) {
                    userNameEdit.setError(getResources().getString(R.string.err_msg_usre_name));
                }
                else {
                    // A fresh ProgressDialog with the updating message is stored on the activity
                    // before sending, and the loading listener below is constructed with self.
                    self.progressDialog = new ProgressDialog(self);
                    self.progressDialog.setMessage(self.getResources().getString(R.string.msg_updating));
                    BaseRequestTask req = new ApiRequest("UPDATE_PROFILE",
                            prefs.getString("user_id", ""),
                            firstName, lastName, userName, announcement, promotion
                    );
                    req.view = rootLayout;
                    req.loadingListener = new ProfileDialogController(self);
                    req.requestType=1;

                    App.getApp().getRequestQueue();
                    // ProfileUpdateCallback receives the submitted first and last names alongside
                    // the activity.
                    req.sendRequest(self,
                            new ProfileUpdateCallback(self,firstName,lastName));

                }
            }

        });

        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentPassword = currentPasswordEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();

                // All three password fields must be non-empty before any other check runs;
                // otherwise a snackbar appears on rootLayout.
                if (currentPasswordEdit.getText().toString().isEmpty() || newPasswordEdit.getText().toString().isEmpty() || confirmPasswordEdit.getText().toString().isEmpty()) {
                    AppUtils.showSnackbar(rootLayout, getResources().getString(R.string.err_no_blank));
                } else if (!newPassword.equals(confirmPassword)) {
                    AppUtils.showSnackbar(rootLayout, getResources().getString(R.string.err_msg_confrom_password_mismatch));
                } else if ((newPasswordEdit.getText().length() > 0 && newPasswordEdit.getText().length() < 6) || newPasswordEdit.getText().length() > 12) {
                    newPasswordEdit.setError(getResources().getString(R.string.err_pwd_length));
                } else if ((confirmPasswordEdit.getText().length() > 0 && confirmPasswordEdit.getText().length() < 6) || confirmPasswordEdit.getText().length() > 12) {
                    confirmPasswordEdit.setError(getResources().getString(R.string.err_pwd_length));
                } else {
                    self.progressDialog = new ProgressDialog(self);
                    self.progressDialog.setMessage(self.getResources().getString(R.string.msg_updating));
                    BaseRequestTask req = new ApiRequest("CHANGE_PWD",
                            prefs.getString("user_id", ""),
                            currentPassword, newPassword, confirmPassword
                    );
                    // All three write actions and changeEmail set requestType to 1; the profile
                    // load does not.
                    req.requestType = 1;
                    req.view = rootLayout;
                    req.loadingListener = new ProfileDialogPresenter(self);
                    App.getApp().getRequestQueue();
                    // Sends the current, new and confirmation passwords; ProfileResponseCallback
                    // handles the reply with access to this activity.
                    req.sendRequest(self,
                            new ProfileResponseCallback(self));
                }
            }

        });
        deleteAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new full-screen translucent dialog is built on every tap, and the removeBtn
                // and noBtn fields are rebound to that dialog's views.
                deleteDialog = new Dialog(ViewProfileActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                deleteDialog.setContentView(R.layout.del_acc_dialog);
                Window dialogWindow =deleteDialog.getWindow();
                dialogWindow.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                dialogWindow.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                dialogWindow.setGravity(Gravity.CENTER);
                // Dims whatever is behind the dialog to 70 percent; the flag on the next line is
                // what turns dimming on.
                deleteDialog.getWindow().getAttributes().dimAmount=0.7f;
                deleteDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                removeBtn = deleteDialog.findViewById(R.id.remove_btn);
                // Same GradientDrawable precondition as the main buttons: the dialog's button
                // backgrounds must be shape drawables.
                GradientDrawable removeTxtGradient = (GradientDrawable) removeBtn.getBackground();
                removeTxtGradient.setColor(AppColors.accentColor);
                noBtn = (TextView) deleteDialog. findViewById(R.id.no_btn);


                GradientDrawable noTxtGradient = (GradientDrawable) noBtn.getBackground();
                noTxtGradient.setColor(AppColors.accentColor);
                TextView actionBarTxt = deleteDialog.findViewById(R.id.action_bar_txt);
                TextView sureText = deleteDialog.findViewById(R.id.txt1);
                TextView warningText = deleteDialog.findViewById(R.id.txt2);
                ImageView closeBtn = deleteDialog.findViewById(R.id.close_btn);
                RelativeLayout upperLayout=deleteDialog.findViewById(R.id.upper_layout) ;
                upperLayout.setBackgroundColor(AppColors.primaryColor);
                removeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation dialog is closed first, so only the progress dialog
                        // remains while the delete request is pending.
                        deleteDialog.dismiss();
                        self.progressDialog = new ProgressDialog(self);
                        self.progressDialog.setMessage(self.getResources().getString(R.string.msg_removing));
                        // Deletes the account of the stored user_id; ProfileDeleteCallback
                        // receives the activity to act on the result.
                        BaseRequestTask req = new ApiRequest("DELETE_ACCOUNT", prefs.getString("user_id", ""));
                        req.requestType = 1;
                        req.loadingListener = new ProfileDialogHandler(self);
                        req.view = rootLayout;
                        App.getApp().getRequestQueue();
                        req.sendRequest(self,
                                new ProfileDeleteCallback(self));
                    }
                });
                // The close icon and the "no" button both just dismiss the dialog without sending
                // anything.
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();

                    }
                });

                noBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();

                    }
                });

                removeBtn.setTypeface(openSansTypeface);
                actionBarTxt.setTypeface(openSansTypeface);
                sureText.setTypeface(openSansTypeface);
                warningText.setTypeface(openSansTypeface);
                // Shown only after every listener and font is set, so the first tap already finds
                // them in place.
                deleteDialog.show();



            }
        });
        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every tap of the email label, so emailEdit, emailPasswordEdit and
                // changeEmailBtn always point at the views of the latest dialog.
                emailDialog = new Dialog(ViewProfileActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                emailDialog.setContentView(R.layout.email_change_dialog);
                Window dialogWindow =emailDialog.getWindow();
                dialogWindow.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                dialogWindow.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                dialogWindow.setGravity(Gravity.CENTER);
                emailDialog.getWindow().getAttributes().dimAmount=0.7f;
                emailDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                emailEdit = emailDialog.findViewById(R.id.email_id);
                emailPasswordEdit = (EditText) emailDialog. findViewById(R.id.password);
                changeEmailBtn = emailDialog.findViewById(R.id.change_email);
                GradientDrawable emailTxtGradient = (GradientDrawable) changeEmailBtn.getBackground();
                emailTxtGradient.setColor(AppColors.accentColor);
                ImageView closeBtn = emailDialog.findViewById(R.id.close_btn);
                final ScrollView signupLayout = emailDialog.findViewById(R.id.signup_layout);
                // Touches on the activity's scroll view hide the keyboard opened for the email
                // field. Returning false lets the touch still scroll normally, and any exception
                // while hiding is printed and ignored. The listener is replaced each time the
                // dialog opens.
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        try
                        {
                            imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        return false;
                    }
                });
                emailUpperLayout=emailDialog.findViewById(R.id.upper_layout) ;
                emailUpperLayout.setBackgroundColor(AppColors.primaryColor);
                // Prefills the current address. When the label reads "Email" in any letter case,
                // it is treated as having no address and the field starts blank.
                String emailString = emailText.getText().toString();
                if(!emailString.equalsIgnoreCase("Email")){
                    emailEdit.setText(emailString);

                }
                else{
                    emailEdit.setText("");

                }
                // Social logins get no password field; others must type their password to change
                // the address.
                emailPasswordEdit.setVisibility(isSocialLogin ? View.GONE : View.VISIBLE);

                // Reads both fields, then validates them. With social login, only a non-empty
                // address is required and an empty password is passed on. Otherwise the address
                // and then the password must be non-empty, and the first empty one gets the error.
                // No email format check is made here.
                changeEmailBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newEmail = emailEdit.getText().toString();
                        emailPassword = emailPasswordEdit.getText().toString();
                        if (isSocialLogin) {
                            if (emailEdit.getText().toString().length() == 0) {
                                emailEdit.setError(getResources().getString(R.string.err_msg_email_value));
                            } else {
                                changeEmail(newEmail, "");
                            }
                        } else {
                            if (emailEdit.getText().toString().length() == 0) {
                                emailEdit.setError(getResources().getString(R.string.err_msg_email_value));
                            } else if (emailPasswordEdit.getText().toString().length() == 0) {
                                emailPasswordEdit.setError(getResources().getString(R.string.err_msg_password));
                            } else {
                                changeEmail(newEmail, emailPassword);
                            }
                        }
                    }
                });
                // Showing the dialog before the close listener is attached is harmless, because
                // both run on the main thread before any tap can be handled.
                emailDialog.show();

                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emailDialog.dismiss();
                    }
                });

            }
        });


        updateImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                   // Each tap re-sets the items and click listener on the shared builder, and
                   // create() builds a new picker dialog from it.
                   pickerDialogBuilder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row: 0 is the camera and anything else the
                            // gallery, matching the pickerOptions order.
                            if (which == 0) {
                                int cameraPermission = ContextCompat.checkSelfPermission(self, Manifest.permission.CAMERA);
                                // Only CAMERA is checked here, but the prompt asks for CAMERA and
                                // WRITE_EXTERNAL_STORAGE together. The flow resumes in
                                // onRequestPermissionsResult with cameraRequestCode.
                                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(self,
                                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            cameraRequestCode);
                                } else {
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                    // An old tmp_avatar.jpg in the app's internal files directory
                                    // is deleted so the camera writes a fresh file at the same
                                    // path; the result of delete is ignored.
                                    File fileCamera = new File(getFilesDir(), "tmp_avatar.jpg");

                                    if (fileCamera.exists()) {
                                        fileCamera.delete();
                                    }

                                    // tempImageUri must be set before launch, because the camera
                                    // callback crops whatever this field holds.
                                    tempImageUri = AppUtils.getFileUri(fileCamera);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
                                    // If no app can handle the capture intent, the exception is
                                    // printed and nothing else happens.
                                    try {

                                        cameraIntent.putExtra("return-data", true);

                                        cameraLauncher.launch(cameraIntent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                    // The gallery opens straight away when read access is already
                                    // granted; otherwise the prompt's answer resumes the flow
                                    // under galleryRequestCode.
                                    int readExtPermission = ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE);
                                    if (readExtPermission == PackageManager.PERMISSION_GRANTED) {
                                        Intent pickPhotoIntent = new Intent();
                                        pickPhotoIntent.setAction(Intent.ACTION_PICK);
                                        pickPhotoIntent.setType("image/*");
                                        galleryLauncher.launch(pickPhotoIntent);
                                    } else {
                                        ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, galleryRequestCode);
                                    }

                            }

                        }
                    });
                    pickerDialogBuilder.create().show();


            }
        });
    }
    /**
     * Sends CHANGE_EMAIL for the stored user with the given address and password, where the
     * password is empty for social logins. Unlike the other requests, it builds its own loading
     * listener that shows and dismisses progressDialog, and it sets no view on the request.
     */
    public final void changeEmail(String newEmail, String emailPassword) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.msg_updating));
        BaseRequestTask req = new ApiRequest("CHANGE_EMAIL",
                prefs.getString("user_id", ""),
                newEmail, emailPassword
        );
        req.requestType = 1;
        // The listener reads the progressDialog field when called, so it uses the dialog created
        // two lines above.
        req.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                progressDialog.show();
            }

            @Override
            public void hide() {
                progressDialog.dismiss();
            }
        };
        App.getApp().getRequestQueue();
        req.sendRequest(this,
                new ApiCallback() {
                    @Override
                    public void onError(VolleyError response) {
                        // Only a ServerError with a response attached is examined; any other
                        // failure, and a ServerError without one, shows nothing to the user.
                        NetworkResponse networkResponse = response.networkResponse;
                        if (response instanceof ServerError) {
                            if (networkResponse != null) {
                                try {
                                    // Decodes the body with the charset named in the response
                                    // headers, falling back to utf-8.
                                    String jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    String status = jsonObject.getString("status");
                                    // With status "false", the errors value is a string that
                                    // itself parses to an array of arrays, and the first item of
                                    // each inner array is shown. For example, errors [["a"],["b"]]
                                    // shows snackbars for "a" and then "b".
                                    if (status.equalsIgnoreCase("false")) {
                                        JSONArray errorsArray = new JSONArray(jsonObject.getString("errors"));
                                        for (int i = 0; i < errorsArray.length(); i++) {
                                            JSONArray error = errorsArray.getJSONArray(i);
                                            String message = error.getString(0);
                                            AppUtils.showSnackbar(rootLayout, message);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }


                        }

                    }

                    @Override
                    public void onSuccess(String response) {


                        try {
                            // Only a reply with status "true" counts as success; any other status
                            // leaves the dialog open with no message.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equalsIgnoreCase("true")) {
                                // The value is unused, but getString throws when result is
                                // missing, which jumps to the catch and skips the message, the
                                // label update and the dismissal.
                                jsonObject.getString("result");
                                AppUtils.showSnackbar(rootLayout, getResources().getString(R.string.msg_updated));
                                // The label takes the newEmail passed to changeEmail, and the next
                                // prefill of the dialog then starts from that address.
                                if (emailText != null)
                                    emailText.setText(newEmail);
                                emailDialog.dismiss();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Resumes whichever pick flow asked for permission, telling them apart by request code.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == galleryRequestCode) {
            // The gallery flow needs exactly one result, and it must be granted. Anything else
            // shows a toast, including an empty array from an interrupted prompt.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent pickPhotoIntent = new Intent();
                pickPhotoIntent.setAction(Intent.ACTION_PICK);
                pickPhotoIntent.setType("image/*");
                galleryLauncher.launch(pickPhotoIntent);
            } else {
                Toast.makeText(this, "Gallery permission not granted", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if(requestCode==cameraRequestCode){
            // Only the first result, CAMERA, is checked; a denied or interrupted prompt returns
            // without any message.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Unlike the picker path, an existing tmp_avatar.jpg is not deleted here before the
            // camera writes to the same file.
            File photo = new File(getFilesDir(), "tmp_avatar.jpg");
            tempImageUri = AppUtils.getFileUri(photo);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
            //start camera intent
            try {

                cameraIntent.putExtra("return-data", true);
                cameraLauncher.launch(cameraIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Leaves with the same animation pair as the toolbar back arrow.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Handles only the cropper's code 203 with RESULT_OK; cancelled crops and other codes fall
     * through untouched.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 203:
                        // The crop outcome arrives as a Parcelable extra under
                        // CROP_IMAGE_EXTRA_RESULT, and its getUri gives the cropped image.
                        CropImage.ActivityResult cropResult=null;
                        if (result != null) {
                             cropResult =
                                    (CropImage.ActivityResult)
                                            result.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                        }
                        Uri croppedUri = cropResult.getUri();

                        File originalImage;
                        try {
                            // If copying the cropped image into a JPEG file fails, the error is
                            // printed and the method returns before any progress UI appears.
                            originalImage = AppUtils.copyUriToJpeg(croppedUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Both the inline spinner and a progress dialog are shown; the response
                        // and error handlers are constructed with self, so they can reach these
                        // public fields.
                        imageLoadingProgress.setVisibility(View.VISIBLE);
                        self.progressDialog = new ProgressDialog(self);
                        self.progressDialog.setMessage(self.getResources().getString(R.string.msg_uploading_img));
                        self.progressDialog.show();
                        String requestUrl = AppColors.uploadUrl;


                        // Uploads the JPEG under the name cimage to AppColors.uploadUrl. It sends
                        // the user id, or "none" if unset, and the access token, or an empty
                        // string if unset.
                        ImageUploadRequest imageUploadRequest = new ImageUploadRequest(requestUrl,
                                new ProfileImageResponseHandler(self), new ProfileErrorHandler(self),
                                originalImage, "cimage",
                                prefs.getString("user_id", "none"),
                                prefs.getString("access_token", ""));

                        // Upload goes through the app-wide request queue and runs asynchronously.
                        App.getApp().addToRequestQueue(imageUploadRequest);
                        break;
                }
                break;
        }
    }
    /**
     * Brings back the camera output URI so a camera result delivered after recreation still has a
     * crop source; it is null if nothing was saved under file_uri.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        tempImageUri = savedState.getParcelable("file_uri");
    }
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stores tempImageUri, possibly null, under the same file_uri key that
        // onRestoreInstanceState reads.
        outState.putParcelable("file_uri", tempImageUri);
        super.onSaveInstanceState(outState);
    }
}
