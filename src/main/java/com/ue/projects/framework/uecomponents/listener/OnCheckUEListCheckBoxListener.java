package com.ue.projects.framework.uecomponents.listener;

import android.widget.CheckBox;

import com.ue.projects.framework.uecomponents.component.UEListCheckBoxLayout;

/**
 * Told when an option of a UEListCheckBoxLayout is checked or unchecked, with its index.
 */
public interface OnCheckUEListCheckBoxListener {
    void setOnItemCheckedChangeListener(UEListCheckBoxLayout layout, CheckBox checkBox, int position);
}
