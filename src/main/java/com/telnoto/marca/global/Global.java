/*
 * Holds app-wide constants and a lazily built lookup table from numeric team ids, kept as strings,
 * to drawable resource ids. Two URL strings are compile-time constants, and the second is built by
 * extending the first. The table lives in one public static field. getTeamFlags fills that field
 * on first use, or whenever it is found empty, by calling initTeamFlags. It then hands back that
 * same shared map. Callers can therefore reach the table either through the getter or the field,
 * but the field stays null until one of the two methods has run.
 */
package com.telnoto.marca.global;

import com.telnoto.marca.R;

import java.util.HashMap;

/**
 * Only static members are declared, so the class serves as a namespace and nothing in it depends
 * on an instance.
 */
public class Global {
	/**
	 * A static final String with a literal initializer is a compile-time constant, so the compiler
	 * copies its value into each class that references it. Changing it means recompiling those
	 * classes, not just this one.
	 */
	public static final String SECTIONS_URL = "http://static.news.example/movil/iphone/sections2_8_5.xml";
	public static final String NIELSEN_URL = "http://secure-uk.imrworldwide.com/cgi-bin/m?ci=YOUR_NIELSEN_CLIENT_ID&cg=android-news&cc=1&ts=noscript";
	/**
	 * Concatenating two constants yields another compile-time constant. The result ends with an
	 * empty contenido parameter, so any text appended to it becomes that parameter's value. For
	 * example, appending 42 produces a string ending in contenido=42.
	 */
	public static final String NIELSEN_BASE_URL = Global.NIELSEN_URL+"&si=http://www.news.example/app?contenido=";
	/**
	 * Public, static and mutable, so any code may read, replace or edit it directly. It stays null
	 * until getTeamFlags or initTeamFlags runs. Keys are decimal ids as String and values are
	 * drawable resource ids.
	 */
	public static HashMap<String,Integer> team_flags;
	
	/**
	 * Returns the shared map itself rather than a copy. A caller that adds or removes entries
	 * therefore changes what every later caller sees.
	 */
	public static HashMap<String,Integer> getTeamFlags(){
		// The null test covers first use. The size test covers a map someone has cleared, which is
		// refilled here instead of being returned empty. size() is never negative, so the <= 0
		// check is true only for an empty map.
		if(team_flags == null || team_flags.size() <=0){
			initTeamFlags();
		}
		// When the map is non-empty it is returned untouched, so entries added by other code
		// survive. A missing id is not restored unless the map becomes completely empty.
		return team_flags;
	}
	
	// Maps team ids to their crest or national flag drawable
	public static void initTeamFlags(){
		// Each call assigns a brand-new map to the field instead of clearing the old one. Any
		// entries added elsewhere are dropped, while references obtained earlier from getTeamFlags
		// still point at the old map.
		team_flags = new HashMap<String,Integer>();
		// Keys must be the decimal text of the id. get("1") finds R.drawable.albacete, but get(1)
		// with an Integer never matches a String key and returns null. Unboxing a null result into
		// an int throws NullPointerException, so callers need a null check for unknown ids.
		team_flags.put("1",R.drawable.albacete);
		team_flags.put("2",R.drawable.athletic);
		team_flags.put("3",R.drawable.atletico);
		team_flags.put("4",R.drawable.barcelona);
		team_flags.put("5",R.drawable.betis);
		team_flags.put("6",R.drawable.celta);
		team_flags.put("8",R.drawable.depor);
		team_flags.put("9",R.drawable.espanyol);
		team_flags.put("12",R.drawable.racing);
		team_flags.put("13",R.drawable.rayo);
		team_flags.put("14",R.drawable.realmadrid);
		team_flags.put("15",R.drawable.realsociedad);
		team_flags.put("16",R.drawable.salamanca);
		team_flags.put("17",R.drawable.sevilla);
		team_flags.put("18",R.drawable.sporting);
		team_flags.put("19",R.drawable.tenerife);
		team_flags.put("20",R.drawable.valladolid);
		team_flags.put("21",R.drawable.valencia);
		team_flags.put("22",R.drawable.zaragoza);
		
		team_flags.put("24",R.drawable.hercules);
		team_flags.put("92",R.drawable.alaves);
		team_flags.put("94",R.drawable.almeria);
		team_flags.put("98",R.drawable.badajoz);
		// Values are not unique, so inverting this map would lose ids. Id 100 shares a drawable
		// with id 4, as do 22 and 173, 204 and 379, 1197 and 7504, and 6926 and 7681. Ids 17, 212
		// and 6892 all share one.
		team_flags.put("100",R.drawable.barcelona);
		
		team_flags.put("106",R.drawable.eibar);
		team_flags.put("109",R.drawable.getafe);
		team_flags.put("110",R.drawable.laspalmas);
		team_flags.put("112",R.drawable.levante);
		
		team_flags.put("114",R.drawable.mallorca);
	
		team_flags.put("117",R.drawable.osasuna);

		team_flags.put("132",R.drawable.villarreal);
		team_flags.put("140",R.drawable.ferrol);
		team_flags.put("162",R.drawable.huesca);
		team_flags.put("166",R.drawable.numancia);
		team_flags.put("169",R.drawable.realunion);
		team_flags.put("173",R.drawable.zaragoza);
		
		team_flags.put("176",R.drawable.castellon);
		team_flags.put("177",R.drawable.elche);
		team_flags.put("183",R.drawable.nastic);
		team_flags.put("189",R.drawable.murcia);
		team_flags.put("190",R.drawable.sabadell);
		team_flags.put("191",R.drawable.santandreu);
		team_flags.put("197",R.drawable.cadiz);
		team_flags.put("198",R.drawable.cordoba);
		team_flags.put("199",R.drawable.ejido);
		team_flags.put("201",R.drawable.granada);
		team_flags.put("204",R.drawable.malaga);
		team_flags.put("205",R.drawable.melilla);
		team_flags.put("209",R.drawable.recreativo);
		team_flags.put("212",R.drawable.sevilla);
		team_flags.put("213",R.drawable.xerez);
		team_flags.put("302",R.drawable.girona);
		team_flags.put("319",R.drawable.alcoyano);
		team_flags.put("320",R.drawable.alicante);
		team_flags.put("370",R.drawable.ponferradina);
		team_flags.put("379",R.drawable.malaga);
		
		team_flags.put("400",R.drawable.ceuta);
		team_flags.put("475",R.drawable.cartagena);
		
		team_flags.put("501",R.drawable.rapiddeviena);
		team_flags.put("546",R.drawable.guadalajara);
		//italia
		team_flags.put("562",R.drawable.fiorentina);
		team_flags.put("563",R.drawable.inter);
		team_flags.put("564",R.drawable.juventus);
		team_flags.put("565",R.drawable.lazio);
		team_flags.put("566",R.drawable.milan);
		team_flags.put("567",R.drawable.napoles);
		team_flags.put("573",R.drawable.sampdoria);
		team_flags.put("574",R.drawable.udinese);
		//alemania
		team_flags.put("580",R.drawable.bayern);
		team_flags.put("581",R.drawable.borussia);
		team_flags.put("586",R.drawable.rosenborg);
		team_flags.put("587",R.drawable.hamburg);
		team_flags.put("589",R.drawable.leverkusen);
		team_flags.put("592",R.drawable.schalke04);
		team_flags.put("594",R.drawable.stuttgart);
		team_flags.put("596",R.drawable.werder);
		//inglaterra
		team_flags.put("601",R.drawable.arsenal);
		team_flags.put("602",R.drawable.astonvila);
		team_flags.put("604",R.drawable.chelsea);
		team_flags.put("607",R.drawable.everton);
		team_flags.put("610",R.drawable.manchester);
		team_flags.put("611",R.drawable.liverpool);
		team_flags.put("618",R.drawable.tottenham);
		team_flags.put("621",R.drawable.manchestercity);
		//francia
		team_flags.put("627",R.drawable.auxerre);
		team_flags.put("629",R.drawable.bordeaux);
		team_flags.put("636",R.drawable.lille);
		team_flags.put("637",R.drawable.lyon);
		team_flags.put("638",R.drawable.marsella);
		team_flags.put("642",R.drawable.nancy);
		team_flags.put("645",R.drawable.psg);
		team_flags.put("646",R.drawable.rennes);
		team_flags.put("647",R.drawable.saintetienne);
		team_flags.put("649",R.drawable.psv);
		//holanda
		team_flags.put("651",R.drawable.feyenoord);
		team_flags.put("653",R.drawable.heerenveen);
		team_flags.put("655",R.drawable.utrecht);
		team_flags.put("657",R.drawable.oporto);
		team_flags.put("659",R.drawable.benfica);
		team_flags.put("660",R.drawable.braga);
		team_flags.put("699",R.drawable.hapoeltelaviv);
		team_flags.put("700",R.drawable.maccabihaifa);
		team_flags.put("707",R.drawable.hadjuksplit);
		team_flags.put("710",R.drawable.ajax);
		team_flags.put("712",R.drawable.spartak);
		team_flags.put("715",R.drawable.cska);
		team_flags.put("717",R.drawable.genova);
		team_flags.put("742",R.drawable.legia_varsovia);
		team_flags.put("759",R.drawable.slovan);
		team_flags.put("790",R.drawable.zenit);
		team_flags.put("801",R.drawable.standardlieja);
		team_flags.put("839",R.drawable.olympiacos);
		team_flags.put("845",R.drawable.toulouse);
		team_flags.put("890",R.drawable.nec);
		team_flags.put("915",R.drawable.dinamok);
		team_flags.put("923",R.drawable.fcsalzburgo);
		team_flags.put("924",R.drawable.sturmgraz);
		team_flags.put("933",R.drawable.poznan);
		team_flags.put("942",R.drawable.anderlecht);
		team_flags.put("943",R.drawable.gante);
		team_flags.put("959",R.drawable.slavia);
		team_flags.put("967",R.drawable.panathinaikos);
		team_flags.put("972",R.drawable.partizanbelgrado);
		team_flags.put("983",R.drawable.shakhtar);
		team_flags.put("987",R.drawable.cskasofia);
		// Ids are spaced irregularly, for example 987 is followed by 1014. An id that falls in a
		// gap has no entry and falls into the null case described above.
		team_flags.put("1014",R.drawable.alcorcon);
		team_flags.put("1033",R.drawable.univ_palmas);
		team_flags.put("1038",R.drawable.orihuela);
		team_flags.put("1091",R.drawable.celtic);
		team_flags.put("1098",R.drawable.copenhague);
		team_flags.put("1102",R.drawable.galatasaray);
		team_flags.put("1112",R.drawable.maccabi_telaviv);
		team_flags.put("1113",R.drawable.azalkmaar);
	
		team_flags.put("1120",R.drawable.es);
		team_flags.put("1121",R.drawable.fr);
		
		team_flags.put("1123",R.drawable.br);
		team_flags.put("1127",R.drawable.it);
		team_flags.put("1128",R.drawable.cl);
		team_flags.put("1129",R.drawable.cm);
		team_flags.put("1131",R.drawable.za);
		team_flags.put("1133",R.drawable.dk);
		team_flags.put("1134",R.drawable.ng);
		team_flags.put("1135",R.drawable.py);
		team_flags.put("1137",R.drawable.nl);
		team_flags.put("1139",R.drawable.kr);
		team_flags.put("1140",R.drawable.mx);
		team_flags.put("1141",R.drawable.de);
		team_flags.put("1142",R.drawable.us);
		team_flags.put("1147",R.drawable.uk);
		team_flags.put("1149",R.drawable.ar);
		team_flags.put("1150",R.drawable.jp);
		team_flags.put("1162",R.drawable.besiktas);
		team_flags.put("1164",R.drawable.rangers);
		
		team_flags.put("1183",R.drawable.rapid_bucarest);
		team_flags.put("1190",R.drawable.sporting_portugal);
		
		team_flags.put("1197",R.drawable.steaua);
		team_flags.put("1202",R.drawable.dinamozagreb);
		team_flags.put("1213",R.drawable.aek);
		
		team_flags.put("1277",R.drawable.zurich);
		team_flags.put("1280",R.drawable.austriaviena);
		
		team_flags.put("1288",R.drawable.brujas);
		team_flags.put("1291",R.drawable.genk);
		
		team_flags.put("1302",R.drawable.youngboys);
		
		team_flags.put("1319",R.drawable.levskisofia);
		team_flags.put("1326",R.drawable.anorthosis);
		team_flags.put("1334",R.drawable.twente);
		team_flags.put("1338",R.drawable.aab_aalborg);
		team_flags.put("1345",R.drawable.odense);
		team_flags.put("1348",R.drawable.bolton);
		
		team_flags.put("1351",R.drawable.birmingham);
		
		team_flags.put("1369",R.drawable.aberdeen);
		team_flags.put("1431",R.drawable.apoelnicosia);
		team_flags.put("1442",R.drawable.spartapraga);
		team_flags.put("1464",R.drawable.aris);
		
		team_flags.put("1468",R.drawable.paoksalonica);
		team_flags.put("1575",R.drawable.wisla_cracovia);
		team_flags.put("1598",R.drawable.lokomotiv);
		
		team_flags.put("1620",R.drawable.malmo);
		team_flags.put("1624",R.drawable.basel);
		team_flags.put("1626",R.drawable.lausana);
		
		team_flags.put("1633",R.drawable.bursaspor);
		team_flags.put("1634",R.drawable.fenerbache);
		team_flags.put("1637",R.drawable.trabzonspor);
		team_flags.put("1671",R.drawable.wolfsburgo);
		team_flags.put("1672",R.drawable.hertha);
		
		// The map only associates strings with resource ids and applies no grouping, so the
		// section comments above carry no meaning at runtime.
		team_flags.put("4263",R.drawable.kobenhavn);
		
		team_flags.put("4538",R.drawable.portsmouth);
		team_flags.put("4546",R.drawable.sportingl);
		
		team_flags.put("5551",R.drawable.roma);
		
		team_flags.put("5554",R.drawable.uy);
		team_flags.put("5555",R.drawable.si);
		team_flags.put("5560",R.drawable.pt);
		
		team_flags.put("5816",R.drawable.ventspils);
		team_flags.put("5824",R.drawable.fulham);
		
		team_flags.put("6135",R.drawable.hannover);
		team_flags.put("6200",R.drawable.villarealb);
		team_flags.put("6292",R.drawable.debrecenivsc);
		
		team_flags.put("6295",R.drawable.zilina);
		
		team_flags.put("6379",R.drawable.gr);
		team_flags.put("6380",R.drawable.ch);
		
		team_flags.put("6503",R.drawable.nurnberg);
		
		team_flags.put("6512",R.drawable.palermo);
		team_flags.put("6531",R.drawable.nacional);
		team_flags.put("6540",R.drawable.maribor_branik);
		
		team_flags.put("6589",R.drawable.sk);
		team_flags.put("6605",R.drawable.rs);
		
		team_flags.put("6746",R.drawable.gh);
		
		team_flags.put("6745",R.drawable.ci);
		team_flags.put("6747",R.drawable.au);
		
		team_flags.put("6883",R.drawable.lucena);
		
		team_flags.put("6892",R.drawable.sevilla);
		
		team_flags.put("6926",R.drawable.rubinkazan);
		team_flags.put("7046",R.drawable.stokecity);
		team_flags.put("7260",R.drawable.metalist);
		team_flags.put("7261",R.drawable.bate_borisov);
		team_flags.put("7266",R.drawable.brann);
		team_flags.put("7434",R.drawable.cfr_cluj);
		team_flags.put("7439",R.drawable.vaslui);
		team_flags.put("7443",R.drawable.unireaurziceni);
		team_flags.put("7467",R.drawable.dinamobucarest);
		team_flags.put("7504",R.drawable.steaua);
		team_flags.put("7564",R.drawable.logrones);
		
		// This put comes after the one for 7564 even though its id is smaller. HashMap ignores
		// insertion order, so where a put is placed has no effect on lookups, and iterating the
		// map does not give numeric order.
		team_flags.put("7507",R.drawable.nz);
		
		team_flags.put("7659",R.drawable.vorskla);
		team_flags.put("7664",R.drawable.sherifftiraspol);
		team_flags.put("7665",R.drawable.fctimisoara);
		team_flags.put("7681",R.drawable.rubinkazan);
		
		team_flags.put("7709",R.drawable.dz);
		
		team_flags.put("7711",R.drawable.kp);
		team_flags.put("7712",R.drawable.hn);
		team_flags.put("7816",R.drawable.karpatylviv);
		team_flags.put("7887",R.drawable.samrock);
		team_flags.put("7972",R.drawable.salzburgo);
		team_flags.put("8053",R.drawable.znak_viktoria_plzen);
		team_flags.put("8088",R.drawable.otelul_galati);
		// A later put with a key that is already present would silently replace the earlier value.
		// Adding an id that is already in the table therefore changes its drawable rather than
		// adding an entry. The map's size grows only for new keys.
		team_flags.put("8106",R.drawable.larnaca);
		
		
	}
}
