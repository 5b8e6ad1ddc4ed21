/*
 * Builds a TileMapResourceInfo that describes a tile map, in one of two ways. The constructor
 * picks a resource URL from a server index. getXMLData then issues an HTTP GET, pull-parses the
 * XML, and copies attributes of known start tags into the object through its setters.
 * getXMLData_yun makes no network call: it fills fixed values and uses its own server index only
 * to choose the normal profile.
 */
package tpmap.android.network.xml;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TileMapResourceParser {

	/**
	 * This field stays empty unless the constructor gets server 0, 1 or 2. With an empty value,
	 * new URL in getXMLData throws, so the outer catch returns null.
	 */
	String mapResourceURL = "";

	public TileMapResourceParser(int server) {
		switch (server) {
		case 0:
			mapResourceURL = "http://tiles.gis.example/TileResource/BaseMap/256/tilemapresource_hd_l14.xml";
			break;
		case 1:
			mapResourceURL = "http://aerial.gis.example/TileResource/ServiceAir/256/tilemapresource_hd.xml";
			break;
		case 2:
			mapResourceURL = "http://tiles.gis.example/TileResource/JanMap/256/tilemapresource_hd_l14.xml";
			break;
		}
	}

	/**
	 * Returns null if the connection fails, or if a TileSet order is missing or not an integer,
	 * because the NumberFormatException reaches the outer catch. An XmlPullParserException or
	 * IOException during parsing gives null as well, never a partly filled result.
	 */
	public TileMapResourceInfo getXMLData() {
		TileMapResourceInfo tileMapInfo = null;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(mapResourceURL)
					.openConnection();
			con.setDoInput(true);
			con.setRequestMethod("GET");
			// Both timeouts are in milliseconds: 20 s to connect and 30 s per read. connect() runs
			// before the inner try, so a connect failure is handled only by the outer catch.
			con.setConnectTimeout(20 * 1000);
			con.setReadTimeout(30 * 1000);
			con.connect();

			// The object is created before parsing so that every tag branch below fills the same
			// instance.
			tileMapInfo = new TileMapResourceInfo();
			BufferedInputStream in = null;

			try {
				XmlPullParserFactory parserCreator = XmlPullParserFactory
						.newInstance();
				parserCreator.setNamespaceAware(true);

				XmlPullParser parser = parserCreator.newPullParser();
				in = new BufferedInputStream(con.getInputStream());
				// The encoding is passed explicitly, so the parser decodes the stream as EUC-KR.
				parser.setInput(in, "euc-kr");
				int parserEvent = parser.getEventType();

				// Only START_TAG events do any work. Every event, of any kind, advances through
				// next() at the bottom of the loop.
				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					switch (parserEvent) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("TileMap")) {
							tileMapInfo.setVersion(parser.getAttributeValue(
									null, "version"));

						} else if (parser.getName().equals("BoundingBox")) {
							// These attributes are read by position, not by name, so they must
							// appear in the order min X, min Y, max X, max Y. If fewer than four
							// are present, an index exception passes the inner catches and the
							// outer catch returns null.
							tileMapInfo.setMinX(parser.getAttributeValue(0));
							tileMapInfo.setMinY(parser.getAttributeValue(1));
							tileMapInfo.setMaxX(parser.getAttributeValue(2));
							tileMapInfo.setMaxY(parser.getAttributeValue(3));

						} else if (parser.getName().equals("Origin")) {
							// This is also positional: X comes first, then Y.
							tileMapInfo.setOriginX(parser.getAttributeValue(0));
							tileMapInfo.setOriginY(parser.getAttributeValue(1));

						} else if (parser.getName().equals("TileFormat")) {
							// These are looked up by name, so a missing attribute passes null to
							// its setter instead of failing.
							tileMapInfo.setWidth(parser.getAttributeValue(null,
									"width"));
							tileMapInfo.setHeight(parser.getAttributeValue(
									null, "height"));
							tileMapInfo.setNormalImageType(parser
									.getAttributeValue(null, "extension"));
							tileMapInfo.setNormalMinLevel(parser
									.getAttributeValue(null, "minlevel"));
							tileMapInfo.setNormalMaxLevel(parser
									.getAttributeValue(null, "maxlevel"));

						} else if (parser.getName().equals("TileSets")) {
							tileMapInfo.setNormalProfile(parser
									.getAttributeValue(null, "profile"));

						} else if (parser.getName().equals("TileSet")) {
							String unitperpixel = parser.getAttributeValue(
									null, "units-per-pixel");
							// The order attribute becomes the level key. For example, order="3"
							// with units-per-pixel "256" stores the string "256" under level 3.
							int level = Integer.parseInt(parser
									.getAttributeValue(null, "order"));
							tileMapInfo.setTileSet(level, unitperpixel);

						} else if (parser.getName().equals("HDResolution")) {
							tileMapInfo
									.setHdProfile(parser.getAttributeValue(null,
											"profile"));
							tileMapInfo.setHdImageType(parser
									.getAttributeValue(null, "extension"));
							tileMapInfo.setHdMinLevel(parser.getAttributeValue(
									null, "minlevel"));
							tileMapInfo.setHdMaxLevel(parser.getAttributeValue(
									null, "maxlevel"));
							tileMapInfo.setHdCaseType(parser.getAttributeValue(
									null, "caseType"));
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					parserEvent = parser.next();

				}

			} catch (XmlPullParserException e) {
				tileMapInfo = null;
				e.printStackTrace();
			} catch (IOException e) {
				tileMapInfo = null;
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// This runs after the stream is closed, whether parsing succeeded or threw.
				con.disconnect();
			}
		} catch (Exception e) {
			tileMapInfo = null;
			e.printStackTrace();
		}
		return tileMapInfo;
	}

	/**
	 * Gives a fixed description without network access. Servers 1 and 2 select their own normal
	 * profile; 0 and any other value share the default. The HD settings do not depend on server.
	 */
	public TileMapResourceInfo getXMLData_yun(int server) {
		TileMapResourceInfo tileMapInfo = new TileMapResourceInfo();

		tileMapInfo.setVersion("1.1.4");
		tileMapInfo.setMinX("171162");
		tileMapInfo.setMinY("1214781");
		tileMapInfo.setMaxX("1744026");
		tileMapInfo.setMaxY("2787645");
		tileMapInfo.setOriginX("172262");
		tileMapInfo.setOriginY("2787645");
		tileMapInfo.setWidth("256");
		tileMapInfo.setHeight("256");
		tileMapInfo.setNormalImageType("png");
		tileMapInfo.setNormalMinLevel("1");
		tileMapInfo.setNormalMaxLevel("13");

		switch (server) {
		case 0:
			tileMapInfo.setNormalProfile("http://chg.mapserver.example/map/chg");
			break;
			
		case 1:
			tileMapInfo.setNormalProfile("http://chg.mapserver.example/map/chg_kor");
			break;
			
		case 2:
			tileMapInfo.setNormalProfile("http://jp.mapserver.example/map/jan");
			break;

		default:
			tileMapInfo.setNormalProfile("http://chg.mapserver.example/map/chg");
			break;
		}

		// Units per pixel halve at each level, from 2048 at level 0 to 1 at level 11. Levels 12
		// and 13 fall below one, at 0.5 and 0.25.
		tileMapInfo.setTileSet(0, "2048");
		tileMapInfo.setTileSet(1, "1024");
		tileMapInfo.setTileSet(2, "512");
		tileMapInfo.setTileSet(3, "256");
		tileMapInfo.setTileSet(4, "128");
		tileMapInfo.setTileSet(5, "64");
		tileMapInfo.setTileSet(6, "32");
		tileMapInfo.setTileSet(7, "16");
		tileMapInfo.setTileSet(8, "8");
		tileMapInfo.setTileSet(9, "4");
		tileMapInfo.setTileSet(10, "2");
		tileMapInfo.setTileSet(11, "1");
		tileMapInfo.setTileSet(12, "0.5");
		tileMapInfo.setTileSet(13, "0.25");

		tileMapInfo.setHdProfile("http://chg.mapserver.example/map/chg");
		tileMapInfo.setHdImageType("png");
		tileMapInfo.setHdMinLevel("0");
		tileMapInfo.setHdMaxLevel("13");
		tileMapInfo.setHdCaseType("lowercase");

		return tileMapInfo;
	}
}
