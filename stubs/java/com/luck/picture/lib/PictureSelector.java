// Stand-in for PictureSelector (com.luck.picture.lib), not served here: opens the platform's image
// picker for a result and turns the returned Uris into file paths.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    /** Kept from the last forResult, as obtainMultipleResult gets only the result Intent. */
    static Context appContext;
    static String savePath;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * One LocalMedia per picked Uri: a file: Uri gives its path; other content is copied into the
     * compressSavePath folder (the cache folder when that is not writable).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            result.add(new LocalMedia(ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : copy(uri, i)));
        }
        return result;
    }

    private static String copy(Uri uri, int index) {
        ContentResolver resolver = appContext.getContentResolver();
        File dir = savePath == null ? null : new File(savePath);
        if (dir == null || !dir.isDirectory() || !dir.canWrite()) {
            dir = appContext.getCacheDir();
        }
        String type = resolver.getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + uri, e);
        }
        return file.getPath();
    }
}
