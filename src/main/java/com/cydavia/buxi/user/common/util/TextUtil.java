/*
 * Static helpers that turn app values into display text: distances, durations, prices, user names,
 * reservation counts, coupon and user codes and hours. They also produce SHA-256 hex digests,
 * random codes, stack-trace strings and string resources looked up by name. The only shared state
 * is the class-wide SecureRandom, so each call stands alone. The reservation helpers rely on
 * TimeUtil to turn a day and a half-hour time slot into a Calendar, and several read localized
 * words through the passed Context.
 */
package com.cydavia.buxi.user.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BulletSpan;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.logic.ReservationInfo;
import com.cydavia.buxi.user.common.model.Currency;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TextUtil {

    /**
     * One generator serves every call to random, so code characters come from a cryptographically
     * strong source.
     */
    static SecureRandom secureRandom = new SecureRandom();
    /**
     * 56 characters: the digits 2 to 9 and both letter cases, with 0, 1, I, O, i and o left out.
     */
    final static String CODE_CHARS="23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjklmnpqrstuvwxyz";
    public static String formatDistance(double dist) {
        StringBuilder sb = new StringBuilder();

        int value = (int) dist;
        if(value>1000)
        {
            // Above 1000 meters the value is cut to whole meters and shown in km with one
            // truncated decimal, so 1250.7 becomes 1250 and then "1.2km".
            sb.append( value/1000 );
            sb.append(".");
            sb.append((value%1000)/100);
            sb.append("km");
        }else{
            // round to the nearest hundred meters
            value = value/100 + ((value%100 > 50) ? 1 :0);
            // Remainders above 50 round up and exactly 50 rounds down: 950 gives 9 hundreds and
            // "900m", while 951 gives 10 and "1000m".
            sb.append( value * 100 );
            sb.append("m");
        }
        return sb.toString();
    }

    /**
     * Eight hex digits with alpha first, so 0xFF336699 becomes "#FF336699".
     */
    public static String toColorString(int color) {
        return String.format("#%08X", color);
    }

    /**
     * Treats time as seconds and drops any fraction; only whole hours and leftover minutes are
     * shown, and leftover seconds are lost.
     */
    public static String formatTime(Context c, double time) {
        int s = (int) time;
        int m = s / 60;
        int h = m / 60;
        m = m % 60;
        // Anything under 60 seconds shows the arrive-soon text instead of an empty string.
        if (h == 0 && m == 0) {
            return c.getString(R.string.arrive_soon);
        }
        StringBuilder sb = new StringBuilder();
        // 3720 seconds gives 1, the hour word, a space, then 2 and the minute word; exactly 3600
        // gives only the hour part, ending in that space.
        if (h > 0) {
            sb.append(h);
            sb.append(c.getString(R.string.hour)).append(" ");
        }
        if (m > 0) {
            sb.append(m).append(c.getString(R.string.minute));
        }
        return sb.toString();
    }

    public static String getPaymentName(ReservationInfo reservationInfo, String place) {
        String name = getTimeOfPaymentName(reservationInfo) + " " + place;
        // Caps the bracketed start time plus place name at 100 characters.
        return name.substring(0, Math.min(100, name.length()));
    }

    public static String getTimeOfPaymentName(ReservationInfo reservationInfo) {
        // The Calendar comes from TimeUtil in GMT+9 for the reservation's day and slot, but the
        // formatters below set no zone, so they print in the device's default zone.
        Calendar sdate = TimeUtil.getCalendar(reservationInfo.getDepartureYmd(), reservationInfo.getTimeSlot());
        Calendar edate = (Calendar) (sdate.clone());
        edate.add(Calendar.MINUTE, 30);
        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd ", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());

        SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());

        // The date pattern ends in a space, so the result reads as "[yyyy-MM-dd HH:mm]" for the
        // slot's start.
        return "["+dateSdf.format(sdate.getTime()) + timeSdf.format(sdate.getTime())  +"]";
    }

    public static String getUserName(UserInfoDO userInfo) {
        return getUserName(userInfo.getFirstName(), userInfo.getLastName());
    }

    public static String getUserName2(UserInfoDO userInfo) {
        return getUserName2(userInfo.getFirstName(), userInfo.getLastName(),userInfo.getCountry());
    }

    /**
     * country must not be null, since equals is called on it; for "KR" the surname comes first,
     * otherwise the first name comes first.
     */
    public static String getUserName2(String userFirstName, String userLastName, String country) {
        if(country.equals("KR")){
            String s = "";
            String last = userLastName;
            // An empty surname means the whole name sits in the first name: the first element of
            // split("") becomes the surname and the remaining elements follow after one space.
            if(last.equals("")){
                String [] fullName = userFirstName.split("");
                String name1 = "";
                for (int i = 0; i < fullName.length; i++){
                   if(i == 0){
                       last = fullName[i];
                   }else{
                       name1 += fullName[i];
                   }
                }
                s += last + " " + name1;
                return s;
            }
            s += last + " " + userFirstName;
            return s;
        }else{
            String s = "";

            s += userFirstName + " " +userLastName;
            return s;
        }

    }

    /**
     * A null surname yields only the first name; Korean locales join surname and first name with
     * no space, and other locales put the first name first with a space between.
     */
    public static String getUserName(String userFirstName, String userLastName) {

        String userName = "";
        if(userLastName == null )
            userName = userFirstName;
        else if (LocalizationUtil.isKorean())
            userName = userLastName + userFirstName;
        else
            userName = userFirstName + " " + userLastName;

        return userName;
    }

    /**
     * KRW is rounded to whole units and grouped in the Korean locale, so 12345.6 gives "12,346";
     * any other currency keeps two decimals, so 1234.5 gives "1,234.50".
     */
    public static String formatCost(double Cost, Currency currency) {
        NumberFormat df;
        switch (currency) {
            case KRW:
                Locale loc = new Locale("ko");
                df = NumberFormat.getInstance(loc);
                // Formatting with an explicit locale keeps the text parseable by Double.valueOf,
                // which expects a '.' decimal point.
                Cost = Double.valueOf(String.format(loc, "%.0f", Cost));
                break;
            default:
                Locale locen = new Locale("en");
                df = new DecimalFormat("###,###,##0.00");
                Cost = Double.valueOf(String.format(locen, "%.2f", Cost));
                break;
        }
        return df.format(Cost);
    }

    /**
     * Rounds Cost as the two-argument formatCost does; a non-zero coupon value is appended in
     * parentheses with the moreFree label.
     */
    public static String formatCost(Context c, double Cost, double counponDis, Currency currency) {
        String formattedCost;
        NumberFormat df;
        switch (currency) {
            case KRW:
                Locale loc = new Locale("ko");
                df = NumberFormat.getInstance(loc);
                Cost = Double.valueOf(String.format(loc, "%.0f", Cost));
                break;
            default:
                Locale locen = new Locale("en");
                df = new DecimalFormat("###,###,##0.00");
                Cost = Double.valueOf(String.format(locen, "%.2f", Cost));
                break;
        }

        if(counponDis == 0){
            formattedCost = df.format(Cost);
        }else {
            // Positive values get an explicit plus and negative ones rely on the formatter's minus
            // sign, so 10000 KRW with 2000 gives "10,000(+2,000 " followed by the label and ")".
            formattedCost = df.format(Cost) + (counponDis< 0 ?"(":"(+") + df.format(counponDis) + " "+ c.getString(R.string.moreFree)+")";

        }

        return formattedCost;
    }

    /**
     * KRW and any currency without its own case share the Korean grouping; USD divides the amount
     * by 1000 and shows two decimals, so 15000 becomes "15.00".
     */
    public static String formatKRW(double Cost, Currency currency) {
        NumberFormat df;
        switch (currency) {
            default:
            case KRW:
                df = NumberFormat.getInstance(new Locale("ko"));
                break;
            case USD:
                df = new DecimalFormat("###,###,##0.00");
                Cost /= 1000;
                break;
        }

        return df.format(Cost);
    }

    public static String random(int min, int max) {
        // Length is picked uniformly from min to max inclusive; if max is below min, nextInt
        // throws IllegalArgumentException.
        int count = min + secureRandom.nextInt(max - min +1);
        String source = CODE_CHARS;
        StringBuilder finalStr = new StringBuilder(max);

        for(int count2 = 0 ; count2 < count ; count2++ )
            finalStr.append(source.charAt(secureRandom.nextInt(source.length())));

        return finalStr.toString();
    }

    public static String getPerson(Context c, ReservationInfo reservationInfo) {
        return c.getString(R.string.reservation_totalCount,
                String.valueOf(reservationInfo.getAdultCnt() + reservationInfo.getChildCnt() + reservationInfo.getToddlerCnt()),
                String.valueOf(reservationInfo.getAdultCnt()), String.valueOf(reservationInfo.getChildCnt()),String.valueOf(reservationInfo.getToddlerCnt())
        );
    }

    public static String getBag(Context c, ReservationInfo reservationInfo) {
        return c.getString(R.string.bag_template,
                String.valueOf(reservationInfo.getMiddleBagCnt()),
                String.valueOf(reservationInfo.getBigBagCnt())
        );
    }

    /**
     * Strips dashes, then pads with zeros to 16 characters, so "AB12-CD34" becomes "AB12CD34" plus
     * eight zeros; codes of 16 or more characters are not padded.
     */
    public static String fillCouponCode(String couponCode) {
        String fullCouponCode = couponCode.replace("-","");
        StringBuilder fullCodeBuilder = new StringBuilder(fullCouponCode);
        for(int count=0 ;count<16-fullCouponCode.length();count++)
            fullCodeBuilder.append("0");
        return fullCodeBuilder.toString();
    }

    /**
     * Hashes the UTF-8 bytes into 64 lowercase hex characters; null is returned if the algorithm
     * or the encoding is unavailable.
     */
    public static String sha256(String base) {
        try{
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(base.getBytes("UTF-8"));
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xff maps the signed byte to 0..255, and one-digit results get a
                // leading zero so every byte takes two characters.
                String hex = Integer.toHexString(0xff & hash[i]);
                if(hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            return hexString.toString();
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Full groups of four are joined by dashes inside brackets, and a remainder shorter than four
     * is not printed: "ABCD-EFGH-IJ" gives "[ABCD-EFGH]" and an empty code gives "[]".
     */
    public static String formatCouponCode(String couponCode) {
        String fullCouponCode = couponCode.replace("-","");
        StringBuilder fullCodeBuilder = new StringBuilder("[");

        for(int count=0 ; count<fullCouponCode.length()/4 ; count++){
            if(count!=0&&(count)*4<fullCouponCode.length())
                fullCodeBuilder.append("-");
            fullCodeBuilder.append(fullCouponCode.substring(count * 4,Math.min((count + 1) * 4, fullCouponCode.length())));
        }
        fullCodeBuilder.append("]");
        return fullCodeBuilder.toString();
    }

    /**
     * Groups like formatCouponCode, with s and a space placed right after the opening bracket.
     */
    public static String formatCouponCode2(String couponCode,String s) {
        String fullCouponCode = couponCode.replace("-","");
        StringBuilder fullCodeBuilder = new StringBuilder("[");
        fullCodeBuilder.append(s+" ");

        for(int count=0 ; count<fullCouponCode.length()/4 ; count++){
            if(count!=0&&(count)*4<fullCouponCode.length())
                fullCodeBuilder.append("-");
            fullCodeBuilder.append(fullCouponCode.substring(count * 4,Math.min((count + 1) * 4, fullCouponCode.length())));
        }
        fullCodeBuilder.append("]");
        return fullCodeBuilder.toString();
    }

    /**
     * Upper-cases, trims and drops dashes, then shows at most two groups split at 4 and 8, so
     * "ab12cd34ef" gives "AB12-CD34" and "ab1" gives "AB1".
     */
    public static  String formatUserCode(String userCode) {
        userCode  = userCode.toUpperCase().trim();
        userCode = userCode.replace("-","");
        boolean finished = false;
        StringBuilder stringBuilder = new StringBuilder();
        int[] startStopIndex={0,4,8};
        for(int count = 0 ; count <startStopIndex.length-1&&!finished ; count++ ){
            int endIndex = startStopIndex[count+1];
            if(endIndex>userCode.length()) {
                endIndex = userCode.length();
                finished = true;
            }



            // Catches the case where the previous group already reached the end, e.g. exactly four
            // characters, so no empty group or stray dash is added.
            if(startStopIndex[count]<endIndex) {
                if(count!=0)
                    stringBuilder.append("-");
                stringBuilder.append(userCode.substring(startStopIndex[count], endIndex));
            }else
                finished = true;
        }
        return stringBuilder.toString();
    }

    /**
     * Takes a 24-hour value: 12 uses its own resource, 13 to 23 become 1 to 11, and lower hours
     * print unchanged, so 0 shows as 0. English puts the am or pm word after the number and other
     * languages put it before.
     */
    public static String formatHour(Context c, int hour) {
        StringBuilder stringBuilder = new StringBuilder();
        if(hour>=12){



            if(hour==12 ){
                stringBuilder.append(c.getString(R.string.pm12));
            }else {
                String PMSting = c.getString(R.string.pm);
                if(!LocalizationUtil.isEnglish()) {
                    stringBuilder.append(PMSting);
                    stringBuilder.append(" ");
                }
                stringBuilder.append(String.valueOf(hour>12?hour-12:hour));
                if(LocalizationUtil.isEnglish()) {
                    stringBuilder.append(" ");
                    stringBuilder.append(PMSting);
                }
            }

        }else {


            String AMString = c.getString(R.string.am);
            if (!LocalizationUtil.isEnglish()) {
                stringBuilder.append(AMString);
                stringBuilder.append(" ");
            }
            stringBuilder.append(String.valueOf(hour));

            if (LocalizationUtil.isEnglish()) {
                stringBuilder.append(" ");
                stringBuilder.append(AMString);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Only KRW and USD have a unit; any other value reaches default and throws
     * UnsupportedOperationException, even though default is listed first.
     */
    public static String getCurrencyUtil(Context c, Currency currency) {
        String sign;
        switch (currency) {
            default:
                throw new UnsupportedOperationException("invalid currency unit");
            case KRW:
                sign = CurrencyUtil.getUnit(c, Currency.KRW);
                break;
            case USD:
                sign = CurrencyUtil.getUnit(c, Currency.USD);
                break;
        }
        return sign;
    }

    /**
     * Null gives an empty string; otherwise the trace is printed into an in-memory buffer, decoded
     * with the platform default charset, and any failure also gives an empty string.
     */
    public static String makeStackTrace(Throwable throwable ) {
        if (throwable == null) {
            return "";
        }

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            PrintStream printStream = new PrintStream(byteArrayOutputStream);
            throwable.printStackTrace(printStream);
            byteArrayOutputStream.flush();

            return new String(byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
            // ignore
            return "";
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, getString then throws, and the name itself is
     * returned in its place.
     */
    public static String getString(Context c, String s) {
        try {
            return c.getString(c.getResources().getIdentifier(s, "string", c.getPackageName()));
        }catch (Exception e){
            return s;
        }
    }

    public static int getStringID(Context c, String s) {
        try {
            return c.getResources().getIdentifier(s, "string", c.getPackageName());
        }catch (Exception e){
            return 0;
        }
    }
    /**
     * Marks the whole text as one bullet item, with a 20 pixel gap between the bullet and the
     * text.
     */
    public static CharSequence makeLeftDotSpannable(String s){
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new BulletSpan(20),0,ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
