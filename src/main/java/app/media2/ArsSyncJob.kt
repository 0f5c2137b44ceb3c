/*
 * Runs the body once through invokeSuspend in the caller's context, passing no continuation and
 * discarding its result.
 */
package app.media2

import com.pellania.fragments.MainFragment

/**
 * Saves the edited flag and the editor state for the main fragment; the body is ArsSyncCoroutine,
 * which does not suspend.
 */
suspend fun arsSyncCoroutine(fragment: MainFragment) {
    ArsSyncCoroutine(fragment, null).invokeSuspend(Unit)
}
