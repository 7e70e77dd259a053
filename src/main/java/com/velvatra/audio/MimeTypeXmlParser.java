/*
 * Walks a mimetypes XML resource and registers each "type" element's extension, mimetype and
 * optional icon into a MimeTypeRegistry. parse must be called first, since it sets the parser and
 * registry fields that parseDocument and readTypeEntry read.
 */
package com.velvatra.audio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.velvatra.icon.IconFactory;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MimeTypeXmlParser {
	private XmlPullParser parser;
	private MimeTypeRegistry registry;

	private Context context;



	public MimeTypeXmlParser(Context ctx,String packageName) throws PackageManager.NameNotFoundException {
		context = ctx;
	}

	/**
	 * An icon attribute is resolved through IconFactory. The entry is registered with its icon
	 * only when one is found, and otherwise without one, including when resolution throws.
	 */
	private void readTypeEntry() {
		String ext = parser.getAttributeValue(null, "extension");
		String mime = parser.getAttributeValue(null, "mimetype");
		String iconRes = parser.getAttributeValue(null, "icon");
		if (iconRes != null) {
			try {

					Drawable icon = IconFactory.getIcon(context,iconRes);

					if (icon != null) {
						registry.registerMimeTypeWithIcon(ext, mime, icon);
						return;
					}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
		registry.registerMimeType(ext, mime);
	}

	public void parse(XmlResourceParser parser, MimeTypeRegistry registry) 
			throws XmlPullParserException, IOException {
		this.parser = parser;
		this.registry = registry;
		parseDocument();
	}

	public void parseDocument() throws XmlPullParserException, IOException {
		int eventType = parser.getEventType();
		String eventName;
		// Steps through events until END_DOCUMENT, and only START_TAG events named "type" produce
		// a registry entry.
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			eventName = parser.getName();

			if (eventType == XmlResourceParser.START_TAG) {
				if (!eventName.equals("MimeTypes") && eventName.equals("type"))
					readTypeEntry();
			} else if (eventType == XmlResourceParser.END_TAG) {
				eventName.equals("MimeTypes");
			}
			eventType = parser.next();
		}
	}
}
