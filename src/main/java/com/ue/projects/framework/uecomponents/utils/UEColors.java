/*
 * Maps an integer color code to a color from this library's resources.
 */
package com.ue.projects.framework.uecomponents.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ue.projects.framework.uecomponents.R;

public class UEColors {

    public static int getUEValueColor(Context mContext, int ueColor){

        // The default covers any code outside 0 to 8, so for example 12 or -1 give the same color
        // as code 2.
        int result = ContextCompat.getColor(mContext, R.color.ue_basic);

        switch(ueColor){
            case 0:
                result = ContextCompat.getColor(mContext, R.color.ue_primary);
                break;
            case 1:
                result = ContextCompat.getColor(mContext, R.color.ue_secondary);
                break;
            case 2:
                result = ContextCompat.getColor(mContext, R.color.ue_basic);
                break;
            case 3:
                result = ContextCompat.getColor(mContext, R.color.ue_basic_gray);
                break;
            case 4: // info
                result = ContextCompat.getColor(mContext, R.color.ue_info);
                break;
            case 5: // positive
                result = ContextCompat.getColor(mContext, R.color.ue_positive);
                break;
            case 6: // error
                result = ContextCompat.getColor(mContext, R.color.ue_error);
                break;
            case 7: // blanco
                result = ContextCompat.getColor(mContext, R.color.ue_blanco);
                break;
            case 8: // negro
                result = ContextCompat.getColor(mContext, R.color.ue_negro);
                break;
        }

        return result;
    }

}
