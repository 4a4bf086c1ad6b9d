/*
 * Shared helpers for paging, zero checks, io-to-main-thread RxJava scheduling and date formatting.
 */
package app.util

import android.annotation.SuppressLint
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.ceil

const val DEFAULT_DATE_FORMAT = "dd MMMM yyyy HH:mm"

/**
 * The total is divided by 10 and by pageSize before rounding up, e.g. 250 items with pageSize 5
 * gives ceil(5.0) = 5, and 251 gives ceil(5.02) = 6.
 */
fun pageCount(totalCount: Long, pageSize: Long): Int =
    ceil(totalCount.toDouble() / 10.0 / pageSize.toDouble())
        .toInt()

fun isNonZero(value: Int): Boolean = value != 0

fun <T> Observable<T>.ioToMain(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())


fun <T> Single<T>.ioToMain(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.ioToMain(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@SuppressLint("SimpleDateFormat")
fun formatDate(pattern: String = DEFAULT_DATE_FORMAT, timeInMillis: Long): String {
    // Zero means no date and gives an empty string; an invalid pattern also gives an empty string
    // instead of throwing.
    if (timeInMillis == 0L) return ""
    val date = Calendar.getInstance().apply { this.timeInMillis = timeInMillis }.time
    return try {
        SimpleDateFormat(pattern).format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Null counts as zero, so only a non-null, non-zero value yields true.
 */
val Int?.isNonZero: Boolean
    get() = this != null && this != 0
