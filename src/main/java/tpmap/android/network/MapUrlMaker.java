/*
 * Builds a relative tile path of the form profile/L{level}/R{y}/C{x}.extension, with upper- or
 * lower-case prefix letters.
 */
package tpmap.android.network;

public class MapUrlMaker {
	
	
	public static StringBuilder makeMapUrl(String profile,
															String zoomlevel,
															String x,
															String y,
															String extension,
															boolean caseFlag){

		String rowPrefix;
		String levelPrefix;
		String colPrefix;
		
		// Rows take y and columns take x; with false, "base", "05", x "0000001a", y "00000003" and
		// "png" give "base/l05/r00000003/c0000001a.png".
		if(caseFlag){
			rowPrefix = "R";
			levelPrefix = "L";
			colPrefix = "C";
		}else{
			rowPrefix = "r";
			levelPrefix = "l";
			colPrefix = "c";
		}
		
		StringBuilder url = new StringBuilder();
		
		// profile/00/00/00/00.ext
		url.append(profile).append("/").
			append(levelPrefix).append(zoomlevel).append("/").
			append(rowPrefix).append(y).append("/").
			append(colPrefix).append(x).append(".").
			append(extension);
		
	    return url;
	}
	
	public static StringBuilder makeMapUrl(String profile,
			String zoomlevel,
			String x,
			String y,
			String extension,
			String caseFlag){
		// Only the text "uppercase", in any case, selects upper-case prefixes; null or any other
		// value gives lower case.
		if("uppercase".equalsIgnoreCase(caseFlag)){
			return makeMapUrl(profile,zoomlevel,x,y,extension,true);
		}else{
			return makeMapUrl(profile,zoomlevel,x,y,extension,false);
		}
	}
}
