/*
 * Plain holder of the views that make up one file row (container, icon, checkbox and three text
 * fields), shared as public fields.
 */
package com.velvatra.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文件item行
 */
public class FileItemHolder {

    /**
     * 整個條目的容器
     */
    public LinearLayout container;

    public ImageView icon;

    /**
     * 選擇框
     */
    public CheckBox checkBox;

    public TextView titleText;

    public TextView subtitleText;

    public TextView sizeText;


}
