/*
 * Holds the settings of one ad slot and turns them into what an ad request needs: a Bundle of
 * key-value targeting, the final ad unit path, and size arrays for Google ads, Amazon and prebid.
 * Sizes come from the explicit UEAdSize array when it is set, and from per-id defaults in
 * UEAdUnitTypes otherwise. The object moves between Android components as a Parcelable, so the
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. clone builds
 * an independent copy through the setters, while equals and hashCode compare only part of the
 * fields.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.device.ads.DTBAdSize;
import com.google.android.gms.ads.AdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UEAdItem implements Parcelable
{

	/**
	 * FIXED_BOTTOM and FIXED_TOP are the only values setFixedPosition keeps; anything else is
	 * stored as an empty string.
	 */
	public static final String FIXED_BOTTOM = "bottom";
	public static final String FIXED_TOP = "top";
	/**
	 * Path separator used to split and rebuild the ad unit id in setAdUnitIdCheckingSegment.
	 */
	public static final String TXT_BARRA = "/";
	/**
	 * Read once when the class loads, from a non-final static in UEAdUnitTypes, so later
	 * assignments to CUSTOM_DEFAULT do not change this value or isCustom.
	 */
	public static final int DEFAULT_CUSTOM_POSITION = UEAdUnitTypes.CUSTOM_DEFAULT;

	private boolean canelaActive = false;
	private String id;
	private String adUnitId;
	private String fixedPosition;
	private String adUnitSegment;
	private String adUnitSufix;
	private String urlAds;
	private String title;
	private String subtitle;
	private String adUnitFacebookId;
	private int position;
	private boolean refresh;
	private int positionInJson;
	private int timeGap;
	private int delay;
	private boolean preload;
	private boolean fluid;
	/**
	 * A null params means no targeting, and getParams then returns an empty Bundle; a null sizes
	 * makes getSizes fall back to the defaults for the id.
	 */
	private UEAdParam[] params;
	private UEAdSize[] sizes;

	private String contentUrl;

	private boolean mDinamic;
	private boolean mHideLabel;

	private String bgColorLeft;
	private String bgColorRight;
	private String titleColor;

	public UEAdItem()
	{

	}

	/**
	 * Must mirror writeToParcel field by field. A field added, removed or moved on only one side
	 * shifts every later read onto the wrong bytes. Booleans travel as one byte, where any
	 * non-zero value means true.
	 */
	protected UEAdItem(Parcel in)
	{
		id = in.readString();
		adUnitId = in.readString();
		fixedPosition = in.readString();
		adUnitSegment = in.readString();
		adUnitSufix = in.readString();
		urlAds = in.readString();
		title = in.readString();
		subtitle = in.readString();
		adUnitFacebookId = in.readString();
		position = in.readInt();
		refresh = in.readByte() != 0;
		positionInJson = in.readInt();
		timeGap = in.readInt();
		delay = in.readInt();
		preload = in.readByte() != 0;
		fluid = in.readByte() != 0;
		params = in.createTypedArray(UEAdParam.CREATOR);
		sizes = in.createTypedArray(UEAdSize.CREATOR);
		contentUrl = in.readString();
		mDinamic = in.readByte() != 0;
		mHideLabel = in.readByte() != 0;
		canelaActive = in.readByte() != 0;
		bgColorLeft = in.readString();
		bgColorRight = in.readString();
		titleColor = in.readString();
	}

	public static final Creator<UEAdItem> CREATOR = new Creator<UEAdItem>()
	{
		@Override
		public UEAdItem createFromParcel(Parcel in)
		{
			return new UEAdItem(in);
		}

		@Override
		public UEAdItem[] newArray(int size)
		{
			return new UEAdItem[size];
		}
	};

	/**
	 * Builds a new Bundle on every call, so changes to the result do not touch this item. When two
	 * params share a key, the later one overwrites the earlier.
	 */
	public Bundle getParams()
	{
		Bundle params = new Bundle();
		if (this.params != null)
		{
			for (UEAdParam param: this.params)
			{
				params.putString(param.getKey(), param.getValue());
			}
		}
		return params;
	}

	/**
	 * Replaces all params with one UEAdParam per Bundle key, in keySet order, reading each value
	 * with getString. The Bundle must not be null, because its size is taken first.
	 */
	public void setParams(Bundle params)
	{
		int i = 0;
		this.params = new UEAdParam[params.size()];
		for (String key: params.keySet())
		{
			String value = params.getString(key);
			this.params[i] = new UEAdParam();
			this.params[i].setKey(key);
			this.params[i].setValue(value);
			i++;
		}
	}

	public String getFixedPosition()
	{
		return fixedPosition;
	}

	/**
	 * TextUtils.equals is null-safe and case-sensitive: "top" is kept as is, while "Top" or null
	 * is stored as "".
	 */
	public void setFixedPosition(String fixedPosition)
	{
		if (!TextUtils.equals(fixedPosition, FIXED_BOTTOM) && !TextUtils.equals(fixedPosition, FIXED_TOP))
		{
			this.fixedPosition = "";
		}
		else
		{
			this.fixedPosition = fixedPosition;
		}
	}

	public UEAdParam[] getUEAdParams()
	{
		return params;
	}

	public void setUEAdParams(UEAdParam[] params)
	{
		this.params = params;
	}

	public String getId()
	{
	    return id;
    }

    public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Melsadex is recognised by the id alone, compared null-safely.
	 */
	public boolean isTypeMelsadex()
	{
		return TextUtils.equals(getId(), UEAdUnitTypes.DFP_MELSADEX_ID);
	}

	public String getAdUnitId()
	{
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	/**
	 * Replaces the second segment of the AdUnit Id with the AdUnit segment, if there is one.
	 * <p>
	 * Also appends the AdUnit suffix, if there is one, at the end of the AdUnit Id.
	 *
	 * @param adUnitId the AdUnit Id
	 */
	public void setAdUnitIdCheckingSegment(String adUnitId)
	{
		if (!TextUtils.isEmpty(getAdUnitSegment()))
		{
			// A leading slash is stripped so that split does not yield an empty first element. For
			// example, "/1234/home/news" with segment "sports" becomes "1234/home/news", splits
			// into three parts, and is rebuilt as "/1234/sports/news". The rebuilt id always
			// starts with a slash.
			adUnitId = adUnitId.startsWith(TXT_BARRA) ? adUnitId.replaceFirst(TXT_BARRA, "") : adUnitId;
			String adUnitIdSegments[] = adUnitId.split(TXT_BARRA);

			if (adUnitIdSegments.length > 1)
			{
				adUnitIdSegments[1] = getAdUnitSegment();
				adUnitId = "";
				for (String segment: adUnitIdSegments)
				{
					adUnitId += TXT_BARRA + segment;
				}
			}
		}
		if (!TextUtils.isEmpty(getAdUnitSufix()))
		{
			// A slash is added only if one is missing, so it is never doubled. Suffix "amp" turns
			// "/1234/sports/news" into "/1234/sports/news/amp". A null id throws here, or above if
			// a segment is set.
			adUnitId = !adUnitId.endsWith(TXT_BARRA) ? adUnitId + TXT_BARRA : adUnitId;
			adUnitId += getAdUnitSufix();
		}
		setAdUnitId(adUnitId);
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public boolean isRefresh()
	{
		return refresh;
	}

	public void setRefresh(boolean refresh)
	{
		this.refresh = refresh;
	}

	public String getAdUnitFacebookId()
    {
        return adUnitFacebookId;
    }

	public void setAdUnitFacebookId(String adUnitFacebookId)
	{
		this.adUnitFacebookId = adUnitFacebookId;
	}

	public String getUrlAds()
    {
        return urlAds;
    }

	public void setUrlAds(String urlAds)
	{
		this.urlAds = urlAds;
	}

	public String getAdUnitSegment()
	{
		return adUnitSegment;
	}

	public void setAdUnitSegment(String adUnitSegment)
	{
		this.adUnitSegment = adUnitSegment;
	}

	public String getAdUnitSufix()
	{
		return adUnitSufix;
	}

	public void setAdUnitSufix(String adUnitSufix)
	{
		this.adUnitSufix = adUnitSufix;
	}

	public int getTimeGap()
	{
		return timeGap;
	}

	public void setTimeGap(int timeGap)
	{
		this.timeGap = timeGap;
	}

	public int getDelay()
	{
		return delay;
	}

	public void setDelay(int delay)
	{
		this.delay = delay;
	}

	/**
	 * Copies the existing params into a new array sized exactly for both sets, then appends one
	 * UEAdParam per Bundle key. Keys are not merged: a key already present appears twice, and
	 * getParams keeps the later value. A null Bundle only copies the array.
	 */
	public void addParams(Bundle params)
	{
		int i = 0;
		int tam = this.params == null ? 0 : this.params.length;
		int tamBundle = params == null ? 0 : params.size();
		UEAdParam[] newParams = new UEAdParam[tam + tamBundle];

		for (; i < tam; i++)
		{
			newParams[i] = this.params[i];
		}

		if (params != null)
		{
			for (String key: params.keySet())
			{
				String value = params.getString(key);
				newParams[i] = new UEAdParam();
				newParams[i].setKey(key);
				newParams[i].setValue(value);
				i++;
			}
		}
		this.params = newParams;
	}

	public boolean isDinamic()
	{
		return mDinamic;
	}

	public void setDinamic(boolean dinamic)
	{
		mDinamic = dinamic;
	}

	public boolean isHideLabel()
	{
		return mHideLabel;
	}

	public void setHideLabel(boolean hideLabel)
	{
		this.mHideLabel = hideLabel;
	}

	public boolean isCanelaActive()
	{
		return canelaActive;
	}

	public void setCanelaActive(boolean canelaActive)
	{
		this.canelaActive = canelaActive;
	}

	public int getPositionInJson()
	{
		return positionInJson;
	}

	public void setPositionInJson(int positionInJson)
	{
		this.positionInJson = positionInJson;
	}

	public boolean isPreload()
	{
		return preload;
	}

	public void setPreload(boolean preload)
	{
		this.preload = preload;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public boolean isFluid()
	{
		return fluid;
	}

	public void setFluid(boolean fluid)
	{
		this.fluid = fluid;
	}

	public String getContentUrl()
	{
		return contentUrl;
	}

	public void setContentUrl(String contentUrl)
	{
		this.contentUrl = contentUrl;
	}

	public String getBgColorLeft()
	{
		return bgColorLeft;
	}

	public void setBgColorLeft(String bgColorLeft)
	{
		this.bgColorLeft = bgColorLeft;
	}

	public String getBgColorRight()
	{
		return bgColorRight;
	}

	public void setBgColorRight(String bgColorRight)
	{
		this.bgColorRight = bgColorRight;
	}

	public String getTitleColor()
	{
		return titleColor;
	}

	public void setTitleColor(String titleColor)
	{
		this.titleColor = titleColor;
	}

	/**
	 * Copies through the setters rather than super.clone. fixedPosition passes the setter check
	 * again. params goes through a Bundle, so the copy gets its own array. Each size is rebuilt as
	 * a new UEAdSize from its width, height, hash and prebid unit, so editing the copy's sizes
	 * leaves this item untouched.
	 */
	@Override
	public UEAdItem clone(){
		UEAdItem newUEAdItem = new UEAdItem();
		newUEAdItem.setAdUnitId(getAdUnitId());
		newUEAdItem.setId(getId());
		newUEAdItem.setAdUnitSufix(getAdUnitSufix());
		newUEAdItem.setFixedPosition(getFixedPosition());
		newUEAdItem.setAdUnitSegment(getAdUnitSegment());
		newUEAdItem.setUrlAds(getUrlAds());
		newUEAdItem.setAdUnitFacebookId(getAdUnitFacebookId());
		newUEAdItem.setContentUrl(getContentUrl());
		newUEAdItem.setPosition(getPosition());
		newUEAdItem.setRefresh(isRefresh());
		newUEAdItem.setPositionInJson(getPositionInJson());
		newUEAdItem.setTimeGap(getTimeGap());
		newUEAdItem.setDelay(getDelay());
		newUEAdItem.setPreload(isPreload());
		newUEAdItem.setTitle(getTitle());
		newUEAdItem.setFluid(isFluid());
		newUEAdItem.setDinamic(isDinamic());
		newUEAdItem.setHideLabel(isHideLabel());
		newUEAdItem.setCanelaActive(isCanelaActive());
		newUEAdItem.setParams(getParams());
		newUEAdItem.setTitle(getTitle());
		newUEAdItem.setSubtitle(getSubtitle());
		newUEAdItem.setBgColorLeft(getBgColorLeft());
		newUEAdItem.setBgColorRight(getBgColorRight());
		newUEAdItem.setTitleColor(getTitleColor());
		if(sizes != null) {
			UEAdSize[] newSizes = new UEAdSize[sizes.length];
			for (int i = 0; i < sizes.length; i++) {
				int width = sizes[i].getWidth();
				int height = sizes[i].getHeight();
				String sizeHash = sizes[i].getSizeHash();
				String prebidSizeHash = sizes[i].getPrebidAdUnit();
				newSizes[i] = new UEAdSize(width, height, sizeHash, prebidSizeHash);
			}
			newUEAdItem.setSizes(newSizes);
		}
		return newUEAdItem;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Write order must match the Parcel constructor exactly. writeTypedArray marks a null array
	 * with a length of -1, and createTypedArray reads that back as null, so null params and sizes
	 * survive the trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(adUnitId);
		dest.writeString(fixedPosition);
		dest.writeString(adUnitSegment);
		dest.writeString(adUnitSufix);
		dest.writeString(urlAds);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(adUnitFacebookId);
		dest.writeInt(position);
		dest.writeByte((byte) (refresh ? 1 : 0));
		dest.writeInt(positionInJson);
		dest.writeInt(timeGap);
		dest.writeInt(delay);
		dest.writeByte((byte) (preload ? 1 : 0));
		dest.writeByte((byte) (fluid ? 1 : 0));
		dest.writeTypedArray(params, flags);
		dest.writeTypedArray(sizes, flags);
		dest.writeString(contentUrl);
		dest.writeByte((byte) (mDinamic ? 1 : 0));
		dest.writeByte((byte) (mHideLabel ? 1 : 0));
		dest.writeByte((byte) (canelaActive ? 1 : 0));
		dest.writeString(bgColorLeft);
		dest.writeString(bgColorRight);
		dest.writeString(titleColor);
	}

	/**
	 * Explicit sizes win, each converted to a new AdSize. Otherwise the id selects a shared
	 * default array from UEAdUnitTypes, and ids not listed (or no id) give null.
	 */
	public AdSize[] getSizes()
	{
		if (sizes != null)
		{
			AdSize[] newSizes = new AdSize[sizes.length];
			for (int i = 0; i < sizes.length; i++)
			{
				newSizes[i] = new AdSize(sizes[i].getWidth(), sizes[i].getHeight());
			}
			return newSizes;
		}

		// Switching on a null String throws NullPointerException, so a null id is mapped to "",
		// which matches no case and reaches return null.
		switch (id == null ? "" : id)
		{
			case UEAdUnitTypes.DFP_ADUNIT_BANNER:
			case UEAdUnitTypes.DFP_ADUNIT_BANNER_LIST:
			case UEAdUnitTypes.DFP_ADUNIT_BANNER_DETAIL:
			case UEAdUnitTypes.DFP_ADUNIT_BANNER_AUTOPROMO_LIST:
			case UEAdUnitTypes.DFP_ADUNIT_BANNER_AUTOPROMO_DETAIL:
			case UEAdUnitTypes.DFP_ADUNIT_BANNER_AUTOPROMO:
				return UEAdUnitTypes.DEFAULT_BANNER_SIZES;
			case UEAdUnitTypes.DFP_ADUNIT_ROBA:
			case UEAdUnitTypes.DFP_ADUNIT_ROBA_LIST:
			case UEAdUnitTypes.DFP_ADUNIT_ROBA_DETAIL:
			case UEAdUnitTypes.DFP_ADUNIT_FOTOGALERIA:
				return UEAdUnitTypes.DEFAULT_ROBA_SIZES;
			case UEAdUnitTypes.DFP_ADUNIT_ROBA_AUTOPROMO_LIST:
			case UEAdUnitTypes.DFP_ADUNIT_ROBA_AUTOPROMO_DETAIL:
			case UEAdUnitTypes.DFP_ADUNIT_ROBA_AUTOPROMO:
				return UEAdUnitTypes.DEFAULT_ROBA_AUTOPROMO_SIZES;
			case UEAdUnitTypes.DFP_ADUNIT_STATIC_NODFP:
			case UEAdUnitTypes.DFP_ADUNIT_STATIC_NODFP_LIST:
			case UEAdUnitTypes.DFP_ADUNIT_STATIC_NODFP_DETAIL:
				return UEAdUnitTypes.DEFAULT_STATIC_NODFP_SIZES;
		}
		return null;
	}

	public void setSizes(UEAdSize[] sizes){
		this.sizes = sizes;
	}

	public UEAdSize[] getUEAdSizes()
	{
		return sizes;
	}

	/**
	 * Needs an exact match on both width and height, and only the explicit sizes are searched,
	 * never the id defaults. With no sizes the result is false.
	 */
	public boolean containsSize(int width, int height)
	{
		if(sizes != null)
		{
			for (UEAdSize size : sizes)
			{
				if (size.getWidth() == width && size.getHeight() == height)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only sizes with a non-empty hash become DTBAdSize objects. The result is null when sizes is
	 * unset, and an empty array when sizes exist but none has a hash.
	 */
	public DTBAdSize[] getAmazonSizes()
	{
		if (sizes != null)
		{
			List<DTBAdSize> dtbAdSizes = new ArrayList<>();
			for (UEAdSize size : sizes)
			{
				if (!TextUtils.isEmpty(size.getSizeHash()))
				{
					dtbAdSizes.add(new DTBAdSize(size.getWidth(), size.getHeight(), size.getSizeHash()));
				}
			}
			return dtbAdSizes.toArray(new DTBAdSize[dtbAdSizes.size()]);
		}
		return null;
	}

	/**
	 * In case of multiple PrebidSize only the first one is used
	 * @return The first prebid size
	 */
	public UEAdSize getFirstPrebidSize() {
		// A null result covers both unset sizes and sizes where none has a prebid unit. Each
		// getPrebidSizes call builds a fresh array.
		if(getPrebidSizes() != null && getPrebidSizes().length > 0) {
			return getPrebidSizes()[0];
		}else{
			return null;
		}
	}

	/**
	 * Keeps the order of sizes. Each copy carries width, height and prebid unit but a null size
	 * hash, so the result does not feed getAmazonSizes-style hash checks.
	 */
	public UEAdSize[] getPrebidSizes()
	{
		if (sizes != null)
		{
			List<UEAdSize> prebidSizes = new ArrayList<>();
			for (UEAdSize size : sizes)
			{
				if (!TextUtils.isEmpty(size.getPrebidAdUnit()))
				{
					prebidSizes.add(new UEAdSize(size.getWidth(), size.getHeight(), null, size.getPrebidAdUnit()));
				}
			}
			return prebidSizes.toArray(new UEAdSize[prebidSizes.size()]);
		}
		return null;
	}

	/**
	 * The first size with a non-empty hash wins, and its width and height are not used. Null when
	 * no size has a hash.
	 */
	public DTBAdSize.DTBInterstitialAdSize getAmazonInterstitialSizes()
	{
		if (sizes != null)
		{
			for (UEAdSize size : sizes)
			{
				if (!TextUtils.isEmpty(size.getSizeHash()))
				{
					return new DTBAdSize.DTBInterstitialAdSize(size.getSizeHash());
				}
			}
		}
		return null;
	}

	/**
	 * Compares the id with each entry of the helper's list array by exact equality. The id must be
	 * non-null, since equals is called on it.
	 */
	public boolean isListType()
	{
		for (int i = 0, length = UEDFPHelper.getInstance().getAdunitTypeListArray().length; i < length; i++)
		{
			if (id.equals(UEDFPHelper.getInstance().getAdunitTypeListArray()[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: with CUSTOM_DEFAULT at -1 when the class loaded, a position of -1 makes the item
	 * custom.
	 */
	public boolean isCustom()
	{
		return (this.position == DEFAULT_CUSTOM_POSITION);
	}

	/**
	 * Compares the seven int and boolean fields, then four strings null-safely, then params and
	 * sizes element by element through their own equals. adUnitId, fixedPosition, segment, suffix,
	 * subtitle, contentUrl, the colours and the dynamic, hide-label and canela flags are not
	 * compared.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof UEAdItem))
		{
			return false;
		}

		UEAdItem it = (UEAdItem) o;
		return position == it.position
				&& refresh == it.refresh
				&& positionInJson == it.positionInJson
				&& timeGap == it.timeGap
				&& delay == it.delay
				&& preload == it.preload
				&& fluid == it.fluid
				&& (TextUtils.equals(id, it.id) && TextUtils.equals(title, it.title) && TextUtils
				.equals(urlAds, it.urlAds) && TextUtils.equals(adUnitFacebookId, it.adUnitFacebookId))
				&& Arrays.equals(params, it.params)
				&& Arrays.equals(sizes, it.sizes);
	}

	/**
	 * Hashes only fields that equals also compares, so equal items always hash alike. The arrays
	 * are left out, which is allowed because equality never depends on fewer fields.
	 */
	@Override
	public int hashCode()
	{
		return Arrays.hashCode(new Object[] {position, refresh, positionInJson, timeGap, delay, preload, fluid, id, title,
				urlAds, adUnitFacebookId});
	}
}
