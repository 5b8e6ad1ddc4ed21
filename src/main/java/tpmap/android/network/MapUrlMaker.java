package tpmap.android.network;

public class MapUrlMaker {
	
	
	public static StringBuilder makeMapUrl(String profile,
															String zoomlevel,
															String x,
															String y,
															String extension,
															boolean caseFlag){

		String TOrLString;
		String LOrLString;
		String XOrYString;
		
		if(caseFlag){
			TOrLString = "R";
			LOrLString = "L";
			XOrYString = "C";
		}else{
			TOrLString = "r";
			LOrLString = "l";
			XOrYString = "c";
		}
		
		StringBuilder url = new StringBuilder();
		
		// profile/00/00/00/00.ext
		url.append(profile).append("/").
			append(LOrLString).append(zoomlevel).append("/").
			append(TOrLString).append(y).append("/").
			append(XOrYString).append(x).append(".").
			append(extension);
		
	    return url;
	}
	
	public static StringBuilder makeMapUrl(String profile,
			String zoomlevel,
			String x,
			String y,
			String extension,
			String caseFlag){
		if("uppercase".equalsIgnoreCase(caseFlag)){
			return makeMapUrl(profile,zoomlevel,x,y,extension,true);
		}else{
			return makeMapUrl(profile,zoomlevel,x,y,extension,false);
		}
	}
}
