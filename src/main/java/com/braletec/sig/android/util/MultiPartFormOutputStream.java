/*
 * To send a body, open a connection with createConnection, send getContentType(boundary) as its
 * Content-Type using the boundary passed to the constructor, write the parts in order, then call
 * close() once. Each write method flushes after its part, so bytes reach the underlying stream
 * part by part. Nothing here tracks state: a body without close() lacks its closing line, and
 * writes after close() go to an already closed stream.
 */
package com.braletec.sig.android.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Writes a multipart/form-data body: each field or file is one part opened by the boundary line,
 * and close() writes the closing boundary. The same boundary goes into the Content-Type header
 * (getContentType).
 */
public class MultiPartFormOutputStream {

    /**
     * Each boundary line is "--" plus the boundary; the closing line adds "--" after the boundary
     * as well.
     */
    private static final String PREFIX = "--";
    /**
     * Multipart lines end in CRLF, not the platform line separator.
     */
    private static final String NEWLINE = "\r\n";

    private final OutputStream out;
    private final String boundary;

    public MultiPartFormOutputStream(OutputStream os, String boundary) {
        this.out = os;
        this.boundary = boundary;
    }

    /**
     * A boundary that will not occur in the parts' contents.
     */
    public static String createBoundary() {
        // Dashes, then the current time in milliseconds in hex, then the bit pattern of a random
        // double in hex, so boundaries made in the same millisecond usually still differ.
        return "--------------------" + Long.toString(System.currentTimeMillis(), 16)
                + Long.toString(Double.doubleToLongBits(Math.random()), 16);
    }

    /**
     * A connection ready for a POST of a body written to its output stream.
     */
    public static URLConnection createConnection(URL url) throws IOException {
        URLConnection urlConn = url.openConnection();
        urlConn.setDoInput(true);
        // Output must be enabled before getOutputStream is called on the connection, or that call
        // throws.
        urlConn.setDoOutput(true);
        urlConn.setUseCaches(false);
        // setDefaultUseCaches changes the default for every URLConnection opened after this one,
        // not only this one.
        urlConn.setDefaultUseCaches(false);
        return urlConn;
    }

    public static String getContentType(String boundary) {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * A text part. Text goes out as UTF-8.
     */
    public void writeField(String name, String value) throws IOException {
        // With boundary B, name "memo" and value "hi", the part is: --B CRLF, then
        // Content-Disposition: form-data; name="memo" CRLF, then CRLF, then hi CRLF.
        write(PREFIX + boundary + NEWLINE);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + NEWLINE);
        // The empty line ends the part's headers; the value starts after it.
        write(NEWLINE);
        write(value);
        // The CRLF after the value puts the next boundary on a line of its own.
        write(NEWLINE);
        out.flush();
    }

    /**
     * A file part with its name, type and bytes.
     */
    public void writeFile(String name, String mimeType, String fileName, byte[] data) throws IOException {
        write(PREFIX + boundary + NEWLINE);
        write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + NEWLINE);
        write("Content-Type: " + mimeType + NEWLINE);
        write(NEWLINE);
        // The bytes go out as given, with no encoding, unlike the UTF-8 text around them.
        out.write(data, 0, data.length);
        write(NEWLINE);
        out.flush();
    }

    private void write(String text) throws IOException {
        // getBytes with a charset name can throw UnsupportedEncodingException, an IOException,
        // which this method passes on.
        out.write(text.getBytes("UTF-8"));
    }

    /**
     * Writes the closing boundary and closes the stream underneath.
     */
    public void close() throws IOException {
        // The closing boundary ends in "--", which marks the end of the body; with boundary B it
        // reads --B-- CRLF.
        write(PREFIX + boundary + PREFIX + NEWLINE);
        out.flush();
        // This also closes the stream given to the constructor, so no more parts can be written to
        // it afterwards.
        out.close();
    }
}
