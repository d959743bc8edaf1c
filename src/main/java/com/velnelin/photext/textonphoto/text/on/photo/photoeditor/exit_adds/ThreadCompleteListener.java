package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.exit_adds;

/**
 * Interface used in getting notified when the main, share and exit threads are complete
 */
public interface ThreadCompleteListener {
    /**
     * One callback is defined for each of the main, share and exit loading threads, so each page's
     * grid can be filled independently.
     */
    public void notifyOfMainThreadComplete();
    public void notifyOfShareThreadComplete();
    public void notifyOfExitThreadComplete();
}
