package com.ue.projects.framework.uecomponents.listener;

import com.ue.projects.framework.uecomponents.view.UEEditTextBaseLayout;

/**
 * Validates a field when it loses focus: false puts the field in its error state.
 */
public interface UEEditTextLayoutListener {
    boolean onCheckContent(UEEditTextBaseLayout vista);
}
