/*
 * Shows a vertical notification box with an optional bold title and a description, tinted by a
 * status code. Every constructor goes through init, which pads the view by 8dp, inflates its
 * layout into itself, finds the title and text views, and then reads the title, description and
 * status from XML attributes when they are present. setEstadoNotificacionContextual picks one
 * color resource for the status. It applies that color at full strength to both texts and, blended
 * 70% toward white by lighter, to the background. The status can be changed at runtime, but the
 * title and text are set only from XML.
 */
package com.ue.projects.framework.uecomponents.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.ue.projects.framework.uecomponents.R;
import com.ue.projects.framework.uecomponents.view.UETextViewLayout;

public class UEContextualNotificacionLayout extends LinearLayout {
    /**
     * These are the status codes used by setEstadoNotificacionContextual and the ue_status
     * attribute. Only ERROR, WARNING and EXITO select their own color; INFO and any other integer
     * fall back to ue_primary.
     */
    public static final int ESTADO_ERROR = -1;
    public static final int ESTADO_EXITO = 1;
    public static final int ESTADO_INFO = 2;
    public static final int ESTADO_WARNING = 0;
    private UETextViewLayout ueCompNotifTexto;
    private UETextViewLayout ueCompNotifTitulo;

    public UEContextualNotificacionLayout(Context context) {
        super(context);
        // With no attributes, init leaves the title and text as the inflated layout defines them
        // and applies only ESTADO_INFO.
        init(context, null);
    }

    public UEContextualNotificacionLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public UEContextualNotificacionLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // 8dp padding on every side
        int padding = (int) (getResources().getDisplayMetrics().density * 8.0f);
        setPadding(padding, padding, padding, padding);
        setOrientation(VERTICAL);
        // The layout must be inflated before the findViewById lookups, because the title and text
        // views exist only once it is attached to this view.
        inflate(getContext(), R.layout.ue_component_contextual_notificacion, this);
        this.ueCompNotifTitulo = findViewById(R.id.ue_comp_notif_titulo);
        this.ueCompNotifTexto = findViewById(R.id.ue_comp_notif_texto);
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.UEContextualNotificacionLayout);
            setTitle(typedArray.getString(R.styleable.UEContextualNotificacionLayout_ue_text_title));
            setText(typedArray.getString(R.styleable.UEContextualNotificacionLayout_ue_text_description));
            // A missing ue_status attribute falls back to ESTADO_INFO, which gives the primary
            // color.
            setEstadoNotificacionContextual(typedArray.getInt(R.styleable.UEContextualNotificacionLayout_ue_status, ESTADO_INFO));
            typedArray.recycle();
            // Returning here skips the default-status call below, since the status was already
            // applied from the attributes.
            return;
        }
        setEstadoNotificacionContextual(ESTADO_INFO);
    }

    /**
     * Null and empty text both become an empty string, so the description view never keeps older
     * text.
     */
    private void setText(String text) {
        if (this.ueCompNotifTexto != null) {
            if (!TextUtils.isEmpty(text)) {
                this.ueCompNotifTexto.setText(text);
            } else {
                this.ueCompNotifTexto.setText("");
            }
        }
    }

    /**
     * A null or empty title hides the title view with GONE, so it takes no space, and clears it. A
     * non-empty title is shown in bold.
     */
    private void setTitle(String title) {
        if (this.ueCompNotifTitulo != null) {
            if (!TextUtils.isEmpty(title)) {
                this.ueCompNotifTitulo.setVisibility(VISIBLE);
                this.ueCompNotifTitulo.setText(title);
                this.ueCompNotifTitulo.setTypeface(null, Typeface.BOLD);
                return;
            }
            this.ueCompNotifTitulo.setVisibility(GONE);
            this.ueCompNotifTitulo.setText("");
        }
    }

    public void setEstadoNotificacionContextual(int estado) {
        int colorRes = R.color.ue_primary;
        // For example, estado -1 gives ue_error, 0 gives ue_warning, 1 gives ue_positive, and 2 or
        // 5 keep ue_primary.
        if (estado != ESTADO_ERROR) {
            if (estado == ESTADO_WARNING) {
                colorRes = R.color.ue_warning;
            } else if (estado == ESTADO_EXITO) {
                colorRes = R.color.ue_positive;
            }
        } else {
            colorRes = R.color.ue_error;
        }
        float[] radii = {8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f};
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(lighter(ActivityCompat.getColor(getContext(), colorRes), 0.7f));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        // The background is the status color lightened by 0.7, while the two texts use the
        // unmodified color. For example, a red of 255,0,0 becomes a 255,178,178 background.
        setBackgroundColor(lighter(ActivityCompat.getColor(getContext(), colorRes), 0.7f));
        this.ueCompNotifTitulo.setTextColor(ActivityCompat.getColor(getContext(), colorRes));
        this.ueCompNotifTexto.setTextColor(ActivityCompat.getColor(getContext(), colorRes));
    }

    // Blends the color towards white by the given factor, keeping its alpha
    private int lighter(int color, float factor) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        float remaining = 1.0f - factor;
        // Each channel becomes c*(1-factor)+255*factor. For example, with factor=0.7 a channel of 0 becomes 178
        // and 255 stays 255.
        return Color.argb(alpha, (int) ((((red * remaining) / 255.0f) + factor) * 255.0f), (int) ((((green * remaining) / 255.0f) + factor) * 255.0f), (int) ((((blue * remaining) / 255.0f) + factor) * 255.0f));
    }
}
