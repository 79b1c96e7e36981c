package com.telnoto.marca.model.radio;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.HashMap;

public class RadioMarcaDay {

	/**
	 * The field name, not the JSON key, is what getIdFromHour looks up. Renaming a field to
	 * anything other than "_" plus two digits hides that hour.
	 */
	@SerializedName("01:00")
	private String _01;

	@SerializedName("02:00")
	private String _02;

	@SerializedName("04:00")
	private String _04;

	@SerializedName("05:00")
	private String _05;

	@SerializedName(value="06:00")
	private String _06;

	@SerializedName(value="07:00")
	private String _07;

	@SerializedName("08:00")
	private String _08;

	@SerializedName("09:00")
	private String _09;

	@SerializedName("10:00")
	private String _10;

	@SerializedName("11:00")
	private String _11;

	@SerializedName("12:00")
	private String _12;

	@SerializedName("13:00")
	private String _13;

	@SerializedName("15:00")
	private String _15;

	@SerializedName("16:00")
	private String _16;

	@SerializedName("20:00")
	private String _20;

	@SerializedName("23:00")
	private String _23;

	/**
	 * Devuelve un mapa con el nombre del campo (el nombrecampo es su tag "hora":"id") como clave y el valor (id) como valor.
	 */
	private HashMap<String, String> getHashFromFields() throws IllegalAccessException {

		HashMap<String,String> res = new HashMap<String, String>();

		for(Field field : this.getClass().getDeclaredFields()){
			field.setAccessible(true);
			// Every declared field is cast to String, so a field of another type added here would
			// make this throw.
			res.put(field.getName(), (String)field.get(this));
		}

		return res;
	}

	/**
	 * Expects hour in 0..23. Returns the id for that hour, or for the nearest earlier hour that
	 * has one, wrapping past midnight. Returns null when all 24 hours are empty.
	 */
	public String getIdFromHour(int hour) throws IllegalAccessException{

		String res = null;

		HashMap<String, String> hashMap = getHashFromFields();

		//si no hay id disponible para la hora actual, pero si para la anterior, la cogemos.
		for(int i=0; i<24;i++) {			
			// Builds the field name, so hour 7 looks up "_07". A missing slot, such as 03, steps
			// back to "_02", and hour 0 steps back to "_23".
			res = hashMap.get("_" + ((hour<10)?"0":"") + String.valueOf(hour));

			if(!TextUtils.isEmpty(res)) return res;

			if(--hour == -1) hour = 23;
		}

		return null;
	}
}
