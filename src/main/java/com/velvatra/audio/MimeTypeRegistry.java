package com.velvatra.audio;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.webkit.MimeTypeMap;

import app.util.FileUtil;
import com.jaldatra.toolkits.feature_clean.R;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeRegistry {

    private static MimeTypeRegistry instance;

    // Map of extensions in lower case
    private Map<String, String> extensionToMime = new HashMap<String, String>();
    private Map<String, Drawable> iconsByMime = new HashMap<String, Drawable>();

    private MimeTypeRegistry() {
    }

    /**
     * instance is assigned before parsing, so if parsing throws, the exception is printed and the
     * partly filled registry is still returned and kept. Later calls reuse it whatever ctx they
     * pass.
     */
    public static MimeTypeRegistry getInstance(Context ctx) {
        if (instance == null) {
            MimeTypeXmlParser parser = null;

            try {
                parser = new MimeTypeXmlParser(ctx, ctx.getPackageName());
            } catch (Exception e) {
            }
            MimeTypeRegistry mime = new MimeTypeRegistry();
            try {
                XmlResourceParser xml = ctx.getResources().getXml(R.xml.mimetypes);
                instance = mime;
                parser.parse(xml, mime);
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
        return instance;
    }

    public Drawable getIcon(String mimeType) {
        return iconsByMime.get(mimeType);
    }

    /**
     * Strips the first character of the helper's extension before asking MimeTypeMap. On a miss,
     * the registered map is queried with the lowercased extension exactly as the helper returned
     * it, leading character included, so registered keys must use that same form to match.
     */
    public String getMimeTypeForFile(String path) {
        String extension = FileUtil.getFileExtension(path);
        if (extension.length() > 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
            if (mime != null)
                return mime;
        }

        extension = extension.toLowerCase();
        String mimeType = extensionToMime.get(extension);
        if (mimeType == null) {
            mimeType = "*/*";
        }
        return mimeType;
    }

    public void registerMimeType(String extension, String mimeType) {
        extension = extension.toLowerCase();
        extensionToMime.put(extension, mimeType);
    }

    /**
     * Icons are keyed by MIME type, so a later extension with the same type replaces the earlier
     * icon.
     */
    public void registerMimeTypeWithIcon(String extension,
                                         String mimeType,
                                         Drawable icon) {
        registerMimeType(extension, mimeType);
        iconsByMime.put(mimeType, icon);
    }
}
