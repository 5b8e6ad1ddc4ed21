package com.cydavia.buxi.user.lpoint

class LPointUtils {
    companion object {
        const val LPOINT_MIN_MILEAGE = 1000

        const val LPOINT_FIND_IDPASS = "https://www.lpoint.com/app/point/LHPG100100.do"

        // Shows the first twelve digits in groups of four and masks the last group.
        @JvmStatic
        fun getCardString(cardNumber: String?): String {
            // A non-null number needs at least twelve characters or substring throws; anything
            // past twelve is never shown.
            return if (cardNumber == null) {
                ""
            } else "%s - %s - %s - ●●●●".format(
                cardNumber.substring(0, 4),
                cardNumber.substring(4, 8),
                cardNumber.substring(8, 12)
            )
        }
    }
}
