/*
 * Collects a question (title, description, category, subcategory and attached files) and posts it
 * to the server, either as a new question or, when the arguments carry option "edit", after
 * loading the existing question's details. onCreateView binds the views, reads the "option", "id"
 * and "pos" arguments and routes clicks to onClick. onClick opens the category and subcategory
 * dialogs backed by the two inner adapters, shows the add-file chooser, or validates and submits.
 * Files come from the camera screen, the image picker helper, the gallery or the PDF chooser, and
 * onActivityResult and onRequestPermissionsResult send each result by request code to
 * uploadSelectedFile or to a PDF upload request. The static selectedIdList is reset in
 * onCreateView and joined with commas into selectedFileIds when the question is submitted.
 */
package com.fenleto.expertplus.ques_and_ans;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.CameraPreview;

import imagepicker.ImagePickerHelper;
import imagepicker.PermissionCallback;
import imagepicker.PermissionHelper;
import imagepicker.PermissionResult;
import imagepicker.PickerPermissionListener;
import imagepicker.PermissionRunnable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import model.Attachment;
import model.QuestionCategory;

import app.qa.listener.PdfUploadRequest;
import app.qa.listener.AddFileChoiceListener;
import app.qa.listener.CameraCaptureListener;
import app.qa.listener.CategoryClickListener;
import app.qa.listener.CategoryResponseListener;
import app.qa.listener.AskFormLoadErrorListener;
import app.qa.listener.ErrorDismissListener;
import app.qa.listener.ErrorToastListener;
import app.qa.listener.FileIdResponseListener;
import app.qa.listener.FinishOnClickListener;
import app.qa.listener.AskFormHideKeyboardListener;
import app.qa.listener.PdfUploadResponseListener;
import app.qa.listener.QuestionDetailResponseListener;
import app.qa.listener.SubmitQuestionResponseListener;
import app.qa.listener.SubCategoryClickListener;
import app.qa.listener.SubCategoryResponseListener;
import app.qa.listener.SubmitQuestionRequest;
import app.qa.listener.SubCategoryLoadErrorListener;
import app.qa.listener.TryAgainErrorListener;

import app.qa.FileUploadAdapter;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import com.android.volley.toolbox.StringRequest;


import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.NetworkReceiver;
import app.expert.ui.PrefsManager;

import upload.ImageUploadRequest;

/**
 * Handles clicks for the category, subcategory, ask and add-file views itself through onClick;
 * each network listener, each request and both adapters are constructed with this fragment
 * instance.
 */
public class AskQuestionFragment extends Fragment implements View.OnClickListener {
    public ScrollView rootLinearScroll;
    /**
     * Replaced with a fresh empty list each time the category dialog opens, before the category
     * request is queued.
     */
    public ArrayList<QuestionCategory> categoryList;
    /**
     * Created in onCreateView and handed to uploadFilesAdapter, so the list and the adapter share
     * one instance.
     */
    public ArrayList<Attachment> attachedFiles;
    public Toolbar toolbar;
    public TextView actionbarTitle, askQuestionText, questionTitleLabel, categoryLabel,
            selectCategoryView, selectSubCategoryView,
            descriptionLabel, askQuestionButton, addFileLabel,
            addFileLayoutText;
    public EditText descriptionInput,questionInput;
    public SharedPreferences pref;
    public ArrayAdapter<String> pickerOptionsAdapter;
    public ProgressDialog progressDialog;
    /**
     * The file about to be uploaded; uploadSelectedFile replaces it with the URI of the JPEG copy
     * it makes.
     */
    public Uri selectedFileUri;
    public ListView listView;
    public MaterialProgressBar dialogProgress, loadingProgress;
    public Dialog categoryDialog, subCategoryDialog;
    public RelativeLayout toolbarContainer,addFileLayout;
    /**
     * selectCategoryId is placed in the subcategory URL as category_id; position is read from the
     * "pos" argument.
     */
    public int selectCategoryId,position,selectSubCategoryId;
    public Bundle bundle;
    /**
     * These defaults are overwritten in onCreateView from the "option" and "id" arguments. The
     * arguments must contain "option", because onCreateView calls equalsIgnoreCase on it.
     * selectedFileIds is filled only at submission.
     */
    public String questionId = "", option = "", selectedFileIds = "";
    public Uri selectedDocumentUri;
    public FileUploadAdapter uploadFilesAdapter;
    public RecyclerView uploadFilesList;
    public View rootView;
    public ImagePickerHelper pickerHelper;
    public AlertDialog.Builder pickerDialogBuilder;
    /**
     * Both are permission request codes. The gallery activity request also uses 3, while the PDF
     * chooser is started with 9.
     */
    public int galleryRequestCode = 3, pdfRequestCode = 4;
    public String[] pickerOptions;
    public NestedScrollView rootScroll;

    /**
     * Every activity result passes first through the picker helper, then through the camera,
     * gallery (3) and PDF (9) checks. The gallery path ends in uploadSelectedFile, and the PDF
     * path reads the whole document into memory and posts it as a PdfUploadRequest.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImagePickerHelper picker = pickerHelper;
        // A non-OK result for codes 1001 to 1003 calls the helper listener's onCancel, which does
        // nothing in this fragment's listener. An OK result of any code, including the gallery and
        // PDF ones, is also handed to the helper's worker executor as a PermissionRunnable.
        if (picker != null) {
            if (resultCode != Activity.RESULT_OK) {
                ImagePickerHelper.ResultListener listener = picker.resultListener;
                // request codes used by the image picker
                if (listener != null && (requestCode == 1001 || requestCode == 1002 || requestCode == 1003)) {
                    new Exception("Cancelled");
                    listener.onCancel();
                }
            } else {
                picker.executors.worker.execute(new PermissionRunnable(picker, requestCode));
            }
        }

        if (resultCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                selectedFileUri = Uri.parse(data.getStringExtra("camera_data"));
                uploadSelectedFile();
            }
        }
        //for fetching image from gallery
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                selectedFileUri = uri;
                Log.e("gallery pick", uri.toString());
                Uri filePath = Uri.parse(data.getDataString());
                Log.e("Uri parse gallery", filePath.toString());
                // An IOException from decoding the bitmap is only logged, and the upload below
                // still runs.
                try {
                    MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadSelectedFile();
            }
        }
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                //Document selected
                Uri selectedPdfUri = data.getData();
                selectedDocumentUri = selectedPdfUri;
                selectedFileUri = selectedPdfUri;
                selectedPdfUri.getPath();
                // The name sent with the upload is the text after the last '/' of the URI path.
                // For example, "/document/notes.pdf" gives "notes.pdf".
                String fileName = getFileName(selectedFileUri);
                Uri fileUri = selectedFileUri;
                loadingProgress.setVisibility(View.VISIBLE);
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getResources().getString(R.string.msg_uploading));
                // The user cannot cancel the spinner. On a read or setup failure, the catch block
                // below dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getResources().getString(R.string.app_name));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                PdfUploadRequest request;
                try {
                    // Copies the whole document into memory in 1024-byte chunks until read returns
                    // -1. A 2500-byte file is written as 1024, 1024 and 452 bytes. A null stream
                    // or a read error falls into the catch block below.
                    InputStream iStream = App.getApp().getContentResolver().openInputStream(fileUri);
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len = iStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        byteBuffer.write(buffer, 0, len);
                    }
                    byte[] inputData = byteBuffer.toByteArray();
                    // A failed upload gives the screen back and is told.
                    request = new PdfUploadRequest(AppColors.fileUploadUrl, new PdfUploadResponseListener(this), error -> {
                        new ErrorDismissListener(this).onErrorResponse(error);
                        new ErrorToastListener().onErrorResponse(error);
                    }, fileName, inputData);
                    // Sets an initial timeout of 0 ms, with Volley's default retry count and
                    // backoff multiplier.
                    request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    App.getApp().addToRequestQueue(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    loadingProgress.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * These are static, so every instance shares them. selectedIdList is replaced with an empty
     * list each time a view is created.
     */
    public static DetailPageCallback detailPageCallback;
    public static ArrayList<String> selectedIdList;
    public static QuestionsListCallback questionsListCallback;

    /**
     * Builds the form each time the view is requested. It reuses rootView if it was inflated
     * earlier, reads the arguments, installs the toolbar as the action bar, finds the views and,
     * in edit mode, queues a GET for the question's details handled by
     * QuestionDetailResponseListener.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pickerHelper = new ImagePickerHelper(requireActivity(), this);
        // Picker results go straight to upload. The error and cancel callbacks are empty, so a
        // failed or cancelled pick leaves the form unchanged.
        pickerHelper.resultListener = new ImagePickerHelper.ResultListener() {
            @Override
            public final void onResult(PermissionResult result) {
                selectedFileUri = result.uri;
                uploadSelectedFile();
            }

            @Override
            public final void onError() {
            }

            @Override
            public final void onCancel() {
            }
        };
        // Only the inflation is cached. Every lookup, listener and adapter below is created again
        // on each call, and attachedFiles starts empty again.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.ask_question, container, false);
        // These three labels, camera then gallery then PDF, are the rows of the add-file chooser
        // dialog in this order.
        pickerOptions = new String[]{getResources().getString(R.string.add_camera), getResources().getString(R.string.add_from_gallery), getResources().getString(R.string.upload_pdf)};
        // getArguments must not be null here, and "id" and "pos" fall back to null and 0 when
        // absent.
        bundle = getArguments();
        option = bundle.getString("option");
        questionId = bundle.getString("id");
        position = bundle.getInt("pos");
        // The window pans instead of resizing when the keyboard opens.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loadingProgress = rootView.findViewById(R.id.main_loading_progress);
        toolbarContainer = rootView.findViewById(R.id.container_toolbar);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppColors.themeColor);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        // Throws at once if the activity has no support action bar after setSupportActionBar.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        // The toolbar with the back button shows only when editing; a new question hides it.
        if(option.equalsIgnoreCase("edit"))
        {
            toolbarContainer.setVisibility(View.VISIBLE);
        }else
        {
            toolbarContainer.setVisibility(View.GONE);
        }
        toolbar.setNavigationOnClickListener(new FinishOnClickListener(this));
        // Ids gathered by an earlier form are dropped whenever a new view is built.
        selectedIdList = new ArrayList<>();
        actionbarTitle = rootView.findViewById(R.id.Actionbar_question_title);
        askQuestionText = rootView.findViewById(R.id.ask_question_text);
        questionTitleLabel = rootView.findViewById(R.id.question_title);
        categoryLabel = rootView.findViewById(R.id.category);
        selectCategoryView = rootView.findViewById(R.id.select_category_type);
        selectSubCategoryView = rootView.findViewById(R.id.select_sub_category_type);
        descriptionLabel = rootView.findViewById(R.id.Description);
        addFileLabel = rootView.findViewById(R.id.Add_file);
        RelativeLayout layout=rootView.findViewById(R.id.ask_question_actionbar);
        layout.setBackgroundColor(AppColors.themeColor);
        addFileLayoutText = rootView.findViewById(R.id.addfilelayouttext);
        attachedFiles = new ArrayList<Attachment>();
        rootScroll = rootView.findViewById(R.id.root_scroll);
        uploadFilesAdapter = new FileUploadAdapter(requireActivity(), attachedFiles, "ask");
        uploadFilesList = rootView.findViewById(R.id.upload_files_list);
        pickerDialogBuilder = new AlertDialog.Builder(requireActivity());
        pickerOptionsAdapter = new ArrayAdapter<String>(requireActivity(), android.R.layout.select_dialog_item, pickerOptions);
        LinearLayoutManager filesLayoutManager = new LinearLayoutManager(requireActivity());
        uploadFilesList.setLayoutManager(filesLayoutManager);
        uploadFilesList.setAdapter(uploadFilesAdapter);
        askQuestionButton = rootView.findViewById(R.id.Ask_question_button);
        askQuestionButton.setOnClickListener(this);
        questionInput = rootView.findViewById(R.id.Enter_your_question);
        descriptionInput = rootView.findViewById(R.id.select_description_type);
        rootLinearScroll = rootView.findViewById(R.id.root_linear);
        rootLinearScroll.setOnTouchListener(AskFormHideKeyboardListener.instance);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
        loadingProgress.setVisibility(View.GONE);
        // Fails early if the app preferences are missing. The pref field itself is taken from
        // PrefsManager.preferences.
        Objects.requireNonNull(App.getPreferences());
        pref=PrefsManager.preferences;
        addFileLayout=rootView.findViewById(R.id.add_file_title);
        addFileLayout.setBackgroundColor(AppColors.themeColor);
        selectCategoryView.setOnClickListener(this);
        selectSubCategoryView.setOnClickListener(this);
        addFileLayout.setOnClickListener(this);
        // The detail request needs questionId from the arguments. For example, id "42" gives
        // questionDetailUrl + "?question_id=42&type=1".
        if (option.equalsIgnoreCase("edit")) {
            loadingProgress.setVisibility(View.VISIBLE);
            String questionEdit = AppColors.questionDetailUrl + "?question_id=" + questionId + "&type=1";
            StringRequest questionEditRequest = new StringRequest(Request.Method.GET, questionEdit, new QuestionDetailResponseListener(this), AskFormLoadErrorListener.instance);
            App.getApp().addToRequestQueue(questionEditRequest);
        }
        actionbarTitle.setTypeface(App.getTypeface());
        askQuestionText.setTypeface(App.getTypeface());
        questionTitleLabel.setTypeface(App.getTypeface());
        categoryLabel.setTypeface(App.getTypeface());
        selectCategoryView.setTypeface(App.getTypeface());
        selectSubCategoryView.setTypeface(App.getTypeface());
        descriptionLabel.setTypeface(App.getTypeface());
        addFileLabel.setTypeface(App.getTypeface());
        addFileLayoutText.setTypeface(App.getTypeface());
        askQuestionButton.setTypeface(App.getTypeface());
        askQuestionButton.setBackgroundColor(AppColors.themeColor);
        questionInput.setTypeface(App.getTypeface());
        descriptionInput.setTypeface(App.getTypeface());
        // receives images captured by the camera screen
        CameraPreview.imageSink = new CameraCaptureListener(this);
        return rootView;
    }

    /**
     * Works in two layers. The picker helper's own request code is processed first, and then the
     * same result is also matched against this fragment's gallery and PDF codes or falls through
     * to starting the camera screen.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        ImagePickerHelper picker = pickerHelper;
        if (picker != null) {
            PermissionHelper helper = picker.permissionHelper;
            Objects.requireNonNull(helper);
            // Each granted permission is collected by index, and a single denial marks the whole
            // request as denied.
            if (requestCode == PermissionHelper.REQUEST_CODE) {
                ArrayList<String> grantedPermissions = new ArrayList<>();
                boolean anyDenied = false;
                int index = 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        anyDenied = true;
                    } else {
                        grantedPermissions.add(permissions[index]);
                    }
                    index++;
                }
                if (anyDenied) {
                    boolean showRationale = helper.shouldShowRationale(permissions);
                    // When no rationale was shown before and the system says none should be shown
                    // now, the denial is treated as permanent. Both branches cast the helper's
                    // listener to PickerPermissionListener, so a listener of any other type throws
                    // ClassCastException.
                    if (!helper.showedRationale && !showRationale) {
                        Log.d("PermissionHelper", "PERMISSION: Permission Denied By System");
                        PermissionHelper.Listener listener = helper.listener;
                        if (listener != null) {
                            PermissionCallback callback = ((PickerPermissionListener) listener).owner.permissionCallback;
                            if (callback != null) {
                                callback.onPermanentlyDenied();
                            }
                        }
                    } else {
                        Log.i("PermissionHelper", "PERMISSION: Permission Denied");
                        if (!grantedPermissions.isEmpty() && helper.listener != null) {
                            String[] grantedArray = grantedPermissions.toArray(new String[grantedPermissions.size()]);
                        }
                        PermissionHelper.Listener listener = helper.listener;
                        if (listener != null) {
                            PermissionCallback callback = ((PickerPermissionListener) listener).owner.permissionCallback;
                            if (callback != null) {
                                callback.onDenied();
                            }
                        }
                    }
                } else {
                    // Only when every result is granted does the picker listener's
                    // onPermissionsGranted run.
                    Log.i("PermissionHelper", "PERMISSION: Permission Granted");
                    PermissionHelper.Listener listener = helper.listener;
                    if (listener != null) {
                        ((PickerPermissionListener) listener).onPermissionsGranted();
                    }
                }
            }
        }

        // The gallery and PDF codes reopen their picker once granted. Every other request code,
        // including the picker helper's own, starts the camera screen once the camera is granted.
        if (requestCode == galleryRequestCode) {

            // Exactly one result is required, and it must be granted. Two results, or one denial,
            // do nothing further.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            } else {
                openGalleryPicker();
            }

        } else {

            if (requestCode == pdfRequestCode) {
                if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                } else {
                    openPdfPicker();
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(requireActivity(), CameraPreview.class));
            }
        }
    }

    /**
     * Shows a blocking spinner and disables every view under rootScroll. It then copies
     * selectedFileUri into a JPEG file and queues an ImageUploadRequest with that file, the
     * "qfiles" string and the stored user id and access token. selectedFileUri must be set before
     * the call.
     */
    public final void uploadSelectedFile() {
        loadingProgress.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.msg_uploading));
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.app_name));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Each early exit below undoes the three steps above: it dismisses the dialog, hides the
        // progress bar and re-enables the form.
        AppUtils.setEnabledRecursive(rootScroll, false);
        String fUrl = AppColors.fileUploadUrl;
        // When offline, nothing is sent, the form is restored and no message is shown.
        if (NetworkReceiver.isConnected()) {
            File file;
            try {
                // Replacing selectedFileUri with the copy's URI means that later reads of the
                // field see the JPEG file, not the picked source.
                file = AppUtils.copyUriToJpeg(selectedFileUri);
                selectedFileUri = AppUtils.getFileUri(file);
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                loadingProgress.setVisibility(View.GONE);
                AppUtils.setEnabledRecursive(rootScroll, true);
                return;
            }
            ImageUploadRequest request = new ImageUploadRequest(fUrl, new FileIdResponseListener(this), new ErrorDismissListener(this), file, "qfiles", App.getPreferences().getUserId(), App.getPreferences().getAccessToken());
            App.getApp().addToRequestQueue(request);

        } else {
            progressDialog.dismiss();
            loadingProgress.setVisibility(View.GONE);
            AppUtils.setEnabledRecursive(rootScroll, true);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Each click builds a new dialog. The shared listView and dialogProgress fields then
            // point into it until another dialog replaces them, and the category response is
            // handled by CategoryResponseListener with this fragment.
            case R.id.select_category_type:
                categoryDialog = new Dialog(requireActivity());
                categoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                categoryDialog.setContentView(R.layout.dialogcategory);
                categoryDialog.setTitle(R.string.app_name);
                listView = categoryDialog.findViewById(R.id.listcategory);
                dialogProgress = categoryDialog.findViewById(R.id.loading_progress);
                dialogProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
                dialogProgress.setVisibility(View.VISIBLE);
                categoryList = new ArrayList<QuestionCategory>();
                StringRequest categoryRequest = new StringRequest(Request.Method.GET, AppColors.categoryUrl, new CategoryResponseListener(this), AskFormLoadErrorListener.instance);
                App.getApp().addToRequestQueue(categoryRequest);
                categoryDialog.show();
                break;

            case R.id.select_sub_category_type:
                // A subcategory can be chosen only once the category view shows text. The URL
                // carries selectCategoryId, so category 7 gives subCategoryUrl + "?category_id=7".
                if (TextUtils.isEmpty(selectCategoryView.getText().toString())) {
                    AppUtils.showSnackbar(rootLinearScroll, App.getApp().getResources().getString(R.string.select_category));
                } else {
                    subCategoryDialog = new Dialog(requireActivity());
                    subCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    subCategoryDialog.setContentView(R.layout.dialogcategory);
                    subCategoryDialog.setTitle(R.string.app_name);
                    listView = subCategoryDialog.findViewById(R.id.listcategory);
                    dialogProgress = subCategoryDialog.findViewById(R.id.loading_progress);
                    dialogProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
                    dialogProgress.setVisibility(View.VISIBLE);
                    String url = AppColors.subCategoryUrl + "?category_id=" + selectCategoryId;
                    StringRequest subCategory = new StringRequest(Request.Method.GET, url, new SubCategoryResponseListener(this), SubCategoryLoadErrorListener.instance);
                    App.getApp().addToRequestQueue(subCategory);
                    subCategoryDialog.show();
                }
                break;

            case R.id.Ask_question_button:
                // Each call to validateInput re-reads the inputs, and the chain below can call it
                // up to four times; nothing changes between calls, so they agree. On success the
                // form is disabled and the ids are joined, so ["12", "15"] becomes "12,15".
                if (validateInput() == 0) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    AppUtils.setEnabledRecursive(rootScroll, false);
                    if (selectedIdList != null) {
                        selectedFileIds = TextUtils.join(",", selectedIdList);
                    }
                    String postUrl = AppColors.askQuestionUrl;
                    App.getApp().getRequestQueue().add(new SubmitQuestionRequest(this, postUrl, new SubmitQuestionResponseListener(this),
                            new TryAgainErrorListener(this)));
                    break;

                } else if (validateInput() == 1) {
                    AppUtils.showSnackbar(rootLinearScroll, App.getApp().getResources().getString(R.string.err_pls_enter_all));

                } else if (validateInput() == 2) {
                    AppUtils.showSnackbar(rootLinearScroll, App.getApp().getResources().getString(R.string.less_descp_title));

                } else if (validateInput() == 3) {
                    AppUtils.showSnackbar(rootLinearScroll, App.getApp().getResources().getString(R.string.less_qn_title));

                }
                break;
            case R.id.add_file_title:
                // The shared builder gets the adapter and a new AddFileChoiceListener on each
                // click, then creates and shows a fresh dialog.
                pickerDialogBuilder.setAdapter(pickerOptionsAdapter, new AddFileChoiceListener(this));
                pickerDialogBuilder.create().show();
                break;
        }
    }

    /**
     * Without READ_EXTERNAL_STORAGE it requests the permission under galleryRequestCode and
     * returns. onRequestPermissionsResult calls this method again once the permission is granted,
     * and the check then passes.
     */
    public final void openGalleryPicker() {

        final boolean read = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!read) {

            requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    galleryRequestCode);

            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 3 is matched by the gallery branch of onActivityResult.
        startActivityForResult(intent, 3);


    }

    /**
     * Follows the same permission round trip as openGalleryPicker but under pdfRequestCode. It
     * then opens the system document chooser limited to local PDF files, with request code 9 for
     * onActivityResult.
     */
    public final void openPdfPicker() {

        final boolean read = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!read) {

            requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    pdfRequestCode);

            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(Intent.createChooser(intent, "Select PDF"), 9);
    }

    /**
     * Returns null for a null URI or for a path without '/'. "/a/b/report.pdf" gives "report.pdf".
     * The URI must have a path, because a null getPath result would throw on lastIndexOf.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * Returns 0 when valid, 1 for an empty field, 2 for a description under 11 characters and 3
     * for a question under 5 characters. Later checks overwrite earlier ones, so an empty question
     * returns 3, not 1. Code 1 can come out only when the question and description pass and the
     * category text is empty.
     */
    public final int validateInput() {
        int result = 0;
        if (questionInput.getText().toString().equalsIgnoreCase(""))
            result = 1;
        if (descriptionInput.getText().toString().equalsIgnoreCase(""))
            result = 1;
        if (selectCategoryView.getText().toString().equalsIgnoreCase(""))
            result = 1;
        if (descriptionInput.getText().toString().length() < 11)
            result = 2;
        if (questionInput.getText().toString().length() < 5)
            result = 3;
        return result;
    }

    /**
     * Lists subcategories in the subcategory dialog. convertView is ignored, so every row is
     * inflated fresh. getItem and getItemId both return the position itself, and a click on a
     * row's title is passed to SubCategoryClickListener with this adapter and the row position.
     */
    public final class SubCategoryAdapter extends BaseAdapter {
        public final AskQuestionFragment fragment = AskQuestionFragment.this;
        public ArrayList<QuestionCategory> categories;
        public LayoutInflater inflater;

        public SubCategoryAdapter(Context context, ArrayList<QuestionCategory> items) {
            categories = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return categories.size();
        }

        @Override
        public final Object getItem(int position) {
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder = new ViewHolder();
            View view = inflater.inflate(R.layout.category_repesteditem, parent, false);
            viewHolder.titleView = view.findViewById(R.id.textview);
            view.setTag(viewHolder);
            viewHolder.titleView.setText(categories.get(position).name);
            viewHolder.titleView.setOnClickListener(new SubCategoryClickListener(this, position));
            return view;
        }

        /**
         * Stored as the row view's tag and holds only the title view.
         */
        public final class ViewHolder {
            public TextView titleView;

        }
    }

    /**
     * Has the same shape as SubCategoryAdapter, with rows inflated fresh and getItem returning the
     * position, but row clicks go to CategoryClickListener instead.
     */
    public final class CategoryAdapter extends BaseAdapter {
        public final AskQuestionFragment fragment = AskQuestionFragment.this;
        public ArrayList<QuestionCategory> categories;
        public LayoutInflater inflater;

        public CategoryAdapter(Context context, ArrayList<QuestionCategory> items) {
            categories = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return categories.size();
        }

        @Override
        public final Object getItem(int position) {
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final CategoryAdapter.ViewHolder viewHolder = new CategoryAdapter.ViewHolder();
            View view = inflater.inflate(R.layout.category_repesteditem, parent, false);
            viewHolder.titleView = view.findViewById(R.id.textview);
            view.setTag(viewHolder);
            viewHolder.titleView.setText(categories.get(position).name);
            viewHolder.titleView.setOnClickListener(new CategoryClickListener(this, position));
            return view;
        }

        public final class ViewHolder {
            public TextView titleView;

        }
    }

    /**
     * Has no methods and only gives a type to the static detailPageCallback field.
     */
    public interface DetailPageCallback {

    }

    /**
     * Has no methods and only gives a type to the static questionsListCallback field.
     */
    public interface QuestionsListCallback {


    }
}
