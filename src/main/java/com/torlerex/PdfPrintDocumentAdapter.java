/*
 * onLayout reports a document with one page, named after the URI's last path segment. onWrite
 * streams the URI's bytes from the content resolver into the spooler's file descriptor in
 * 8192-byte chunks, with no parsing. Cancellation is checked before layout and after each chunk is
 * read. An IOException from opening, reading or writing is reported as a failed write, with its
 * message.
 */
package com.torlerex;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands the print spooler a finished one-page PDF: the bytes behind a content URI, copied as they
 * are.
 */
public class PdfPrintDocumentAdapter extends PrintDocumentAdapter {

    private final Context context;
    private final Uri uri;

    public PdfPrintDocumentAdapter(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The page count is set to one; it is not read from the file.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(uri.getLastPathSegment())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(1)
                .build();
        // The second argument tells the spooler whether the layout changed. On the first call, old
        // attributes are null, so equals is false and the layout counts as changed.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // try-with-resources closes both streams on every exit, including a cancel return. If the
        // file behind the URI is gone, opening throws FileNotFoundException, which is an
        // IOException, so the spooler hears onWriteFailed.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream. With this non-empty buffer it never
            // returns 0, so the loop ends only at the end.
            while ((read = in.read(buffer)) > 0) {
                if (cancellationSignal.isCanceled()) {
                    // The check comes after a read but before that chunk is written. A cancel
                    // already set means nothing is written; a later cancel leaves the bytes copied
                    // so far in the destination.
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buffer, 0, read);
            }
            // ALL_PAGES is reported whatever range was asked for, which agrees with the single
            // page given in onLayout.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            callback.onWriteFailed(e.getMessage());
        }
    }
}
