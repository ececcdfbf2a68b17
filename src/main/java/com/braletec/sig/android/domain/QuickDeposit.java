/*
 * Holds the state of one check deposit as it moves between screens: the front and back check
 * images as raw bytes, the amount, balances, delayed-availability amounts, the destination account
 * and location, and other fields set elsewhere. The object is Serializable and travels in an
 * Intent extra under the key "quick_deposit", which fromIntent reads back. Thumbnails are not
 * cached, so each call decodes the stored image bytes again. The effective date arrives as a
 * string and is parsed when it is assigned.
 */
package com.braletec.sig.android.domain;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.braletec.sig.android.util.Cast;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class QuickDeposit implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String ERROR_QD_DUPLICATE_CHECK = "20057";
	public static final String ERROR_QD_DUPLICATE_CHECK_ER112 = "20358";
	public static final String ERROR_SOFT_VALUE_MISMATCH = "20452";
	public static final String ERROR_QD_DAILY_OVERLIMIT = "20100";
	private static final int THUMBNAIL_HEIGHT = 50;

	private int imageWidthUsed;
	private int imageHeightUsed;
	private String accountNumber;
	private Dollar amount;
	private Dollar availableBalance;
	private byte[] checkImageBack;
	private byte[] checkImageFront;
	private Dollar delayedAmount1;
	private Dollar delayedAmount2;
	private String delayedAmountAvailableDate1;
	private String delayedAmountAvailableDate2;
	private Dollar presentBalance;
	private String routingNumber;
	private Date effectiveDate;
	private int submitCounter;
	private String transactionId;
	private String locationId;
	private String locationName;

	/**
	 * Destination account chosen for the deposit. Its authorization and location list are
	 * non-transient fields, so they are serialized along with this object.
	 */
	private QuickDepositAccount depositToAccount;

	/**
	 * False by default. Determines if user has edited check image.
	 */
	private boolean checkImageChanged = false;

	private String itemSequenceNumber;
	private String updateRequired;

	private String largeDollar;
	private String payingBank;
	private String footnote;
	private String standardBottom;
	private String variableBottom;
	private String onus;

	public int getImageWidthUsed() {
		return imageWidthUsed;
	}

	public void setImageWidthUsed(int imageWidthUsed) {
		this.imageWidthUsed = imageWidthUsed;
	}

	public int getImageHeightUsed() {
		return imageHeightUsed;
	}

	public void setImageHeightUsed(int imageHeightUsed) {
		this.imageHeightUsed = imageHeightUsed;
	}

	public int getSubmitCounter() {
		return submitCounter;
	}

	public void setSubmitCounter(int submitCounter) {
		this.submitCounter = submitCounter;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setRoutingNumber(String routingNumber) {
		this.routingNumber = routingNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public byte[] getCheckImageBack() {
		return checkImageBack;
	}

	/**
	 * Decodes the back image again on every call. The back bytes must already be set, because
	 * createImageThumbnail reads their length without a null check.
	 */
	public Bitmap getCheckImageBackThumbnail(int height) {
		return createImageThumbnail(getCheckImageBack(), height);
	}

	public byte[] getCheckImageFront() {
		return checkImageFront;
	}

	/**
	 * Same as the back thumbnail, but for the front bytes, which must be set first.
	 */
	public Bitmap getCheckImageFrontThumbnail(int height) {
		return createImageThumbnail(getCheckImageFront(), height);
	}

	public String getRoutingNumber() {
		return routingNumber;
	}

	public Dollar getPresentBalance() {
		return presentBalance;
	}

	public void setPresentBalance(Dollar presentBalance) {
		this.presentBalance = presentBalance;
	}

	public Dollar getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(Dollar availableBalance) {
		this.availableBalance = availableBalance;
	}

	public Dollar getDelayedAmount1() {
		return delayedAmount1;
	}

	public void setDelayedAmount1(Dollar delayedAmount1) {
		this.delayedAmount1 = delayedAmount1;
	}

	public Dollar getDelayedAmount2() {
		return delayedAmount2;
	}

	public void setDelayedAmount2(Dollar delayedAmount2) {
		this.delayedAmount2 = delayedAmount2;
	}

	public String getDelayedAmountAvailableDate1() {
		return delayedAmountAvailableDate1;
	}

	public void setDelayedAmountAvailableDate1(String delayedAmountAvailableDate1) {
		this.delayedAmountAvailableDate1 = delayedAmountAvailableDate1;
	}

	public String getDelayedAmountAvailableDate2() {
		return delayedAmountAvailableDate2;
	}

	public void setDelayedAmountAvailableDate2(String delayedAmountAvailableDate2) {
		this.delayedAmountAvailableDate2 = delayedAmountAvailableDate2;
	}

	public Dollar getAmount() {
		return amount;
	}

	/**
	 * Decodes the image bytes at a quarter of their width and height, then scales the result
	 * evenly so its height equals the requested height. For example, a 1600 by 800 capture decodes
	 * to about 400 by 200. A requested height of 50 then gives a scale of 0.25 and a 100 by 50
	 * thumbnail. If the decoded height is already below the request, the image is returned at its
	 * decoded size and is never enlarged.
	 */
	private Bitmap createImageThumbnail(byte[] image, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Sample the image to a lower density to improve performance
		opts.inSampleSize = 4;
		// BitmapFactory returns null for bytes it cannot decode, so the bytes must hold a valid
		// image or the next line fails.
		Bitmap fromImage = BitmapFactory.decodeByteArray(image, 0, image.length, opts);
		int width = fromImage.getWidth();
		int fromImageHeight = fromImage.getHeight();
		Bitmap toImage = fromImage;
		if (fromImageHeight >= height) {
			// scale down so the thumbnail has the requested height
			float heightScale = (float) height / (float) fromImageHeight;
			Matrix matrix = new Matrix();
			// The same factor is applied to both axes, which keeps the check's aspect ratio.
			matrix.postScale(heightScale, heightScale);
			// Passing true asks for filtered scaling, which smooths the reduced image.
			toImage = Bitmap.createBitmap(fromImage, 0, 0, width, fromImageHeight, matrix, true);
			fromImage.recycle();
		}
		return toImage;
	}

	public void setAmount(Dollar amount) {
		this.amount = amount;
	}

	public void setCheckImageBack(byte[] checkImageBack) {
		this.checkImageBack = checkImageBack;
	}

	public void setCheckImageFront(byte[] checkImageFront) {
		this.checkImageFront = checkImageFront;
	}

	/**
	 * Checks only for null, so an empty byte array still counts as a captured image.
	 */
	public boolean hasFrontImage() {
		return checkImageFront != null;
	}

	public boolean hasBackImage() {
		return checkImageBack != null;
	}

	/**
	 * A null or empty string clears the date. Any other value is parsed by StringUtil.parseGwsDate
	 * and its result is stored as returned.
	 */
	public void setEffectiveDate(String gwsEffectiveDate) {
		if (StringUtil.isNotNullOrEmpty(gwsEffectiveDate)) {
			effectiveDate = StringUtil.parseGwsDate(gwsEffectiveDate);
		} else {
			effectiveDate = null;
		}
	}

	public Date getEffectiveDate() {
		return effectiveDate == null ? null : effectiveDate;
	}

	/**
	 * Amount read from the check, kept separate from the amount field. Nothing in this class
	 * compares the two.
	 */
	private Dollar readAmount;

	public void setReadAmount(Dollar readAmount) {
		this.readAmount = readAmount;
	}

	public Dollar getReadAmount() {
		return readAmount;
	}

	/**
	 * Returns a new, empty deposit when the Intent carries no extras. When extras exist, the value
	 * under "quick_deposit" is passed through Cast.uncheckedCast, so a missing key yields null
	 * rather than a new deposit.
	 */
	public static QuickDeposit fromIntent(Intent intent) {
		return intent.getExtras() == null ? new QuickDeposit() : Cast.<QuickDeposit> uncheckedCast(intent.getExtras()
				.getSerializable("quick_deposit"));
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public QuickDepositAccount getDepositToAccount() {
		return depositToAccount;
	}

	public void setDepositToAccount(QuickDepositAccount depositToAccount) {
		this.depositToAccount = depositToAccount;
	}

	public String getLargeDollar() {
		return largeDollar;
	}

	public void setLargeDollar(String largeDollar) {
		this.largeDollar = largeDollar;
	}

	public String getPayingBank() {
		return payingBank;
	}

	public void setPayingBank(String payingBank) {
		this.payingBank = payingBank;
	}

	public String getOnus() {
		return onus;
	}

	public void setOnus(String onus) {
		this.onus = onus;
	}
	
	public String getStandardBottom() {
		return standardBottom;
	}

	public void setStandardBottom(String standardBottom) {
		this.standardBottom = standardBottom;
	}

	public String getVariableBottom() {
		return variableBottom;
	}

	public void setVariableBottom(String variableBottom) {
		this.variableBottom = variableBottom;
	}

	public String getItemSequenceNumber() {
		return itemSequenceNumber;
	}

	public void setItemSequenceNumber(String itemSequenceNumber) {
		this.itemSequenceNumber = itemSequenceNumber;
	}

	public String getUpdateRequired() {
		return updateRequired;
	}

	public void setUpdateRequired(String updateRequired) {
		this.updateRequired = updateRequired;
	}

	/**
	 * Stays false until a caller sets it. The image setters do not update it.
	 */
	public boolean isCheckImageChanged() {
		return checkImageChanged;
	}

	public void setCheckImageChanged(boolean checkImageChanged) {
		this.checkImageChanged = checkImageChanged;
	}

	public String getFootnote() {
		return footnote;
	}

	public void setFootnote(String footnote) {
		this.footnote = footnote;
	}
}
