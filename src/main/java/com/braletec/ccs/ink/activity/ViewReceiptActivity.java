/*
 * Shows, replaces, deletes and emails the receipt image of the transaction passed in the
 * "RECEIPT_TRANSACTION" extra. Each operation sets the action code and calls LoadDataInBackground,
 * which hands this activity to a timed task as its delegate. loadData does the step for the
 * current code, and updateUI then either wires the buttons and shows the image or closes the
 * screen. A downloaded image is written to an internal-storage file named from the merchant and
 * date, and the static fileUri and contentUri point at it for decoding and for email sharing.
 * Replacement images come from the camera or gallery through onActivityResult, which records the
 * source in cameraorAlbum and starts the upload action.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;
import com.braletec.ccs.ink.view.TouchImageView;
import com.braletec.sig.android.domain.SimpleDialogInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewReceiptActivity<Params, Progress, Result> extends SessionManagedActivity implements
        DelegateTaskActivity {

    /**
     * Request codes matched in onActivityResult to tell the email chooser, gallery pick and camera
     * capture results apart.
     */
    private static final int EMAIL_SEND_REQUEST_LOCAL_CODE = 255;
    private static final int IMAGE_REPLACE_FROM_GALLERY_LOCAL_CODE = 300;
    private static final int IMAGE_REPLACE_FROM_CAMERA_LOCAL_CODE = 400;

    private Transaction selectedTransaction = null;
    /**
     * Set to 2 in onCreate and set again before every LoadDataInBackground call; both loadData and
     * updateUI read it.
     */
    int action; // 2-load image,3- delete,4-store,5-email

    /**
     * Static, so these values outlive a single activity instance. fileUri is the file URI of the
     * downloaded image or the gallery pick; contentUri is the FileProvider URI handed to the
     * camera or to the email app.
     */
    private static Uri fileUri;
    private static Uri contentUri;
    /**
     * Holds "camera" or "album", set in onActivityResult and compared case-insensitively in
     * loadData case 4.
     */
    private static String cameraorAlbum;

    private String errorMessage;
    /**
     * Cleared at the start of each loadData and set on any failure; while it is set, a dismissed
     * simple dialog finishes the activity.
     */
    private boolean isError;
    /**
     * Built in onCreate from the transaction; it stays null when no transaction was passed.
     */
    private String fileName;
    /**
     * Set only when a replacement image returns from the camera or gallery; it switches the
     * progress message to uploading and gates the upload call in case 4.
     */
    private boolean processData;

    private List<SimpleDialogInfo> simpleDialogs = new ArrayList<SimpleDialogInfo>();

    public Transaction getSelectedTransaction() {
        return selectedTransaction;
    }

    public void setSelectedTransaction(Transaction selectedTransaction) {
        this.selectedTransaction = selectedTransaction;
    }

    /**
     * Marks that the user started a replacement; updateUI uses it to choose between the uploading
     * notice and simply closing.
     */
    boolean imageReplace = false;

    /**
     * This creates context menu for selecting image
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Post Image");
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) // Check
                                                                                 // for
                                                                                 // Camera
                                                                                 // Supported
        {
            MenuInflater inflator = getMenuInflater();
            inflator.inflate(R.menu.context_menu, menu);

        } else {
            // Without the camera feature, the alternative menu resource leaves out the take-photo
            // entry.
            MenuInflater inflator = getMenuInflater();
            inflator.inflate(R.menu.context_menu_notakephoto, menu);
        }
    }

    /**
     * This will handle selection of Image from gallery
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.context_menu_takeaphoto:
            // This will handle camera usage for receipt photo

            contentUri = ImageManager
                    .getOutputMediaFileUriFileProvider(
                            ViewReceiptActivity.this,
                            ImageManager
                                    .getOutputMediaFileInternalStorage(ViewReceiptActivity.this,
                                            "XXreXXX" + fileName, true));
            JotLog.d("contentUri", "" + contentUri);

            // The capture target is a FileProvider URI for an internal file named with the fixed
            // prefix plus fileName, so case 4 can later find the photo by that same name; fileUri
            // is not changed here.
            Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // set the image file name
            imageIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // EXTRA_OUTPUT makes the camera app write the full image into contentUri instead of
            // returning a thumbnail.
            imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

            // Gives the camera app write access to contentUri; case 4 of loadData revokes it after
            // the upload.
            grantDefaultReceiverActivityWritePermissionToSavedFile(imageIntent, contentUri);

            startActivityForResult(imageIntent, IMAGE_REPLACE_FROM_CAMERA_LOCAL_CODE);

            break;
        case R.id.context_menu_use_album:
            // This will handle image saved under Gallery/My Images album
            Intent galleryintent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image's content URI comes back in onActivityResult as data.getData().
            startActivityForResult(galleryintent, IMAGE_REPLACE_FROM_GALLERY_LOCAL_CODE);
            break;
        case R.id.context_menu_cancel:
            // Cancelling clears the replacement flag that the Replace button set.
            imageReplace = false;
            closeContextMenu();
            break;
        default:
            break;
        }
        // Returns true for every item, so the selection counts as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_receipt);

        // Starts in view mode, so the first background run downloads the existing receipt image.
        action = 2;

        if (this.getIntent() != null && this.getIntent().getExtras() != null)
            selectedTransaction = (Transaction) this.getIntent().getExtras()
                    .get("RECEIPT_TRANSACTION");

        if (selectedTransaction != null && selectedTransaction.getMerchantName() != null) {
            // Keeps only letters, digits and spaces of the merchant name and appends the
            // transaction date string. For example, "A&B Store #4" becomes "AB Store 4" followed
            // by the date. Without a merchant, the date alone is used.
            fileName = selectedTransaction.getMerchantName().replaceAll("[^A-Za-z0-9 ]", "")
                    + selectedTransaction.getTransactionDate();
        } else if (selectedTransaction != null)
            fileName = selectedTransaction.getTransactionDate();

        if (selectedTransaction != null)
            this.LoadDataInBackground();
    }

    /**
     * Binds the task to the layout's progress bar and starts it with no parameters; when
     * processData is set, the bar shows the uploading message instead of the default one.
     */
    final void LoadDataInBackground() {

        ProgressTimedTask progressBar = new BasicTimedTask(this);
        progressBar.setProgressBar(findViewById(R.id.progressBarTimedTask));
        if (processData)
            progressBar.setProgressMessage(getString(R.string.uploadingReceiptMessage));
        progressBar.showProgressBar();
        progressBar.execute((Void[]) null);
    }

    /**
     * Performs the step chosen by action. The whole body is wrapped so that any Throwable only
     * sets isError and returns null.
     */
    @Override
    public Void loadData(Void... params) {
        try {
            isError = false;
            JotService jotService = JotServiceFactory.getJotService();

            switch (action) {

            // This is for viewing an Image
            case 2:
                // A null image id means there is no receipt, and an id equal to the transaction id
                // marks an upload still pending, since case 4 sets it that way. In both cases the
                // result is set to OK and finish is requested.
                if (selectedTransaction.getReceiptImageId() == null
                        || selectedTransaction.getReceiptImageId().equalsIgnoreCase(
                                selectedTransaction.getTransactionId())) {
                    setResult(RESULT_OK);
                    finish();
                }

                // Any stale copy from an earlier view is deleted first, and the same name is then
                // requested again to get a fresh file to write.
                File faf = ImageManager.getOutputMediaFileInternalStorage(this, fileName, true);

                // If files exist then delete it
                if (faf.exists())
                    faf.delete();

                // This will create a new file for image
                File file = ImageManager.getOutputMediaFileInternalStorage(this, fileName, true);


                byte[] b = null;
                com.braletec.ccs.ink.jot.vo.TransactionRequest tr = new TransactionRequest();
                tr.setAccountId(ChaseInkApplication.getCurrent().getCurrentAccountId());

                String id = ChaseInkApplication.getCurrent().getCurrentAccountId();
                // The control account's id, when present, replaces the current account id in the
                // request.
                if (ChaseInkApplication.getCurrent().getControlAccount() != null
                        && ChaseInkApplication.getCurrent().getControlAccount().getId() != null)
                    id = ChaseInkApplication.getCurrent().getControlAccount().getId();
                tr.setAccountId(id);
                tr.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());

                FileOutputStream fos = null;
                try {
                    // The download, the file write and both URIs share one try block; on failure
                    // only a debug line is logged and b may stay null.
                    b = jotService.downloadReceipt(tr, selectedTransaction);
                    JotLog.d("JOT.fileName", file.getName() + "");
                    fos = new FileOutputStream(file);
                    fos.write(b);
                    // updateUI decodes the path of fileUri, and shareReceipt attaches contentUri.
                    // The authority must match a FileProvider declared for the app.
                    fileUri = Uri.fromFile(file);
                    contentUri = FileProvider.getUriForFile(ViewReceiptActivity.this,
                            "com.braletec.ccs.ink.fileprovider", file);

                } catch (Exception e) {
                    JotLog.d("JOT.filedownload", "error in writing file" + e.getLocalizedMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException exception) {
                            Log.e("", exception.getMessage());
                        } // try
                    }// if
                } // finally
                  // Size for the a downloaded file
                if (b == null) {
                    // A null download marks the load as failed, with an empty message.
                    isError = true;
                    errorMessage = "";
                } else {
                    JotLog.d("JOTSize of file", b.length + "");
                }
                break;

            // This case is for deletion of file
            case 3:
                // Delete removes the stored image and clears the id, so updateUI takes its closing
                // branch.
                ImageManager.deleteImage(selectedTransaction);
                selectedTransaction.setReceiptImageId(null);
                break;

            // This is for updating the Image
            case 4:
                // On the upload path, camera photos are found by the prefixed name given to the
                // capture intent. Gallery picks are found by reading the MediaStore DATA column of
                // the URI returned in onActivityResult.
                String photoPath;
                // if camera is selected then get the fileUri and then retrieve
                // the actual physical path of file
                if ("camera".equalsIgnoreCase(cameraorAlbum)) {
                    photoPath = fileUri.getPath();
                    photoPath = ImageManager.findImageAbsoluteFilePath(
                            ViewReceiptActivity.this, "XXreXXX" + fileName);
                } else {
                    // if gallery is selected then get attachment URI and then
                    // fetch the physical path of the file selected

                    Cursor cursor = getContentResolver().query(fileUri,
                            new String[] { android.provider.MediaStore.Images.Media.DATA }, null,
                            null, null);
                    // Only the first row is read; the projection has a single column, hence index
                    // 0.
                    cursor.moveToFirst();

                    photoPath = cursor.getString(0);
                }

                // uploadImage's return value becomes isError; without processData no upload
                // happens, but the steps below still run.
                if (processData)
                    isError = ImageManager.uploadImage(photoPath, cameraorAlbum,
                            selectedTransaction, false);
                else {
                    JotLog.d("JOT.TagActivity",
                            "XXXX In the middle of uploading an image already XXXX");
                }
                // Setting the image id equal to the transaction id is the pending-upload marker.
                // updateUI turns it into the uploading notice, and case 2 treats it as nothing to
                // show.
                selectedTransaction.setReceiptImageId(selectedTransaction.getTransactionId());
                imageReplace = true;

                // After a camera upload, the write grant is revoked and both internal-storage
                // copies, the downloaded one and the captured photo, are removed.
                if ("camera".equalsIgnoreCase(cameraorAlbum)) {
                    revokeDefaultReceiverActivityWritePermissionToSavedFile(contentUri);
                    deleteLingeringExtraFiles();
                }

                break;
            // This is for emailing the receipt
            case 5:
                // Email only composes the message and starts the chooser; contentUri has to point
                // at the file downloaded in case 2.
                shareReceipt();
                break;
            }
            return null;
        } catch (Throwable e) {
            isError = true;
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Deletes the two internal-storage files this screen creates: the downloaded image under
     * fileName and the camera capture under the prefixed name. Missing files are skipped.
     */
    public void deleteLingeringExtraFiles() {
        File fUserRandomTempFile = ImageManager.getOutputMediaFileInternalStorage(this, fileName,
                true);

        if (fUserRandomTempFile != null) {
            if (fUserRandomTempFile.exists())
                fUserRandomTempFile.delete();
        }

        fUserRandomTempFile = ImageManager.getOutputMediaFileInternalStorage(this,
                "XXreXXX" + fileName, true);

        if (fUserRandomTempFile != null) {
            if (fUserRandomTempFile.exists())
                fUserRandomTempFile.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        JotLog.d("JOTActivityResult", "ActivityResult" + requestCode + ":" + resultCode);
        switch (requestCode) {

        // A successful return from the email chooser reloads the image in view mode.
        case EMAIL_SEND_REQUEST_LOCAL_CODE:
            if (resultCode == RESULT_OK) {
                action = 2;
                this.LoadDataInBackground();
            }
            break;

        case IMAGE_REPLACE_FROM_GALLERY_LOCAL_CODE: // Context Menu

            if (resultCode == RESULT_OK) {
                processData = true;
                imageReplace = true;
                cameraorAlbum = "album";
                action = 4;

                // For gallery picks, fileUri becomes the picked content URI, which case 4 queries,
                // replacing the downloaded file's URI.
                fileUri = data.getData();
                JotLog.d("JOTJoT.ViewReceiptActivity", "fileUriafterImagePicked" + fileUri);
                this.LoadDataInBackground();
            }
            break;
        case IMAGE_REPLACE_FROM_CAMERA_LOCAL_CODE: // Context Menu
            if (resultCode == RESULT_OK) {
                // The camera wrote into contentUri, so case 4 finds the photo by name rather than
                // through data.
                JotLog.d("JOTJoT.ViewReceiptActivity", fileUri + ":" + data);
                processData = true;
                cameraorAlbum = "camera";

                action = 4;
                imageReplace = true;
                this.LoadDataInBackground();
            }
            break;

        }

    }

    /**
     * Pads a label with trailing spaces to 20 characters, or cuts it to its first 17 plus "..."
     * when it is longer, so every non-null result has length 20. For example, "Merchant Name:" (14
     * characters) gets 6 spaces. A label of exactly 20 characters, or null, comes back unchanged.
     */
    public static String getStaticString(String tagName) {
        if (tagName != null && tagName.length() < 20) {
            for (int i = tagName.length(); i < 20; i++) {
                tagName += " ";
            }
        } else if (tagName != null && tagName.length() > 20) {
            tagName = tagName.substring(0, 17) + "...";
        }
        return tagName;
    }

    /**
     * This will send the receipt image
     */
    private void shareReceipt() {

        // This will format the decimal to 2 places decimal
        DecimalFormat decFormat = new DecimalFormat();
        // Amounts always show exactly two fraction digits; for example, 12.5 formats as 12.50.
        decFormat.setMinimumFractionDigits(2);
        decFormat.setMaximumFractionDigits(2);

        // This will send summary of receipt in email
        String message = "";
        // The summary is built as HTML and converted with Html.fromHtml, so the line breaks and
        // the bold heading become styled text.
        message = "<html><body>";
        message += getStaticString("Transaction Date  ")
                + formatDate(selectedTransaction.getTransactionDate());
        message += "<br>Transaction Amount : $" + decFormat.format(selectedTransaction.getAmount());
        message += "<br>" + getStaticString("Merchant Name:")
                + selectedTransaction.getMerchantName() + "<br>" + "<b>Tag Allocations:</b><br>";
        JotLog.d("JOTDecimal Value", decFormat.format(selectedTransaction.getAmount()));

        List<TagAllocation> tagallocs = selectedTransaction.getTagAllocations();
        // Allocations without a tag are skipped; each listed allocation adds "name:$amount" and a
        // line break.
        if (tagallocs != null && tagallocs.iterator() != null) {
            for (TagAllocation tag : tagallocs) {
                if (tag != null && tag.getTag() != null)
                    message += tag.getTag().getTagName() + ":$"
                            + decFormat.format(tag.getAmount()) + "<br>";
            }
        }
        message += "</body></html>";

        // The chooser result returns with EMAIL_SEND_REQUEST_LOCAL_CODE, and the read grant lets
        // the chosen app open the FileProvider attachment.
        Intent mailer = new Intent(Intent.ACTION_SEND);
        mailer.setType("text/html");
        mailer.putExtra(Intent.EXTRA_SUBJECT, "Copy of receipt sent using Jot");
        mailer.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
        mailer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mailer.putExtra(Intent.EXTRA_STREAM, contentUri);
        mailer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(mailer, "Email:"),
                ViewReceiptActivity.EMAIL_SEND_REQUEST_LOCAL_CODE);

    }

    /**
     * Puts contentUri, as a one-element list, under EXTRA_STREAM, the list form that
     * multi-attachment send intents read.
     */
    public void addExtraAttachmentUris(Intent intent) {

        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(contentUri);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    }

    @Override
    public void onBackPressed() {
        // Backing out always reports RESULT_OK to the caller.
        this.setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    /**
     * Parses a compact date with pattern yyyyMMd, then reuses the same formatter to print
     * abbreviated weekday, full month name, day and four-digit year. Text that fails to parse is
     * returned as given.
     */
    public static String formatDate(String tagNameDateFormat) {

        String tagNameParseNewFormat = "";

        // TransactionDate
        String getDate = tagNameDateFormat;
        tagNameParseNewFormat = getDate;

        SimpleDateFormat tagNameSdf = new SimpleDateFormat("yyyyMMd");

        Date tagNameTransactionDate;
        try {
            tagNameTransactionDate = tagNameSdf.parse(getDate);
            tagNameSdf.applyPattern("EEE, MMMMM d, yyyy");
            tagNameParseNewFormat = tagNameSdf.format(tagNameTransactionDate);

        } catch (ParseException e) {

        }
        return tagNameParseNewFormat;
    }

    /**
     * Chooses between showing the receipt and closing. An image id that is present, differs from
     * the transaction id and does not start with FAIL means a viewable image, so the buttons are
     * wired. Any other state closes the screen, first showing an uploading notice if a replacement
     * has just gone pending.
     */
    @Override
    public void updateUI(Void... result) {
        if (selectedTransaction.getReceiptImageId() != null
                && !selectedTransaction.getReceiptImageId().equalsIgnoreCase(
                        selectedTransaction.getTransactionId())
                && !selectedTransaction.getReceiptImageId().startsWith("FAIL")) {
            // On Press Done Button
            Button DoneButton = (Button) findViewById(R.id.viewDoneButton);
            DoneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            });

            final Button ReplaceButton = (Button) findViewById(R.id.replaceReceiptImage);

            final Button deleteButton = (Button) findViewById(R.id.viewDeleteButton);
            final Button emailButton = (Button) findViewById(R.id.emailReceiptToButton);
            emailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action = 5;
                    LoadDataInBackground();
                }
            });
            // Registering the Replace button lets openContextMenu show the camera and gallery menu
            // built in onCreateContextMenu.
            this.registerForContextMenu(ReplaceButton);
            ReplaceButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    imageReplace = true;
                    openContextMenu(ReplaceButton);
                }
            });
            // On Delete Image
            deleteButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    new AlertDialog.Builder(ViewReceiptActivity.this)
                            .setMessage("Do you want Delete receipt?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // A confirmed delete runs as action 3 through the same
                                    // background path.
                                    action = 3;
                                    LoadDataInBackground();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                }
                            }).show();

                }
            });

            TouchImageView imageView = (TouchImageView) findViewById(R.id.viewReceiptImage);
            if (fileUri != null)
            {
                // Decoding is skipped after an email action, because the image is already on
                // screen.
                if (selectedTransaction.getReceiptImageId() != null && action != 5) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 decodes at half width and height, a quarter of the
                        // pixels; for example, 3000x2000 becomes 1500x1000.
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
                        imageView.setImageBitmap(bitmap);
                        // Pinch zoom is capped at four times the fitted size.
                        imageView.setMaxZoom(4f);

                        emailButton.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.VISIBLE);
                        ReplaceButton.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        // A decode failure logs the file size, sets the error flag and shows the
                        // message.
                        if (fileUri != null) {
                            Log.e("Size of file", "" + new File(fileUri.getPath()).length());
                        }
                        isError = true;
                        errorMessage = "There is a problem in loading image . please try again later.";
                        showError(errorMessage);
                    }
                }
            }
        } else {
            if (imageReplace) {

                // Equal ids mean an upload has just started in case 4, so the user is told the
                // image will appear later before the screen closes.
                if (selectedTransaction.getTransactionId().equalsIgnoreCase(
                        selectedTransaction.getReceiptImageId())) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ViewReceiptActivity.this)
                            .setTitle("Your Receipt is Uploading")
                            .setMessage(
                                    "Your receipt image will be available to view shortly. You may safely log out or continue to use Jot.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ViewReceiptActivity.this.setResult(RESULT_OK);
                                    ViewReceiptActivity.this.finish();
                                }
                            }).show();

                } else {
                    setResult(RESULT_OK);
                    finish();

                }
            } else {
                setResult(RESULT_OK);
                finish();

            }
            JotLog.d("JOT.ViewReceiptActivity", "After Image updated.");

        }
    }

    @Override
    protected void onSimpleDialogDismissed(int dialogId) {
        // When an error dialog closes, the screen ends; the flag is reset first.
        if (this.isError) {
            this.isError = false;
            this.finish();
        }
    }

    /** Callback invoked when the Jot home button is clicked */
    @Override
    public void onJotHomeClick(View view) {
        // CLEAR_TOP returns to an existing dashboard instance and removes the activities above it
        // from the stack.
        Intent intent = new Intent(this, HomeDashBoardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
