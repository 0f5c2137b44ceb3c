@file:JvmName("ResultBox")

package app.media

/**
 * Wraps a coroutine body's outcome (a value or a failure made by ResultKt.createFailure) in a
 * kotlin.Result, as Kotlin does when a lambda returns runCatching's result. Java can't call
 * Result's constructor, so the Java coroutines return through this.
 */
fun box(outcome: Any?): Any = Result.success(outcome)
