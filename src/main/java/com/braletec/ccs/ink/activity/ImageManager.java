/*
 * Builds file paths and FileProvider content Uris for receipt images and a tag summary PDF, and
 * uploads receipt images to the middleware service. Most storage helpers use an "images" folder
 * under the app's internal files directory, with names from findReceiptFilename and
 * getValidFileName. uploadImage first calls deleteImage to remove any receipt already on the
 * transaction, then posts the file and a JSON description through MultiPost. All members are
 * static, and fileUri is the only mutable shared state.
 */
package com.braletec.ccs.ink.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.braletec.ccs.ink.ApplicationConfig;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.service.client.MultiPost;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.DocIdRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageManager {

   /**
    * Authority for every getUriForFile call here. It has to match a provider declared for the app,
    * and the file must lie in that provider's configured paths, or getUriForFile throws
    * IllegalArgumentException.
    */
   public static final String COM_CHASE_CCS_INK_FILEPROVIDER = "com.braletec.ccs.ink.fileprovider";

   private static Uri fileUri;
   public static Uri getFileUri() { return fileUri; }
   public static void setFileUri( Uri fileUri ) { ImageManager.fileUri = fileUri; }

   /**
    * Gives the content Uri of the id-based receipt file in the internal images folder, the same
    * result as getOutputMediaFileUriFileProvider(Context, String). imageId must be non-null
    * because the name is built from imageId.toLowerCase().
    */
   public static Uri getOutputMediaFileUri( Context context, String imageId) {
      return FileProvider.getUriForFile( context, COM_CHASE_CCS_INK_FILEPROVIDER,
            getOutputMediaFileInternalStorage( context, imageId, true));
   }

   public static Uri getOutputMediaFileUriFileProvider( Context context, String imageId) {
      return FileProvider.getUriForFile( context, COM_CHASE_CCS_INK_FILEPROVIDER,
            getOutputMediaFileInternalStorage( context, imageId, true));
   }

   public static Uri getOutputMediaFileUriFileProvider( Context context, File destinationFile) {
      return FileProvider.getUriForFile( context, COM_CHASE_CCS_INK_FILEPROVIDER, destinationFile);
   }

   /**
    * Works out the absolute path for an id; for example "AB-12" gives
    * .../files/images/jotreceiptab12.jpg, and the folder is created on the way if it is missing.
    */
   public static String findImageAbsoluteFilePath( Context context, String imageId ) {
      return getOutputMediaFileInternalStorage( context, imageId, true ).getAbsolutePath();
   }

   /**
    * Identifies the receipt by the current account and login id plus the transaction's receipt
    * image id, transaction id and pending indicator. A JotServiceException is only logged, so the
    * method returns true on both paths.
    */
   public static boolean deleteImage(Transaction trans) {

       DocIdRequest docIdRequest = new DocIdRequest();
       docIdRequest.setAccountId(ChaseInkApplication.getCurrent().getCurrentAccountId());
       docIdRequest.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
       docIdRequest.setReceiptImageId(trans.getReceiptImageId());
       docIdRequest.setTransactionId(trans.getTransactionId());
       docIdRequest.setPendingTransactionIndicator(trans.getPendingTransactionIndicator());

       try
       {
    	   JotServiceFactory.getJotService().deleteReceipt(docIdRequest);
       }
       catch (JotServiceException e)
       {
    	   JotLog.d("JotServiceException", e.getMessage());
       }

       return true;
   }

   /**
    * Returns true when the upload failed and false on success. It is synchronized on the class, so
    * only one upload, together with its preceding delete, runs at a time, and any exception below
    * becomes the true result.
    */
   public synchronized static boolean uploadImage( String imageFilePath, String transactionType,
                                                   Transaction trans, boolean fromNotifications ) {
      boolean isError = false;

       try
       {
            // A non-blank receipt image id means a receipt already exists, so it is removed before
            // the new one is posted.
            if ( trans.getReceiptImageId() != null && trans.getReceiptImageId().trim().length()!=0) {
                deleteImage(trans);
            }

            MultiPost multiPost = new MultiPost();

            // The base URL depends on the "smb.mw.region" property; notification uploads go to the
            // push endpoint.
            String postUrl = ApplicationConfig.getMWBaseUrl(ChaseInkApplication.getPropertyValue("smb.mw.region"));
            if ( fromNotifications )
               postUrl += "/rest/smbmobile/push/receipt/addImage.push";
            else
               postUrl += "/rest/smbmobile/receipt/addImage";

            multiPost.setPostUrl(postUrl);

            JotLog.d("JOTimageFilePath", imageFilePath + ApplicationConfig.getMWBaseUrl(ChaseInkApplication.getPropertyValue("smb.mw.region")) + "/rest/smbmobile/receipt/addImage");
            multiPost.setFileName(imageFilePath);

            JotLog.d("JOTJot.ImageManager", "ImageFilePath=" + imageFilePath);

            multiPost.setMimeType("image/png");
            multiPost.setAccountId(ChaseInkApplication.getCurrent().getCurrentAccountId());
            multiPost.setTransactionId(trans.getTransactionId());
            multiPost.setTransactionType(transactionType);
            multiPost.setUserLonginId(ChaseInkApplication.getCurrent().getUserLoginId());
            multiPost.setPostDate(trans.getPostDate());
            multiPost.setPendingTransactionIndicator(trans.getPendingTransactionIndicator());

            // This default body is kept only when the pending indicator is "1" (ignoring case),
            // and its id field is always empty.
            String jsonObject = "{\"id\":" + "\"" + "" + "\"" + ",\"accountId\":" + "\"" + multiPost.getAccountId() + "\""
                    + ",\"userLoginId\":" + "\"" + multiPost.getUserLonginId() + "\""
                    + ",\"transactionId\":" + "\"" + multiPost.getTransactionId() + "\""
                    + ",\"pendingTransactionIndicator\":" + "\"" + multiPost.getPendingTransactionIndicator() + "\""
                    + ",\"transactionType\":" + "\"" + multiPost.getTransactionType() + "\"" + "}";

            // Any other indicator, null included, adds postDate; for example "0" yields six fields
            // with postDate before transactionType.
            if (!"1".equalsIgnoreCase(trans.getPendingTransactionIndicator())) {
                jsonObject = "{\"id\":" + "\"" + "" + "\"" + ",\"accountId\":" + "\"" + multiPost.getAccountId() + "\""
                        + ",\"userLoginId\":" + "\"" + multiPost.getUserLonginId() + "\""
                        + ",\"transactionId\":" + "\"" + multiPost.getTransactionId() + "\""
                        + ",\"pendingTransactionIndicator\":" + "\"" + multiPost.getPendingTransactionIndicator() + "\""
                        + ",\"postDate\":" + "\"" + multiPost.getPostDate() + "\""
                        + ",\"transactionType\":" + "\"" + multiPost.getTransactionType() + "\"" + "}";
            }

            // Notification uploads replace either body with one that holds only authId and
            // transactionType.
            if ( fromNotifications ){
               jsonObject = "{\"authId\":" + "\"" + trans.getAuthId() + "\",\"transactionType\":" + "\"" + multiPost.getTransactionType() + "\"" + "}";
            }

            multiPost.setJsonString(jsonObject);
            JotLog.d("JOT.ImageManager", "jsonObject=" + jsonObject);

            multiPost.sendMultipartFile();
        }
        catch (Exception e)
        {
            JotLog.e("JOT.ImageManager", e);
            isError = true;
        }

      return isError;
   }

   /** Create a File for saving a receipt image */
   public static File getOutputMediaFileExternalStorage( String imageId, boolean useImageId) {
      // Resolves to the public Downloads folder and returns null only if that folder is missing
      // and cannot be created. imageId must be non-null when useImageId is true.
      File mediaStorageDir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS);

      // Create the storage directory if it does not exist
      if ( ! mediaStorageDir.exists() ){
         if ( ! mediaStorageDir.mkdirs() ){
            JotLog.d( "JOTJot", "failed to create directory");
            return null;
         }
      }

      // Create a media file name
      File mediaFile;
      if ( useImageId)
         mediaFile = new File( mediaStorageDir, "jotreceipt" + getValidFileName(imageId.toLowerCase()) + ".jpg");
      else
         mediaFile = new File( mediaStorageDir, "jotreceipt.jpg");

      return mediaFile;
   }

   /**
    * Only builds the path; the file itself is not created here.
    */
   public static File getOutputMediaFileInternalStorage(Context c, String imageId, boolean useImageId) {
      File dirFile = makeTagSummariesDirIfNotExistsInternalStorage(c);
       String fileName = findReceiptFilename(imageId, useImageId);
       return new File( dirFile, fileName);
   }

   /**
    * With useImageId false every call gives jotreceipt.jpg, so those files overwrite each other.
    * With true the id is cleaned first, e.g. "Rc_7/x" becomes jotreceiptrc7x.jpg.
    */
   public static String findReceiptFilename(String imageId, boolean useImageId) {
      String fileName;
      if ( useImageId)
          fileName = "jotreceipt" + getValidFileName(imageId.toLowerCase()) + ".jpg";
      else {
          fileName = "jotreceipt.jpg";
      }
      return fileName;
   }

    /**
     * Removes only names starting with "jotreceipt" or "XXreXXXjotreceipt", so tagsummary.pdf
     * survives. Each delete result is logged.
     */
    public static void deleteCameraFiles(Context c) {
        File dirFile = makeTagSummariesDirIfNotExistsInternalStorage(c);
        if(dirFile!= null && dirFile.exists()){
            File list[] = dirFile.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory.
            if(list != null) {
                for (File file : list) {
                    String fileName = file.getName();
                    if (fileName != null && (fileName.startsWith("jotreceipt") || fileName.startsWith("XXreXXXjotreceipt"))) {
                        Log.d("DELETE CAMERA FILES", "Deleted file: " + fileName + " ? :" + file.delete());
                    }
                }
            }
        }
    }

    /**
     * Creates or truncates f and writes the single byte 4. A path that cannot be opened is logged
     * under TAG, and other I/O errors are ignored.
     */
    public static void writeDummyToFile(String TAG, File f){
        try {
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(4);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Can't create file: " + TAG);
        } catch (IOException e) {
            //Do nothing.
        }
    }


   /**
    * The result is null if c is null or the lookup throws. If mkdirs fails, the folder is still
    * returned after a log line.
    */
   public static File makeTagSummariesDirIfNotExistsInternalStorage(Context c) {
      File dirFile = null;
      try {
         Context context = c.getApplicationContext();
         dirFile = new File(context.getFilesDir(), "images");
      }catch(Exception e){
         //Swallow
      }
      if(dirFile != null && !dirFile.exists() && !dirFile.mkdirs()){
          Log.i("Tag Summaries DIR", "Could not create tag Summaries dir");
      }
       return dirFile;
   }

   /**
    * Points to tagsummary.pdf in the internal images folder; getOutputPDFFileInternalStorage gives
    * the content Uri for the same file.
    */
   public static File getOutputPDFFileExternalStorage(Context c) {
      final String pdfFileName = "tagsummary.pdf";
      File dirFile = makeTagSummariesDirIfNotExistsInternalStorage(c);
      return new File( dirFile, pdfFileName);
   }

   public static Uri getOutputPDFFileInternalStorage(Context c) {
      final String pdfFileName = "tagsummary.pdf";
      File dirFile = makeTagSummariesDirIfNotExistsInternalStorage(c);
      File pdfFile = new File( dirFile, pdfFileName);
      return FileProvider.getUriForFile( c, COM_CHASE_CCS_INK_FILEPROVIDER, pdfFile);
   }

    /**
     * The match is case-sensitive, so callers lowercase first or capitals are dropped, e.g.
     * "ab-12" gives "ab12". Null or whitespace-only input gives "".
     */
    public static String getValidFileName(String imageID){
        return (imageID != null && imageID.trim().length()!=0) ?
                 imageID.replaceAll("[^a-z0-9]", "") : "";
    }
}
