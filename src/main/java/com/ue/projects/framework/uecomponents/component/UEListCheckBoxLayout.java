/*
 * Shows a vertical list of checkboxes with an optional header and error text, inflating its child
 * views into this LinearLayout. Options come from a string array resource or a String array, and
 * each one becomes a CheckBox child of the inner elements container. Each box is built with the
 * current text size, initial checked state and bottom margin, so those values must be set before
 * the options are built. Position-based getters and setters index those children in insertion
 * order, and a registered listener is told of each checked change along with the option's
 * position.
 */
package com.ue.projects.framework.uecomponents.component;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.ue.projects.framework.uecomponents.R;
import com.ue.projects.framework.uecomponents.listener.OnCheckUEListCheckBoxListener;
import com.ue.projects.framework.uecomponents.view.UETextViewLayout;

public class UEListCheckBoxLayout extends LinearLayout {

    /**
     * Found in init after inflation. findViewById gives null if the layout lacks the id, which is
     * why the methods below check for null.
     */
    private UETextViewLayout ueListCheckboxCabecera;
    private UETextViewLayout ueListCheckboxError;
    private LinearLayout ueListCheckboxElements;

    /**
     * These three values are read only when options are built, so boxes that already exist keep
     * the values they were built with.
     */
    private boolean checkAllOptions;
    /**
     * Held in pixels, for example 42 px for the 14 default at density 3.0.
     */
    private float textSize;
    private int marginBottom;

    private OnCheckUEListCheckBoxListener onCheckUEListCheckBoxListener;

    public UEListCheckBoxLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public UEListCheckBoxLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UEListCheckBoxLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Defaults are set before the attributes are read, so attributes override them. Attributes are
     * read before setListOptions runs, so the built boxes use the attribute values.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Adds 8 dp of padding above and below, which is 16 px at density 2.0.
        setPadding(0,(int)(8 * getResources().getDisplayMetrics().density), 0, (int) (8 * getResources().getDisplayMetrics().density));
        setOrientation(VERTICAL);

        this.checkAllOptions = false;
        this.textSize = 14 * getResources().getDisplayMetrics().density;
        this.marginBottom = (int) (8 * getResources().getDisplayMetrics().density);

        // Inflation attaches the children to this layout, so the findViewById calls below only
        // work after it.
        inflate(getContext(), R.layout.ue_component_list_checkbox, this);
        // Animates header and error visibility changes as well as options being added or removed.
        LayoutTransition layoutTransition = new LayoutTransition();
        setLayoutTransition(layoutTransition);

        ueListCheckboxCabecera = findViewById(R.id.ue_list_checkbox_cabecera);
        ueListCheckboxError = findViewById(R.id.ue_list_checkbox_error);
        ueListCheckboxElements = findViewById(R.id.ue_list_checkbox_elements);

        // With no attributes (the code-only constructor) no header, error or options are set here.
        // Header and error keep whatever visibility the inflated layout gives them.
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UEListCheckBoxLayout);

            this.checkAllOptions = a.getBoolean(R.styleable.UEListCheckBoxLayout_ue_list_all_checked, false);
            this.textSize = a.getDimension(R.styleable.UEListCheckBoxLayout_ue_list_text_size, 14 * getResources().getDisplayMetrics().density);
            // The dimension read here is already in pixels. With no attribute, the
            // default 8 becomes 8 * density, so 16 px at density 2.0.
            this.marginBottom = (int) a.getDimension(R.styleable.UEListCheckBoxLayout_ue_list_margin_options, 8 * getResources().getDisplayMetrics().density);

            setTextHead(a.getString(R.styleable.UEListCheckBoxLayout_ue_list_text_head));
            setTextError(a.getString(R.styleable.UEListCheckBoxLayout_ue_list_text_error));
            // A missing attribute gives -1, which leaves the list empty. Passing attrs applies
            // this layout's XML attributes to each CheckBox as well.
            setListOptions(a.getResourceId(R.styleable.UEListCheckBoxLayout_ue_list_options, -1), attrs);

            a.recycle();
        }
    }

    /**
     * Returns the number of option boxes, or 0 when the container is missing.
     */
    public int getCountOptions(){
        if(this.ueListCheckboxElements != null)
            return this.ueListCheckboxElements.getChildCount();
        else
            return 0;
    }

    /**
     * Returns false for any position at or past the option count.
     */
    public boolean isOptionChecked(int position){
        if(getCountOptions() > position){
            CheckBox ueListCheckBoxOption = (CheckBox)this.ueListCheckboxElements.getChildAt(position);
            return ueListCheckBoxOption.isChecked();
        }
        return false;
    }

    /**
     * Does nothing when the position is at or past the count. A real state change fires the
     * registered listener.
     */
    public void setOptionCheck(int position, boolean check){
        if(getCountOptions() > position){
            CheckBox ueListCheckBoxOption = (CheckBox)this.ueListCheckboxElements.getChildAt(position);
            ueListCheckBoxOption.setChecked(check);
        }
    }

    /**
     * Goes through setOptionCheck, so the listener fires once for each box that was not already
     * checked.
     */
    public void setAllOptionsChecked(){
        if(this.ueListCheckboxElements != null) {
            int mListSize = this.ueListCheckboxElements.getChildCount();
            for(int i = 0; i < mListSize; i++)
                setOptionCheck(i, true);
        }
    }

    /**
     * Stops at the first unchecked box. An empty list, or a missing container, counts as fully
     * checked.
     */
    public boolean fullOptionsChecked(){
        if(this.ueListCheckboxElements != null){
            int mListSize = this.ueListCheckboxElements.getChildCount();
            for (int i = 0; i < mListSize; i++)
                if (!isOptionChecked(i))
                    return false;

            return true;
        } else return true;
    }

    public void setListOptions(int listOptions){
        setListOptions(listOptions, null);
    }

    /**
     * A value of -1 leaves the current options as they are. If the resource can't be loaded, the
     * error is logged and all existing options are removed.
     */
    public void setListOptions(int listOptions, AttributeSet attrs){
        if(listOptions != -1){
            try {
                String[] queryOptions = getResources().getStringArray(listOptions);
                setListOptions(queryOptions, attrs);
            } catch(Exception ex) {
                Log.e("UECOMP", "No se ha podido cargar el listado de opciones");
                this.ueListCheckboxElements.removeAllViews();
            }
        }
    }

    public void setListOptions(String[] queryOptions) {
        setListOptions(queryOptions, null);
    }

    /**
     * Replaces all current options, and null just clears them. Each box gets its array index as a
     * string tag, so the third option is tagged "2".
     */
    public void setListOptions(String[] queryOptions, AttributeSet attrs){
        if(this.ueListCheckboxElements != null){
            if(queryOptions != null) {
                this.ueListCheckboxElements.removeAllViews();

                int mListSize = queryOptions.length;

                for (int i = 0; i < mListSize; i++){
                    final String ueMessage = queryOptions[i];
                    final CheckBox ueListCheckBoxOption = new CheckBox(getContext(), attrs);
                    // The unit is pixels because textSize is already in pixels.
                    ueListCheckBoxOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
                    // This is set before the listener is attached, so the initial state fires no
                    // callback.
                    ueListCheckBoxOption.setChecked(this.checkAllOptions);
                    // Option strings are parsed as HTML, so markup in them is rendered rather than
                    // shown as text.
                    ueListCheckBoxOption.setText(Html.fromHtml(ueMessage));
                    Typeface nuevaTipografia = ResourcesCompat.getFont(getContext(), R.font.barlow_regular);
                    ueListCheckBoxOption.setTypeface(nuevaTipografia);
                    ueListCheckBoxOption.setTag(Integer.toString(i));
                    // The left and top padding are raw pixels, not scaled by density. The right
                    // and bottom padding are kept.
                    ueListCheckBoxOption.setPadding(13,10, ueListCheckBoxOption.getPaddingRight(), ueListCheckBoxOption.getPaddingBottom());
                    ueListCheckBoxOption.setGravity(Gravity.TOP);
                    ueListCheckBoxOption.setButtonTintList(ColorStateList.valueOf((getContext().getResources().getColor(R.color.ue_checkbox_text))));
                    ueListCheckBoxOption.setTextColor(getContext().getResources().getColor(R.color.ue_checkbox_text));
                    LayoutParams layCheckboxElements = new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layCheckboxElements.bottomMargin = this.marginBottom;
                    ueListCheckBoxOption.setLayoutParams(layCheckboxElements);
                    // Captured per iteration, so it equals both the array index and the child
                    // index.
                    final int position =  i;
                    // The field is read when the event happens, so a listener set after the
                    // options are built still gets callbacks.
                    ueListCheckBoxOption.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if(onCheckUEListCheckBoxListener != null)
                            onCheckUEListCheckBoxListener.setOnItemCheckedChangeListener(this, ueListCheckBoxOption, position);
                    });
                    this.ueListCheckboxElements.addView(ueListCheckBoxOption);
                }
            } else {
                this.ueListCheckboxElements.removeAllViews();
            }
        }
    }

    /**
     * A null or empty message hides the error view and clears it. Any other message shows it.
     */
    public void setTextError(String errorMessage){
        if(this.ueListCheckboxError != null){
            if(!TextUtils.isEmpty(errorMessage)){
                this.ueListCheckboxError.setVisibility(VISIBLE);
                this.ueListCheckboxError.setText(errorMessage);
            } else {
                this.ueListCheckboxError.setVisibility(GONE);
                this.ueListCheckboxError.setText("");
            }
        } else {
            Log.e("UECOMP", "TextView Error not exist");
        }
    }

    /**
     * Same rule as setTextError, applied to the header.
     */
    public void setTextHead(String headMessage){
        if(this.ueListCheckboxCabecera != null){
            if(!TextUtils.isEmpty(headMessage)){
                this.ueListCheckboxCabecera.setVisibility(VISIBLE);
                this.ueListCheckboxCabecera.setText(headMessage);
            } else {
                this.ueListCheckboxCabecera.setVisibility(GONE);
                this.ueListCheckboxCabecera.setText("");
            }
        } else {
            Log.e("UECOMP", "TextView Head not exist");
        }
    }

    public OnCheckUEListCheckBoxListener getOnCheckUEListCheckBoxListener() {
        return onCheckUEListCheckBoxListener;
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setOnCheckUEListCheckBoxListener(OnCheckUEListCheckBoxListener onCheckUEListCheckBoxListener) {
        this.onCheckUEListCheckBoxListener = onCheckUEListCheckBoxListener;
    }
}
