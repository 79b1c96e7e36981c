package com.ue.projects.framework.uecomponents.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Common API of the UE text input layouts: hint, helper text, text, error and the check of the
 * content when the field loses focus.
 */
public interface UEEditTextBaseLayout {
    void init(Context context, AttributeSet attrs);

    String getHelperText();

    void setHelperText(String helperText);

    String getHint();

    void setHint(String hint);

    String getText();

    void setText(String text);

    String getError();

    void setError(String error);

    void removeError();

    boolean getUECheckLostFocus();

    void setUECheckLostFocus(boolean checkLostFocus);
}
