/*
 * Dispatches clicks to EditAudioFragment by the mode fixed at construction; mode 6 and any unknown
 * mode both go to handleViewClick.
 */
package app.media

class ButtonClickListener(val fragment: com.pellania.changebgofvideo.EditAudioFragment, val mode: Int) :
    android.view.View.OnClickListener {
    override fun onClick(view: android.view.View)  {
        when (mode) {
            0 -> fragment.mainActivity.removeGlobalRulerWithFading(view)

            1 -> {
                // Mode 1 fades the ruler of the clicked view's grandparent, not the view itself,
                // then runs the edit action for the view's id.
                fragment.mainActivity.removeGlobalRulerWithFading(view.getParent().getParent() as android.view.View)
                fragment.handleEditAction(view.id)
            }

            2 -> fragment.mainActivity.removeGlobalRulerWithFading(view)
            3 -> fragment.handleEditAction(view.id)
            4 -> fragment.mainActivity.removeGlobalRulerWithFading(view)
            5-> fragment.hideRuler()
            6 -> fragment.handleViewClick(view)
            else -> fragment.handleViewClick(view)

        }
    }
}
