/*
 * Callbacks from a toggle: start and completion of a touch, progress while dragging, and the new
 * state when it changes.
 */
package listener

interface ToggleListener {
    fun onCheckedChange(check: Boolean)
    fun onProgress(progress: Int)
    fun onStart()
    fun onComplete()
}
