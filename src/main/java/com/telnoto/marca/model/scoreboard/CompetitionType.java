package com.telnoto.marca.model.scoreboard;

/**
 * Cada una de las competiciones disponibles, cada una con la url para obtener su imagen de la competicion
 */
public enum CompetitionType {
	/**
	 * "%s" is filled in with the flag name. Several types share one path.
	 */
	FOOTBALL_ES("football/espa/%s.png"),
	FOOTBALL_INT("football/internacional/%s.png"),
	FOOTBALL_NATIONS("football/selecciones/%s.png"),
	FOOTBALL_INDOOR("sala/%s.png"),
	/**
	 * Uses the no-argument constructor, so flag_url is null. Check for null before formatting it.
	 */
	FOOTBALL_NOFLAGS, //para competiciones sin bandera asociada
	BASKET_ACB("baloncesto/acb/%s.png"),
	BASKET_NBA("baloncesto/nba/%s.png"),
	BASKET_NOFLAGS,
	WHEELS("world/%s.png"),
	HANDBALL("balonmano/%s.png"),
	CYCLING("world/%s.png"),
	RALLIES("world/%s.png"),
	TENNIS("world/%s.png"),
	FOOTBALL_ES_NOCLASIF("football/espa/%s.png"),
	FOOTBALL_MIXED("football/espa/%s.png"),
	HANDBALL_MIXED("balonmano/%s.png");
	
	public final String flag_url;
	
	private CompetitionType(String url){
		flag_url = url;
	}
	private CompetitionType(){
		this(null);
	}
	
	public static final String KEY_COMPETITION_TYPE = "competitionType";
	
}
