package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;

/**
 * Contenedor de un BannerView que muestra la publicidad según el adUnit recibido.
 * <p>
 * Container of a BannerView that shows advertising according to the received adUnit.
 */
public class UEBannerView extends RelativeLayout
{
	/**
	 * Sentinel for "no background". setBackgroundResource maps it to resource 0, which removes the
	 * background.
	 */
	public final static int BACKGROUND_COLOR_DEFAULT = -1;
	private final static int BACKGROUND_INIT_COLOR = 0;

	private BannerView mAdView;
	private OnBannerViewListener mListener;

	private int mBackgroundColorResource = BACKGROUND_COLOR_DEFAULT;

	public UEBannerView(Context context)
	{
		super(context);
	}

	public UEBannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public UEBannerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public UEBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void loadAd(UEAdItem item, boolean isDebug,boolean canelaActive) throws IllegalStateException
	{
	}

	/**
	 * Crea la vista según el tipo de adUnit
	 * <p>
	 * Creates the view according to the type of adUnit
	 * @param item adUnit de la publicidad<br>adUnit of advertising
	 */
	private void createAdView(UEAdItem item)
	{
		if (getContext() != null)
		{
			// Clears the previous banner before adding a new one, so this container only ever
			// holds the banner created last.
			this.removeAllViews();
			if (mAdView != null)
				mAdView.destroy();
			// The third argument comes from the helper, based on the item's canela flag.
			mAdView = BannerViewFactory.newInstance(getContext(), item,UEDFPHelper.getInstance().hasToLoadInYieldLoveAdsContainer(item.isCanelaActive()));
			addView((View) mAdView);

			// Must run after addView, which gives the child its RelativeLayout params. Before
			// that, getLayoutParams can be null and the banner would not be centered.
			setViewParam();
			// The listener is handed over only here. Calling setOnBannerViewListener later does
			// not reach a banner that already exists.
			mAdView.setOnBannerViewListener(mListener);

			// Hide scrollbars and overscroll effect on the DFP view
			if(mAdView instanceof BannerDFPView)
			{
				((BannerDFPView) mAdView).setVerticalScrollBarEnabled(false);
				((BannerDFPView) mAdView).setHorizontalScrollBarEnabled(false);
				((BannerDFPView) mAdView).setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}

	/**
	 * Ajusta los parámetros de layout de la vista del Banner
	 * <p>
	 * Adjusts the layout parameters of the Banner view
	 */
	private void setViewParam()
	{
		ViewGroup.LayoutParams layoutParams = ((View) mAdView).getLayoutParams();
		// Only RelativeLayout params support addRule. Any other params type is left unchanged.
		if(layoutParams != null && layoutParams instanceof LayoutParams)
		{
			LayoutParams params = (LayoutParams)layoutParams;
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.alignWithParent = true;
		}
	}

	@Override
	public void setBackgroundResource(int resid)
	{
		// The requested id is stored as given. Only the -1 sentinel is replaced, by 0.
		mBackgroundColorResource = resid;
		if(mBackgroundColorResource != BACKGROUND_COLOR_DEFAULT)
			super.setBackgroundResource(mBackgroundColorResource);
		else super.setBackgroundResource(BACKGROUND_INIT_COLOR);
	}

	/**
	 * <hr></hr>
	 * Listener que nos notifica la carga exitosa o erronea de un UEBannerView
	 * <p>
	 * Listener that notifies us of the successful or erroneous loading of a
	 * UEBannerView.
	 * <hr></hr>
	 *
	 * @param listener Implementación de la interfaz OnBannerViewListener.<br>
	 *                 Implementing the OnBannerViewListener interface.
	 */
	public void setOnBannerViewListener(OnBannerViewListener listener)
	{
		this.mListener = listener;
	}

	/**
	 * <hr></hr>
	 * Función que nos indica si el Banner ha sido cargado correctamente
	 * <p>
	 * Function that tells us if the Banner has been loaded correctly
	 * <hr></hr>
	 *
	 * @return Si el Banner ha sido cargado correctamente<br>If the banner was
	 * loaded correctly
	 */
	public boolean isLoaded()
	{
		// False until a banner has been created, as well as while it is still loading.
		return mAdView != null && mAdView.isLoaded();
	}

	/**
	 * cede el control al adview
	 */
	public void destroy () {
		if (mAdView != null)
			mAdView.destroy();
	}

	/**
	 * cede el control al adview
	 */
	public void pause () {
		if (mAdView != null)
			mAdView.pause();
	}

	/**
	 * cede el control al adview
	 */
	public void resume () {
		if (mAdView != null)
			mAdView.resume();
	}

	/**
	 * gets the adsize
	 */
	public AdSize getAdViewSize()
	{
		// Null when the banner is not a DFP view or its publisher view has not been created.
		if(mAdView instanceof BannerDFPView && ((BannerDFPView)mAdView).mPublisherAdView != null)
			return ((BannerDFPView)mAdView).mPublisherAdView.getAdSize();
		else return null;
	}

	@Override
	public void onAttachedToWindow()
	{
		// Runs on every attach, so the container's scroll settings are reapplied each time.
		super.onAttachedToWindow();
		// Hide scrollbars and overscroll effect on this container
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
}
