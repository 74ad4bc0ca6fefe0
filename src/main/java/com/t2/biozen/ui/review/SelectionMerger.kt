package com.t2.biozen.ui.review

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.Date

/** Category and date range, re-emitted on any change of category, range or mode. */
class SelectionMerger(
    category: LiveData<String>,
    range: LiveData<Pair<Date, Date>>,
    mode: LiveData<String>,
) : MediatorLiveData<Pair<String?, Pair<Date, Date>?>>() {
    init {
        val emit = Observer<Any?> { value = Pair(category.value, range.value) }
        addSource(category, emit)
        addSource(range, emit)
        addSource(mode, emit)
    }
}
