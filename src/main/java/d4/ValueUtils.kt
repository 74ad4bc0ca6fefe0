package d4

import model.SessionMetric

object ValueUtils {
    fun toDoubleValue(metric: SessionMetric): Double = metric.value
}
