package touch

/**
 * A list adapter whose rows can be dragged to another place or swiped away.
 */
interface ItemTouchAdapter {
    /**
     * Returns whether the row was moved.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /**
     * position is the swiped row's adapter position.
     */
    fun onItemDismiss(position: Int)
}
