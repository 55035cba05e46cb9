/*
 * Stand-in for Tencent X5/TBS's document reader (com.tencent.smtt.sdk): without the X5 core it shows
 * what Android can show itself. openFile() renders Bundle "filePath": plain text (txt, and other
 * text types) in a scrolling TextView, images with BitmapFactory, PDF pages with PdfRenderer; for
 * other types (doc, ppt, xls ...) or a file that cannot be read it shows a message naming the file.
 * preOpen() accepts every type, since the message is the fallback.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;

/**
 * preOpen stores the lowercased type and openFile picks a renderer from it, so preOpen must run
 * first; each open replaces earlier content, and onStop frees the PDF renderer. The real reader
 * draws through the X5 core instead.
 */
public class TbsReaderView extends FrameLayout {

    private static final long MAX_TEXT_BYTES = 2 * 1024 * 1024;

    /**
     * The callback is stored but never called in this stub, whereas the real reader reports its
     * events through onCallBackAction.
     */
    private final ReaderCallback mCallback;
    private String mType = "";
    private PdfRenderer mPdf;
    private ParcelFileDescriptor mPdfFd;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mCallback = callback;
        setBackgroundColor(Color.WHITE);
    }

    public boolean preOpen(String type, boolean isTemp) {
        mType = type == null ? "" : type.toLowerCase(Locale.ROOT);
        // The real reader returns false here when it cannot open the type, and callers check that
        // before openFile; this stub always returns true and does not use isTemp.
        return true;
    }

    public void openFile(Bundle bundle) {
        removeAllViews();
        // Only "filePath" is read; a "tempPath" entry, which the real reader uses for its working
        // files, is ignored here.
        String path = bundle == null ? null : bundle.getString("filePath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            showMessage("File not found: " + path);
            return;
        }
        try {
            if (mType.equals("txt") || mType.equals("csv") || mType.equals("xml") || mType.equals("json")
                    || mType.equals("html") || mType.equals("htm")) {
                showText(file);
            } else if (mType.equals("jpg") || mType.equals("jpeg") || mType.equals("png") || mType.equals("gif")
                    || mType.equals("bmp") || mType.equals("webp")) {
                showImage(file);
            } else if (mType.equals("pdf")) {
                showPdf(file);
            } else {
                showMessage("This reader cannot show ." + mType + " files without the X5 core: " + file.getName());
            }
        } catch (IOException | RuntimeException e) {
            removeAllViews();
            showMessage("Cannot open " + file.getName() + ": " + e);
        }
    }

    public void onStop() {
        closePdf();
        removeAllViews();
    }

    private void showText(File file) throws IOException {
        if (file.length() > MAX_TEXT_BYTES) {
            showMessage("File too large to show: " + file.getName());
            return;
        }
        StringBuilder text = new StringBuilder();
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                text.append(buf, 0, n);
            }
        } finally {
            reader.close();
        }
        TextView view = newText(text);
        view.setGravity(Gravity.START);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(view);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showImage(File file) throws IOException {
        Bitmap bitmap;
        InputStream in = new FileInputStream(file);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            showMessage("Cannot decode image: " + file.getName());
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showPdf(File file) throws IOException {
        closePdf();
        mPdfFd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        mPdf = new PdfRenderer(mPdfFd);
        int width = getResources().getDisplayMetrics().widthPixels;
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mPdf.getPageCount(); i++) {
            PdfRenderer.Page page = mPdf.openPage(i);
            try {
                int height = Math.max(1, (int) ((long) page.getHeight() * width / Math.max(1, page.getWidth())));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } finally {
                page.close();
            }
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(pages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void closePdf() {
        if (mPdf != null) {
            mPdf.close();
            mPdf = null;
        }
        if (mPdfFd != null) {
            try {
                mPdfFd.close();
            } catch (IOException ignored) {
            }
            mPdfFd = null;
        }
    }

    private void showMessage(String message) {
        TextView view = newText(message);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView newText(CharSequence text) {
        TextView view = new TextView(getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.BLACK);
        view.setText(text);
        return view;
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
