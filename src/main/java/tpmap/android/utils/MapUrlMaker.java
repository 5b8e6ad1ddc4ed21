/*
 * Builds tile-image URLs in a level/row/column path layout, with the prefix letters in lower or
 * upper case.
 */
package tpmap.android.utils;

/**
 * @desc Map Url 생성 Utils
 */
public class MapUrlMaker {

	/**
	 * @desc 맵 URL 반환
	 */
	public static StringBuilder makeMapUrl(String baseUrl, String level,String x,String y,String fileType ,boolean isUpperCase){
		String levelPrefix = "l";
		String rowPrefix = "r";
		String colPrefix = "c";
		
        if(isUpperCase){
        	levelPrefix = "L";
        	rowPrefix = "R";
        	colPrefix = "C";
        }
				
		// The row segment takes y and the column segment takes x. For example, base "b", level
		// "3", x "5", y "2", "png", lowercase gives "b/l3/r2/c5.png".
		return new StringBuilder().append(baseUrl)
                .append("/").append(levelPrefix).append(level).append("/")
                .append(rowPrefix).append(y).append("/")
                .append(colPrefix).append(x).append(".").append(fileType);
		
	}
	
	public static StringBuilder makeMapUrl(String baseUrl, String level,String x,String y,String fileType , String yTms){

		// Only the text "uppercase", in any case, selects capital prefixes. Null or any other
		// value gives lowercase.
		if("uppercase".equalsIgnoreCase(yTms))
			return makeMapUrl(baseUrl, level, x, y, fileType, true);
		return makeMapUrl(baseUrl, level, x, y, fileType, false);
	}
	
}
