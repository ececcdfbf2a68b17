/*
 * Uploads an image file and a JSON string as one multipart HTTP POST, and separately asks a server
 * over GET whether a forced app upgrade is needed. Callers fill the fields through the setters
 * first; sendMultipartFile then reads fileName, mimeType, jsonString and postUrl, shrinks the
 * image with decodeSampledBitmapFromFile and calculateInSampleSize, rotates it by its EXIF
 * orientation through getBitmapRotation, compresses it to PNG and posts it, adding the session
 * cookie when a session exists. The transaction, account and date fields are only stored and
 * returned by their accessors. isForceUpdateRequired is static and shares no state with the
 * upload.
 */
package com.braletec.ccs.ink.jot.service.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.braletec.ccs.ink.ApplicationConfig;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.util.JotLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultiPost {
	private String postUrl;
	private String mimeType;
	private String jsonString;
	private String fileName;
	private String transactionId;
	private String accountId;
	private String userLonginId;
	private String pendingTransactionIndicator;
	private String postDate;
	private String transactionType;
	

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * @return the userLonginId
	 */
	public String getUserLonginId() {
		return userLonginId;
	}

	/**
	 * @param userLonginId the userLonginId to set
	 */
	public void setUserLonginId(String userLonginId) {
		this.userLonginId = userLonginId;
	}

	/**
	 * @return the transactionId
	 */
	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * @param transactionId the transactionId to set
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}


	/**
	 * @return the pendingTransactionIndicator
	 */
	public String getPendingTransactionIndicator() {
		return pendingTransactionIndicator;
	}

	/**
	 * @param pendingTransactionIndicator the pendingTransactionIndicator to set
	 */
	public void setPendingTransactionIndicator(
			String pendingTransactionIndicator) {
		this.pendingTransactionIndicator = pendingTransactionIndicator;
	}

	/**
	 * @return the postDate
	 */
	public String getPostDate() {
		return postDate;
	}

	/**
	 * @param postDate the postDate to set
	 */
	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	/**
	 * @return the transactionType
	 */
	public String getTransactionType() {
		return transactionType;
	}

	/**
	 * @param transactionType the transactionType to set
	 */
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Checks if the app needs to be upgraded or not
	 * @param versionCode
	 * @return if App Upgrade is required or not
	 */
	public static boolean isForceUpdateRequired(int versionCode){
		// Any failure, from building the URL to reading the response, is caught below and leaves
		// the result false.
		boolean forceUpdate=false;
		try{
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(ApplicationConfig.getMWBaseUrl(ChaseInkApplication.getPropertyValue("smb.mw.region")) + "/rest/smbmobile/forced/upgrade?android-version=" + versionCode);
			HttpResponse response = client.execute(get);
			
			InputStream instream = response.getEntity().getContent();
			System.out.println(response.getEntity().getContentLength());
			// A single read of up to five bytes decides the answer: a body starting with true
			// gives true, while false or any other text gives false.
			byte[] message = new byte[5];
			instream.read(message);
			String result = new String(message);
			if(result.contains("true")){
				forceUpdate= true;
			}
		}catch(Exception e){
			JotLog.d("JOt.Multipost","Force upgrade" + e);
		}
		return forceUpdate;
	}

	 
	/**
	 * Maps an EXIF orientation constant to degrees for Matrix.postRotate; every other value,
	 * including ORIENTATION_NORMAL and the flipped orientations, yields 0 and leaves the image
	 * unrotated.
	 */
	private int getBitmapRotation(int orientation) {
		int rotate = 0;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
		  rotate = 90;
		  break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
		  break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
		  break;
		}
		return rotate;
	}
	/**
	 * Returns true only when the server answers with an entity and a 2xx status; a missing entity
	 * or any other status gives false. Bitmap, encoding, protocol and I/O failures are rethrown as
	 * a plain Exception. Being synchronized, calls on one instance run one at a time.
	 */
	public synchronized boolean sendMultipartFile() throws Exception{

		JotLog.d("JOTUPLOAD: ", "SendMultipartFile"); 
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(postUrl);

		JotLog.d("JOTUPLOAD:", " setting up multipart entity");
		MultipartEntity mpEntity = null;
		mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		ExifInterface exif;
		try {
			// If the file cannot be opened for EXIF data, the upload stops here before any request
			// is built.
			exif = new ExifInterface(fileName);
			
		} catch (IOException e2) {
			Log.d("IOException", e2.getMessage());
			throw new Exception("IOException", e2);
		}
		if (exif != null) {
			JotLog.d("JOTExif", getExifInformation(exif));
		}
		// Bounds of 240 by 320 keep the decoded bitmap small. If decoding returns null, the
		// createBitmap call below throws, and that is rethrown as an Exception.
		Bitmap bm = decodeSampledBitmapFromFile(fileName, 240, 320);
		Log.e("MultiPost.sendMultipartFile.bitmap: ", "" + bm);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Matrix mtx = new Matrix();
		if (exif != null) {
			mtx.postRotate(getBitmapRotation(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 
							ExifInterface.ORIENTATION_NORMAL)));
		}
		try {
			// The matrix holds only the rotation, so this produces a rotated copy; any Throwable,
			// including out-of-memory errors, is wrapped so callers see one exception type.
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
			Log.e("MultiPost.sendMultipartFile.rotatedBitmap: ", "" + bm);
		} catch (Throwable t) {
			throw new Exception("MultiPost.Bitmap.rotated", t);
		}
	
		// PNG is lossless, so the quality argument of 10 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 10, bos);
		ByteArrayBody bap = new ByteArrayBody(
				bos.toByteArray(), mimeType, fileName);

		try {
			// The server receives two parts, named photo and jsonObject.
			mpEntity.addPart("photo", bap);		
			mpEntity.addPart("jsonObject", new StringBody(jsonString));
		} catch (UnsupportedEncodingException e1) {
			JotLog.d("JOTUPLOAD: ", "UnsupportedEncodingException");
			throw new Exception("JOTUPLOAD: UnsupportedEncodingException");
		}
		// Both the session and its authentication must exist for the cookie to be sent; otherwise
		// the request goes out without it.
		if (ChaseInkApplication.getCurrent().getSession() != null && ChaseInkApplication.getCurrent().getSession().getAuthentication() != null) {
			httpPost.setHeader("Cookie", "SMSESSION=" + ChaseInkApplication.getCurrent().getSession().getAuthentication().getToken());
		}
		httpPost.setEntity(mpEntity);
		JotLog.d("JOTUPLOAD: executing request: ", "" + httpPost.getRequestLine());
		JotLog.d("JOTUPLOAD: request: " , httpPost.getEntity().getContentType().toString());
		HttpResponse response;
		try {
			JotLog.d("JOTUPLOAD: " ,"about to execute");
			response = httpClient.execute(httpPost);
			JotLog.d("JOTUPLOAD: " , "executed");
			HttpEntity resEntity = response.getEntity();

			JotLog.d("JOTUPLOAD: respose code: " , response.getStatusLine().toString());
			if (resEntity != null) {
				// This reads the whole body only for logging; consumeContent below then releases
				// the entity.
				JotLog.d("JOTUPLOAD: " , EntityUtils.toString(resEntity));
			}
			// A response counts as success only if it carries an entity and has a 2xx HTTP status
			// code.
			boolean Status=false;
			if (resEntity != null) {
				Status=response.getStatusLine().getStatusCode() / 100 == 2;
				JotLog.d("JOT.Multipost","Status =" +Status );
				resEntity.consumeContent();
			}
			return Status;

		} catch (ClientProtocolException e) {
			JotLog.d("ClientProtocolException", e.getMessage());
			throw new Exception("JOTUPLOAD: ClientProtocolException", e);
		} catch (IOException e) {
			JotLog.d("IOException", e.getMessage());	
			throw new Exception("JOTUPLOAD: IOException", e);
		} 
	}

	/**
	 * Uses two passes: the first fills only outWidth and outHeight in options, the second decodes
	 * pixels at the sample size computed from them.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String fileName, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(fileName, options);
	}
	
	/**
	 * Example: a 2000 by 1600 image against 240 by 320 gives widthRatio round(8.33) = 8 and
	 * heightRatio round(5.0) = 5, so 5 is returned and the decoder keeps about one pixel in five
	 * along each side. An image already within both bounds still gets 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 2;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * Builds one line per listed tag for logging; a tag the file lacks prints as null, because
	 * getAttribute returns null for it and string concatenation writes that as the text null.
	 */
	private String getExifInformation(ExifInterface exif) {
		String exifString = "Exif information ---\n";
		exifString += getTagString("DateTime", exif);
		exifString += getTagString("Flash", exif);
		exifString += getTagString("GPSLatitude", exif);
		exifString += getTagString("GPSLatitudeRef", exif);
		exifString += getTagString("GPSLongitude", exif);
		exifString += getTagString("GPSLongitudeRef", exif);
		exifString += getTagString("ImageLength", exif);
		exifString += getTagString("ImageWidth", exif);
		exifString += getTagString("Make", exif);
		exifString += getTagString("Model", exif);
		exifString += getTagString("Orientation", exif);
		exifString += getTagString("WhiteBalance", exif);
		
		return exifString;
	}
	
	private String getTagString(String tag, ExifInterface exif) {
		return(tag + " : " + exif.getAttribute(tag) + "\n");
	}
}
