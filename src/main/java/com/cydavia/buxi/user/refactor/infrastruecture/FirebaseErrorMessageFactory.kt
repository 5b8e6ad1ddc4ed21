/*
 * Turns a server error code into a message for the user. It looks in three places in turn: a fixed
 * table of string resources, then a map of messages read live from Firebase Realtime Database,
 * then a default network message once a timeout passes. initialize attaches the database listener
 * and pushes each decoded map into a BehaviorSubject. createErrorMessage reads the latest map from
 * that subject, so remote messages show up only after initialize has run and the first snapshot
 * has arrived. destroy detaches the listener, but the subject keeps the last map it received.
 */
package com.cydavia.buxi.user.refactor.infrastruecture

import android.content.Context
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.database.MasterDO
import com.cydavia.buxi.user.common.util.BuildConfigUtil
import com.cydavia.buxi.user.common.util.LocalizationUtil
import com.cydavia.buxi.user.common.util.TextUtil
import com.cydavia.buxi.user.refactor.presentation.error.ErrorMessageFactory
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.ValueEventListener
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * timeoutInSeconds is how long a lookup waits for the remote map before giving up; with the
 * default of 1, the fallback fires after 1 * 1000 + 1 = 1001 ms.
 */
class FirebaseErrorMessageFactory(private val timeoutInSeconds: Long = 1) : ErrorMessageFactory {
    /**
     * Holds only the most recent map and replays it to every new subscriber. It stays empty until
     * the first onDataChange, and errors never reach it because the retry absorbs them upstream.
     */
    private val subject = BehaviorSubject.create<HashMap<String, FirebaseErrorMessage>>()
    /**
     * Null until initialize runs; destroy disposes this value.
     */
    private var disposable: Disposable? = null

    /**
     * Builds a cold Observable around a value listener, so each subscription, including every
     * retry, attaches its own listener.
     */
    fun initialize() {
        disposable = Observable.create<HashMap<String, FirebaseErrorMessage>> { emitter ->
            val env = if (BuildConfigUtil.isRelease()) "/real" else "/dev"
            val ref = FirebaseDatabase.getInstance().getReference("$env/common/master_data/CUSTOM_MESSAGE/serverMsg")
            // addValueEventListener returns the listener it was given, which is kept so the
            // cancellable below can detach exactly this instance. It fires once with the current
            // data and again on every change under the path.
            val listener = ref.addValueEventListener(
                        object : ValueEventListener {
                            override fun onCancelled(databaseError: DatabaseError) {
                                // This error ends the current subscription and triggers the retry,
                                // which waits one second and then runs this create block again
                                // with a new listener.
                                emitter.onError(databaseError.toException())
                                ref.removeEventListener(this)
                            }

                            // A snapshot with no valid children emits an empty map, and lookups
                            // against it fall back to the default message.
                            override fun onDataChange(dataSnapshot: DataSnapshot) {
                                // Entries are keyed by each child's own key field, not by the
                                // snapshot key. If two children share a key, the later one
                                // overwrites the earlier. Children without a value or key are
                                // skipped.
                                emitter.onNext(dataSnapshot.children
                                        .mapNotNull { child -> child.getValue(FirebaseErrorMessage::class.java)?.takeIf { it.key != null } }
                                        .associateTo(HashMap()) {
                                                    // key is non-null here because takeIf already
                                                    // dropped entries whose key is null.
                                                    it.key!! to it
                                        })
                            }
                        }
                )
            // Runs when the subscription is disposed, through destroy or when an error ends it
            // before the retry, so only one listener stays attached per live subscription.
            emitter.setCancellable { ref.removeEventListener(listener) }
        }
                // resubscribe one second after every error
                .retryWhen { errors -> errors.flatMap { Observable.timer(1, TimeUnit.SECONDS) } }
                .observeOn(Schedulers.computation())
                .subscribe { subject.onNext(it) }
    }

    /**
     * Disposing removes the listener through setCancellable. The subject is not completed, so
     * later lookups still receive the last map loaded.
     */
    fun destroy() {
        disposable?.dispose()
    }

    /**
     * Returns a Single that emits exactly one string. A code found in the local table answers at
     * once. Otherwise the subject's stream is merged with a default message delayed by the
     * timeout, and first takes whichever arrives first. A map already held by the subject is
     * replayed as soon as it is subscribed, so it normally arrives before the delayed default. If
     * no map has arrived yet, the result is the default after about 1001 ms.
     */
    override fun createErrorMessage(context: Context, code: String): Single<String> {
        // The local table takes precedence, so any code listed there is never looked up in
        // Firebase even if the database defines it.
        val errorMessage = getLocalMessage(context, code)
        if (errorMessage != null) return Single.just(errorMessage)

        // Read here on the calling thread and reused in three places: a missing code, the timeout
        // branch and the error branch.
        val defaultMessage = context.getString(R.string.toast_network_102)

        // falls back to the default message when Firebase does not answer within the timeout
        return subject.subscribeOn(Schedulers.computation())
                .map {
                    println("map")
                    // For example, code "629" is missing from the local table; if the map has it,
                    // isKorean() picks ko over en, and if the map lacks it, the default is used.
                    // If the chosen language field is null, !! throws inside map, and
                    // onErrorReturnItem below turns that into the default message.
                    it[code]?.let {
                        if (LocalizationUtil.isKorean()) it.ko!!
                        else it.en!!
                    } ?: defaultMessage
                }
                .mergeWith(Observable.just(defaultMessage)
                        .subscribeOn(Schedulers.computation())
                        .delay(timeoutInSeconds * 1000 + 1, TimeUnit.MILLISECONDS)
                )
                .onErrorReturnItem(defaultMessage)
                .first(defaultMessage)
    }

    /**
     * Fixed mapping from code to resource; any code not listed, such as "409", "416" or "629",
     * returns null and goes on to Firebase. Several codes share one resource: eleven codes map to
     * toast_network_102, 216 and 217 to toast_network_212, and 604 and 612 to toast_network_604.
     * Codes 605 and 608 format their message with values read from MasterDO.get() at call time.
     */
    private fun getLocalMessage(context: Context, code: String) : String? {
        // Branches are checked in the order written, so a duplicated code would resolve to its
        // first entry.
        return when(code) {
            "101" -> context.getString(R.string.toast_network_101)
            "102", "103", "104", "105", "110", "111", "112", "113", "225", "226", "904" -> context.getString(R.string.toast_network_102)
            "106" -> context.getString(R.string.toast_network_106)
            "107" -> context.getString(R.string.toast_network_107)
            "108" -> context.getString(R.string.toast_network_108)
            "109" -> context.getString(R.string.toast_network_109)
            "201" -> context.getString(R.string.toast_network_201)
            "202" -> context.getString(R.string.toast_network_202)
            "203" -> context.getString(R.string.toast_network_203)
            "204" -> context.getString(R.string.toast_network_204)
            "205" -> context.getString(R.string.toast_network_205)
            "206" -> context.getString(R.string.toast_network_206)
            "207" -> context.getString(R.string.toast_network_207)
            "208" -> context.getString(R.string.toast_network_208)
            "209" -> context.getString(R.string.toast_network_209)
            "210" -> context.getString(R.string.toast_network_210)
            "211" -> context.getString(R.string.toast_network_211)
            "212" -> context.getString(R.string.toast_network_212)
            "213" -> context.getString(R.string.toast_network_213)
            "214" -> context.getString(R.string.toast_network_214)
            "215" -> context.getString(R.string.toast_network_215)
            "216" -> context.getString(R.string.toast_network_212)
            "217" -> context.getString(R.string.toast_network_212)
            "218" -> context.getString(R.string.toast_network_218)
            "219" -> context.getString(R.string.toast_network_219)
            "420" -> context.getString(R.string.toast_network_420)
            "421" -> context.getString(R.string.toast_network_421)
            "501" -> context.getString(R.string.toast_network_501)
            "502" -> context.getString(R.string.toast_network_502)
            "503" -> context.getString(R.string.toast_network_503)
            "504" -> context.getString(R.string.toast_network_504)
            "505" -> context.getString(R.string.toast_network_505)
            "506" -> context.getString(R.string.toast_network_506)
            "601" -> context.getString(R.string.toast_network_601)
            "602" -> context.getString(R.string.toast_network_602)
            "603" -> context.getString(R.string.toast_network_603)
            "604", "612" -> context.getString(R.string.toast_network_604)
            "605" -> context.getString(R.string.toast_network_605, TextUtil.formatHour(context, MasterDO.get().getDeadline().reservation))
            "606" -> context.getString(R.string.toast_network_606)
            "607" -> context.getString(R.string.toast_network_607)
            "608" -> context.getString(R.string.toast_network_608, MasterDO.get().limitReservationWithinHour)
            "609" -> context.getString(R.string.toast_network_609)
            "610" -> context.getString(R.string.toast_network_610)
            "611" -> context.getString(R.string.toast_network_611)
            "613" -> context.getString(R.string.toast_network_613)
            "614" -> context.getString(R.string.toast_network_614)
            "615" -> context.getString(R.string.toast_network_615)
            "616" -> context.getString(R.string.toast_network_616)
            "617" -> context.getString(R.string.toast_network_617)
            "618" -> context.getString(R.string.toast_network_618)
            "619" -> context.getString(R.string.toast_network_619)
            "620" -> context.getString(R.string.toast_network_620)
            "621" -> context.getString(R.string.toast_network_621)
            "622" -> context.getString(R.string.toast_network_622)
            "623" -> context.getString(R.string.toast_network_623)
            "624" -> context.getString(R.string.toast_network_624)
            "625" -> context.getString(R.string.toast_network_625)
            "626" -> context.getString(R.string.toast_network_626)
            "627" -> context.getString(R.string.toast_network_627)
            "628" -> context.getString(R.string.toast_network_628)
            "631" -> context.getString(R.string.toast_network_631)
            "632" -> context.getString(R.string.toast_network_632)
            "634" -> context.getString(R.string.toast_network_634)
            "801" -> context.getString(R.string.toast_network_801)
            "802" -> context.getString(R.string.toast_network_802)
            "803" -> context.getString(R.string.toast_network_803)
            "804" -> context.getString(R.string.toast_network_804)
            "805" -> context.getString(R.string.toast_network_805)
            "901" -> context.getString(R.string.toast_network_901)
            "902" -> context.getString(R.string.toast_network_902)
            "903" -> context.getString(R.string.toast_network_903)
            "220" -> context.getString(R.string.toast_network_220)
            "221" -> context.getString(R.string.toast_network_221)
            "222" -> context.getString(R.string.toast_network_222)
            "223" -> context.getString(R.string.toast_network_223)
            "224" -> context.getString(R.string.toast_network_224)
            "227" -> context.getString(R.string.toast_network_227)
            "228" -> context.getString(R.string.toast_network_228)
            "229" -> context.getString(R.string.toast_network_229)
            "230" -> context.getString(R.string.toast_network_230)
            "231" -> context.getString(R.string.toast_network_231)
            "232" -> context.getString(R.string.toast_network_232)
            "233" -> context.getString(R.string.toast_network_233)
            "234" -> context.getString(R.string.toast_network_234)
            "235" -> context.getString(R.string.already_registered)
            "301" -> context.getString(R.string.toast_network_301)
            "302" -> context.getString(R.string.toast_network_302)
            "303" -> context.getString(R.string.toast_network_303)
            "304" -> context.getString(R.string.toast_network_304)
            "305" -> context.getString(R.string.toast_network_305)
            "306" -> context.getString(R.string.toast_network_306)
            "401" -> context.getString(R.string.toast_network_401)
            "402" -> context.getString(R.string.toast_network_402)
            "403" -> context.getString(R.string.toast_network_403)
            "404" -> context.getString(R.string.toast_network_404)
            "405" -> context.getString(R.string.toast_network_405)
            "406" -> context.getString(R.string.toast_network_406)
            "407" -> context.getString(R.string.toast_network_407)
            "408" -> context.getString(R.string.toast_network_408)
            "410" -> context.getString(R.string.toast_network_410)
            "411" -> context.getString(R.string.toast_network_411)
            "412" -> context.getString(R.string.toast_network_412)
            "413" -> context.getString(R.string.toast_network_413)
            "414" -> context.getString(R.string.toast_network_414)
            "415" -> context.getString(R.string.toast_network_415)
            "417" -> context.getString(R.string.toast_network_417)
            "418" -> context.getString(R.string.toast_network_418)
            "419" -> context.getString(R.string.toast_network_419)
            else -> null
        }
    }

    /**
     * Every constructor parameter has a default, so the JVM class gets the no-argument constructor
     * that DataSnapshot.getValue needs, and the var properties let the mapper assign each field.
     * With IgnoreExtraProperties, fields in a child that do not match key, en or ko are ignored
     * rather than reported.
     */
    @IgnoreExtraProperties
    class FirebaseErrorMessage(
            var key: String? = null,
            var en: String? = null,
            var ko: String? = null
    )
}
