/*
 * Runs a receipt through its whole life on account 50003. A generated PNG is uploaded for one
 * transaction, and the transaction is read again to find its receipt id. The receipt is downloaded
 * twice, checked to be a JPEG and checked to give identical bytes both times. Deleting it must
 * clear the id. The transaction is fetched anew after each change rather than trusting the object
 * held before it.
 */
package com.braletec.ccs.ink.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

/** A receipt's upload (ImageManager, MultiPost), download and delete against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

    @Test
    public void receiptIsUploadedServedBackAsJpegAndDeleted() throws Exception {
        TestHost.start();
        ChaseInkApplication app = ChaseInkApplication.getCurrent();
        // The user and account are set directly on the application instead of going through a
        // sign-in.
        app.setUserLoginId("jotowner");
        app.setCurrentAccountId("50003");
        File photo = new File(app.getFilesDir(), "receipt.png");
        // A blank 120 by 160 image is written as PNG, so a JPEG coming back shows that the stored
        // receipt was converted.
        ImageIO.write(new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB), "png", photo);
        JotService jot = JotServiceFactory.getJotService();
        Transaction amazon = jot.getTransactionById("50003", "T3001");

        // On this path the upload is expected to return false; the stored receipt id checked next
        // is what shows it arrived.
        assertFalse(ImageManager.uploadImage(photo.getPath(), amazon.getTransactionType(), amazon, false));
        amazon = jot.getTransactionById("50003", "T3001");
        assertNotNull(amazon.getReceiptImageId());
        TransactionRequest request = new TransactionRequest();
        request.setAccountId("50003");
        // The request only needs the account id here; the transaction says which receipt is
        // wanted.
        byte[] jpeg = jot.downloadReceipt(request, amazon);
        assertEquals("jpeg", ImageIO.getImageReaders(ImageIO.createImageInputStream(new ByteArrayInputStream(jpeg)))
                .next().getFormatName().toLowerCase());
        // A second download must give the very same bytes, so the receipt is served unchanged each
        // time.
        assertArrayEquals(jpeg, jot.downloadReceipt(request, amazon));

        ImageManager.deleteImage(amazon);
        assertNull(jot.getTransactionById("50003", "T3001").getReceiptImageId());
    }
}
