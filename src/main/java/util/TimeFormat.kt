package util

import java.util.Locale

object TimeFormat {
    // Seconds as minutes and seconds: 600 -> "10:00".
    fun format(seconds: Int): String = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}
