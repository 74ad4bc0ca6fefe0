package model

/** A value handed from a repository to an observer. */
class DataHolder<T>(val data: T?)
