/*
 * Lets the user set reading font size, text color, background color and text alignment, previews
 * each change on a sample page in a WebView, and saves it to the shared_preferences file.
 * onCreateView reads the saved values into a seek bar, two color swatches and an alignment
 * spinner, then loads a template filled with a style sheet from raw resources. Each control's
 * listener commits its preference and runs a small script that restyles the page body or its
 * 'title' and 'text' elements. When the page finishes loading, MyWebClient reads the preferences
 * again and applies all of them together.
 */
package com.telnoto.marca.ui.settings.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.telnoto.marca.R;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class SettingsVisualOptionsFragment extends Fragment {
    /**
     * Defaults used when no color has been saved; both have a full alpha byte of 0xff.
     */
    static final int blackColor = 0xff000000;
    static final int whiteColor = 0xffdcdcdc;
    // initialize at black text and white background
    int textColor = blackColor;
    /**
     * Current colors, refreshed from preferences in onCreateView and updated by the color pickers;
     * each picker opens with the matching value.
     */
    int backgroundColor = whiteColor;
    /**
     * Base pixel sizes of the sample title and body at scale 1.0; the chosen scale multiplies them
     * and the result is truncated, so at 1.5 the title becomes 34px and the body 22px.
     */
    static final int titleSize = 23;
    static final int textSize = 15;

    View mBackgroundColorView;
    View mTextColorView;
    WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StatsTracker.track("Ajustes", "Opciones de visualizaci\u00f3n", null, null, null, null, null, false);
	}
	
	@Override
	public void onDestroyView() {
		// Stops any pending load and drops the view references so the fragment holds no views once
		// its view hierarchy is gone.
		if(mWebView != null) {
			mWebView.stopLoading();
			mWebView = null;
		}
		
		mBackgroundColorView = null;
		mTextColorView = null;
		
		super.onDestroyView();
	}

    @SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.settings_visualoptions_fragment, container, false);

		mWebView = (WebView) view.findViewById(R.id.settings_font_webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

		WebSettings webSettings = mWebView.getSettings();
		// Form data and passwords are not stored. JavaScript is required because every style
		// change is applied by running a script in the page.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		// MyWebClient reapplies the saved styles once the sample page finishes loading.
		mWebView.setWebViewClient(new MyWebClient());

		SeekBar sb = (SeekBar) view.findViewById(R.id.settings_fontsize_seekbar);
		// Every reader and writer in this class uses this same file and the same keys.
		SharedPreferences sp = getActivity().getSharedPreferences("shared_preferences", Activity.MODE_PRIVATE);
		backgroundColor = sp.getInt("SETTINGS_BACKGROUND_COLOR", whiteColor);
		textColor = sp.getInt("SETTINGS_TEXT_COLOR", blackColor);

		// Scale factor stored by the seek bar listener; it is 1.0 when nothing has been saved.
		float fontSize = sp.getFloat("SETTINGS_FONT_SIZE", 1.0f);

        // Parchear 0.5 al minimo
		int progress = (int) ((fontSize - 0.5) * 100);
		// Inverse of the listener's size = progress / 100 * 1.5 + 0.5: a saved 1.0 gives (int)(0.5
		// * 100) = 50, then 50 / 1.5 truncates to 33, which the listener maps back to 0.995.
		progress = (int) (progress / 1.5);

		sb.setProgress(progress);
		// Attached after setProgress so the initial position neither writes a preference nor runs
		// a script.
		sb.setOnSeekBarChangeListener(monOnSeekBarChangeListener);
        
        mBackgroundColorView = view.findViewById(R.id.settings_visualoptions_background_color);
        mBackgroundColorView.setOnClickListener(onBackgroundColorClickListener);
        // The swatch's fill shows its color, and tapping it opens a picker seeded with that color.
        mBackgroundColorView.setBackgroundColor(backgroundColor);
        
        mTextColorView = view.findViewById(R.id.settings_visualoptions_text_color);
        mTextColorView.setOnClickListener(onTextColorClickListener);
        mTextColorView.setBackgroundColor(textColor);

        Spinner textAlign = (Spinner) view.findViewById(R.id.settings_visualoptions_text_align);
        String[] array = getResources().getStringArray(R.array.settings_text_align_array);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
            R.layout.settings_visualoptions_spinner, array);

        textAlign.setAdapter(spinnerArrayAdapter);
        // Set before setSelection, so the selection made below can also reach the listener.
        textAlign.setOnItemSelectedListener(onTextAlignClickListener);

        String align = sp.getString("SETTINGS_TEXT_ALIGN", "left");
        // Positions 0 to 3 stand for left, right, justify and center, the same mapping
        // onItemSelected uses; matching ignores case, and an unknown saved value sets no
        // selection.
        if ("left".equalsIgnoreCase(align))
            textAlign.setSelection(0);
        if ("right".equalsIgnoreCase(align))
            textAlign.setSelection(1);
        if ("justify".equalsIgnoreCase(align))
            textAlign.setSelection(2);
        if ("center".equalsIgnoreCase(align))
            textAlign.setSelection(3);

        try {
            String styles = Utils.rawToString(getResources(), R.raw.example_styles);
            String html = Utils.rawToString(getResources(), R.raw.example_template);
            // The template holds a format specifier that receives the whole style sheet, so any
            // literal percent sign in it must be written as %%.
            html = String.format(html, styles);
            // With the asset base URL, relative links in the template resolve against the app's
            // assets folder.
            mWebView.loadDataWithBaseURL("file:///android_asset", html, "text/html", "UTF-8", "about:blank");
        } catch (IOException e) {
            e.printStackTrace();
        }

		return view;
	}

    private final SeekBar.OnSeekBarChangeListener monOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// maps progress 0-100 to a 0.5-2.0 scale
			double size = (double) progress / 100 * 1.5 + 0.5;
			// Example: progress 100 gives size 2.0, so the title is 46px and the body 30px;
			// progress 0 gives 0.5, so the title is 11px and the body 7px.
			int titleFinalSize = (int)(titleSize * size);
			int textFinalSize = (int)(textSize * size);  
			
			SharedPreferences sp = getActivity().getSharedPreferences("shared_preferences", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Written on every progress change; commit writes to storage synchronously before
			// returning.
			editor.putFloat("SETTINGS_FONT_SIZE", (float) size);
			editor.commit();
			
			// evaluateJavascript exists from KitKat on; older releases run the same script by
			// loading a javascript: URL.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				mWebView.loadUrl("javascript: document.getElementById('title').style.fontSize='"+ titleFinalSize +"px';");
				mWebView.loadUrl("javascript: document.getElementById('text').style.fontSize='"+ textFinalSize +"px';");
			} else {
				mWebView.evaluateJavascript("javascript: document.getElementById('title').style.fontSize='" + titleFinalSize + "px';", null);
				mWebView.evaluateJavascript("javascript: document.getElementById('text').style.fontSize='" + textFinalSize + "px';", null);
			}
		}
	};
	
	final ColorPickerDialog.OnColorChangedListener mOnBackgroundColorChangeListener = new ColorPickerDialog.OnColorChangedListener() {
    
		@Override
		public void onColorChanged(int color) {
			// The field is updated first so the next picker opens at this color; then the swatch,
			// the preview and the stored value are updated.
			backgroundColor = color;
			mBackgroundColorView.setBackgroundColor(color);
			loadBackgroundColor(color);
			
			SharedPreferences sp = getActivity().getSharedPreferences("shared_preferences", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("SETTINGS_BACKGROUND_COLOR", color);
			editor.commit();
		}
	};
	
	final ColorPickerDialog.OnColorChangedListener mOnTextColorChangeListener = new ColorPickerDialog.OnColorChangedListener() {
		
		@Override
		public void onColorChanged(int color) {
			textColor = color;
			mTextColorView.setBackgroundColor(color);
			loadTextColor(color);
			
			SharedPreferences sp = getActivity().getSharedPreferences("shared_preferences", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("SETTINGS_TEXT_COLOR", color);
			editor.commit();
		}
	};

    /**
     * A new dialog is built for each tap, seeded with the current background color.
     */
    private final View.OnClickListener onBackgroundColorClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ColorPickerDialog mDialog = new ColorPickerDialog(getActivity(), backgroundColor);
			mDialog.setOnColorChangedListener(mOnBackgroundColorChangeListener);
			mDialog.show();
		}
	};
	
	private final View.OnClickListener onTextColorClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ColorPickerDialog mDialog = new ColorPickerDialog(getActivity(), textColor);
			mDialog.setOnColorChangedListener(mOnTextColorChangeListener);
			mDialog.show();
		}
	};

    private final AdapterView.OnItemSelectedListener onTextAlignClickListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            String align = "left";

            // Positions outside 0 to 3 keep the left default.
            switch (position) {
                case 0:
                    align = "left";
                    break;

                case 1:
                    align = "right";
                    break;

                case 2:
                    align = "justify";
                    break;

                case 3:
                    align = "center";
                    break;
            }

            loadTextAlign(align);

            SharedPreferences sp = getActivity().getSharedPreferences("shared_preferences", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SETTINGS_TEXT_ALIGN", align);
            editor.commit();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // ignore
        }
    };

    /**
     * Utils.intColorToHex converts the packed int into the string the script assigns as a CSS
     * color.
     */
    void loadBackgroundColor(int color) {
        String strColor = Utils.intColorToHex(color);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.loadUrl("javascript: document.body.style.backgroundColor='" + strColor + "';");
        } else {
            mWebView.evaluateJavascript("javascript: document.body.style.backgroundColor='" + strColor + "';", null);
        }
    }

    void loadTextColor(int color) {
        String strColor = Utils.intColorToHex(color);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // The title and the body text both take the same color.
            mWebView.loadUrl("javascript: document.getElementById('title').style.color='" + strColor + "';");
            mWebView.loadUrl("javascript: document.getElementById('text').style.color='" + strColor + "';");
        } else {
            mWebView.evaluateJavascript("javascript: document.getElementById('title').style.color='" + strColor + "';", null);
            mWebView.evaluateJavascript("javascript: document.getElementById('text').style.color='" + strColor + "';", null);
        }
    }

    /**
     * Only the 'text' element is aligned; the title keeps the template's alignment.
     */
    void loadTextAlign(String align) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.loadUrl("javascript: document.getElementById('text').style.textAlign='" + align + "';");
        } else {
            mWebView.evaluateJavascript("javascript: document.getElementById('text').style.textAlign='" + align + "';", null);
        }
    }

	/**
	 * Reapplies the saved size, colors and alignment once the sample page has loaded, because the scripts
	 * need the 'title' and 'text' elements to exist.
	 */
	private class MyWebClient extends WebViewClient {

		MyWebClient() {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Example and some default values
			int styleBodyColor = whiteColor;
			int styleFontColor = blackColor;

			try {
                // Reads the preferences rather than the fields, so the page matches the last
                // committed values; the broad catch also covers getActivity() returning null after
                // the fragment is detached.
                SharedPreferences sp = getActivity().getSharedPreferences("shared_preferences", Activity.MODE_PRIVATE);

				// Values are read from the preferences this fragment writes them to.
				styleBodyColor = sp.getInt("SETTINGS_BACKGROUND_COLOR", styleBodyColor);
				styleFontColor = sp.getInt("SETTINGS_TEXT_COLOR", styleFontColor);

				float fontSize = sp.getFloat("SETTINGS_FONT_SIZE", 1.0f);
				
				// Same truncating multiplication as in the seek bar listener, applied to the
				// stored scale: 1.0 gives 23px and 15px.
				int titleFinalSize = (int)(titleSize * fontSize);
				int textFinalSize = (int)(textSize * fontSize); 

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					/*
					 * Warning: Use evaluateJavascript(String, ValueCallback<String>) for API 19 and above.
					 */
					mWebView.loadUrl("javascript: document.getElementById('title').style.fontSize='"+ titleFinalSize +"px';");
					mWebView.loadUrl("javascript: document.getElementById('text').style.fontSize='"+ textFinalSize +"px';");
					mWebView.loadUrl("javascript: document.getElementById('title').style.color='" + Utils.intColorToHex(styleFontColor) + "';");
	                mWebView.loadUrl("javascript: document.getElementById('text').style.color='" + Utils.intColorToHex(styleFontColor) + "';");
	                mWebView.loadUrl("javascript: document.body.style.backgroundColor='" + Utils.intColorToHex(styleBodyColor) + "';");
				} else {
					mWebView.evaluateJavascript("javascript: document.getElementById('title').style.fontSize='"+ titleFinalSize +"px';", null);
					mWebView.evaluateJavascript("javascript: document.getElementById('text').style.fontSize='"+ textFinalSize +"px';", null);
					mWebView.evaluateJavascript("javascript: document.getElementById('title').style.color='" + Utils.intColorToHex(styleFontColor) + "';", null);
	                mWebView.evaluateJavascript("javascript: document.getElementById('text').style.color='" + Utils.intColorToHex(styleFontColor) + "';", null);
	                mWebView.evaluateJavascript("javascript: document.body.style.backgroundColor='" + Utils.intColorToHex(styleBodyColor) + "';", null);
				}
				// loadTextAlign chooses between evaluateJavascript and loadUrl by API level on its
				// own.
				loadTextAlign(sp.getString("SETTINGS_TEXT_ALIGN", "left"));
			}
			catch (Exception e) {
				// Any style not yet applied when the exception occurred stays as the template sets
				// it.
				e.printStackTrace();
			}
		}
	}
}
